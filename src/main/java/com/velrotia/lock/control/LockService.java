/*
 * Long-running started service that hosts the lock machinery. onCreate gets the LockControl
 * singleton, registers the screen, home-key, status-bar, phone, Wi-Fi and battery receivers plus
 * an accelerometer listener, disables the system keyguard, and locks at once if the screen is
 * already off. Each onStartCommand turns its start_type extra into a lock, a resume lock or a
 * handler message, and may pin the service to the foreground with the running notification.
 * onDestroy unregisters everything and then starts the service again with START_NOTHING.
 */
package com.velrotia.lock.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.velrotia.lock.LockApplication;
import com.velrotia.lock.R;
import com.velrotia.lock.control.receiver.AutoUpgradeReceiver;
import com.velrotia.lock.control.receiver.BatteryReceiver;
import com.velrotia.lock.control.receiver.HomeKeyReceiver;
import com.velrotia.lock.control.receiver.LockScreenReceiver;
import com.velrotia.lock.control.receiver.PhoneStateReceiver;
import com.velrotia.lock.control.receiver.StayStatusBarReceiver;
import com.velrotia.lock.control.receiver.WifiStateChangedReceiver;

import unnamed.LockPreferences;
import unnamed.ServiceHandler;
import unnamed.ShareTargetManager;
import unnamed.TiltSensorListener;

/**
 * 锁屏状态信息的服务
 */
public class LockService extends Service {

	/**
	 * Static and set in onCreate; the notification builder and the restart in onDestroy use it.
	 */
	private static Context appContext;

	private LockControl lockControl;

	private LockScreenReceiver lockScreenReceiver = null;
	
	private HomeKeyReceiver homeKeyReceiver = null;
	
	private BatteryReceiver batteryReceiver = null;

	private PhoneStateReceiver phoneStateReceiver = null;
	
	private StayStatusBarReceiver stayStatusBarReceiver = null;
	
	private WifiStateChangedReceiver wifiStateReceiver = null;
	
	private NotificationManager notificationManager;

	private SensorManager sensorManager;
	private Sensor sensor;
	
	/**
	 * Static flag that gates START_LOCK. Every onStartCommand sets it true, and only onDestroy
	 * clears it.
	 */
	private static boolean started = false;
	public static boolean running = true;

	public static final String START = "start_type";
	// 没有现成正在运行的锁屏界面下，直接启动锁屏界面
	public static final int START_LOCK = 1;
	
	// 以指定状态启动锁屏界面
	public static final int START_RESUME = 2;
	
	// 不带动画，不做处理
	public static final int START_LOCK_WITHOUT_ANI = 3;
	
	// 默认类型，屏幕关闭时加锁
	public static final int START_NOTHING = 4;

	// 解锁事件
	public static final int START_UNLOCK = 5;
	
	// 亮屏事件
	public static final int START_SCREEN_ON = 6;


	// service的handler
	private Handler handler = new ServiceHandler(this);

	private Notification.Builder notificationBuilder = null;
	
	private PowerManager powerManager;

	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		lockControl = LockControl.getInstance();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		registerReceivers();
		// Passing false leaves the system keyguard disabled instead of re-enabling it.
		LockControl.disableKeyguard(this,false);
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Covers the service starting while the screen is already off, when no new screen-off
		// broadcast will arrive to trigger a lock.
		if (!powerManager.isScreenOn() ){
			lockControl.lock();
		}
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		ShareTargetManager.getInstance(getApplicationContext());
	}
	
	/**
	 * Stay in the status bar: the running notification is shown once, as the foreground service's own.
	 */
	public void startStayingInStatusBar(){
		// Removed again by stopStayingInStatusBar through stopForeground(true).
		startForeground(10001, buildRunningNotification(System.currentTimeMillis()));
	}
	
	public void stopStayingInStatusBar() {
		stopForeground(true);
	}

	/**
	 * 注册receiver
	 */
	private void registerReceivers() {
		lockScreenReceiver = new LockScreenReceiver(lockControl);
		IntentFilter lockActionFilter = new IntentFilter();
		lockActionFilter.addAction(Intent.ACTION_SCREEN_ON);
		lockActionFilter.addAction(Intent.ACTION_SCREEN_OFF);
		lockActionFilter.addAction("com.velrotia.lock.control.LOCK");
		lockActionFilter.addAction("com.velrotia.lock.control.UNLOCK");
		lockActionFilter.setPriority(Integer.MAX_VALUE);
		// Screen on and off broadcasts reach only receivers registered at runtime, so this
		// receiver has to be registered in code.
		this.registerReceiver(lockScreenReceiver, lockActionFilter);

		homeKeyReceiver = new HomeKeyReceiver(lockControl);
		this.registerReceiver(homeKeyReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		stayStatusBarReceiver = new StayStatusBarReceiver(this);
		IntentFilter ssbFilter = new IntentFilter();
		ssbFilter.addAction("stay_status_on");
		ssbFilter.addAction("stay_status_off");
		this.registerReceiver(stayStatusBarReceiver, ssbFilter);
		
		phoneStateReceiver = new PhoneStateReceiver(lockControl);
		IntentFilter phoneStateFilter = new IntentFilter();
		phoneStateFilter.addAction("android.intent.action.PHONE_STATE");
		this.registerReceiver(phoneStateReceiver, phoneStateFilter);
		
		wifiStateReceiver = new WifiStateChangedReceiver();
		IntentFilter wifiStateFilter = new IntentFilter();
		wifiStateFilter.addAction("android.net.wifi.STATE_CHANGE");
		this.registerReceiver(wifiStateReceiver, wifiStateFilter);
		
		batteryReceiver = new BatteryReceiver(lockControl);
		IntentFilter batteryFilter = new IntentFilter();
		batteryFilter.addAction("android.intent.action.BATTERY_CHANGED");
		this.registerReceiver(batteryReceiver, batteryFilter);

		// The listener is removed again in onDestroy together with the receivers.
		sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * 启动服务
	 * 
	 * @param intent
	 * @param startId
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Checked on every start command, so each command re-posts the foreground notification
		// while the preference is on. Nothing in this method removes it when the preference is
		// off.
		if (LockPreferences.getInstance(LockApplication.getAppContext())
				.isLockStayStatusBar()) {
			startStayingInStatusBar();
		}
		if (intent != null) {
			// A missing extra counts as START_NOTHING, which is the screen-off path in the default
			// branch.
			int type = intent.getIntExtra(START, START_NOTHING);
			switch (type) {
			case START_LOCK:
				// Example: the first START_LOCK after creation locks, but any earlier command has
				// already set started. A START_LOCK after that does nothing until onDestroy clears
				// the flag.
				if (lockControl != null && !started) {
					lockControl.lock();
					started = true;
		    	} 
				break;
			case START_RESUME:
				if (lockControl != null) {
					lockControl.lockWithType(1);
				}
				break;
			// No action is taken for this type.
			case START_LOCK_WITHOUT_ANI:
		    	
		    	break;
			case START_UNLOCK:
				// Message 10 waits 500 ms. A START_SCREEN_ON within that time removes it before it
				// is handled.
				handler.sendEmptyMessageDelayed(10, 500);
				break;
			case START_SCREEN_ON:
				handler.removeMessages(10);
				// Message 11 is sent at once, after any pending message 10 has been cancelled.
				handler.sendEmptyMessage(11);
				break;
		    default:
		    	try {
					// Locks only when the screen is off and none of the blank, keyguard or call
					// flags in the state holder is set. Any exception is swallowed so the command
					// still returns normally.
					if (!powerManager.isScreenOn() && lockControl != null	&& !lockControl.getStateHolder().blankShown	
							&& !lockControl.getStateHolder().keyguardShown && !lockControl.getStateHolder().callActive) {
			    		lockControl.lock();
					}
				} catch (Exception e) {}
		    	break;
			}
		} 
    	started = true;
		// After the process is killed, START_STICKY has the system recreate the service and call
		// onStartCommand with a null intent. The null check above then skips the switch.
		return START_STICKY; // run until explicitly stopped.
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 取消receiver，然后重新启动服务
	 */
	@Override
	public void onDestroy() {
		// Every receiver and the sensor listener registered in onCreate are removed here, or the
		// framework reports leaked receivers.
		super.onDestroy();
		unregisterReceiver(lockScreenReceiver);
		unregisterReceiver(homeKeyReceiver);
		unregisterReceiver(stayStatusBarReceiver);
		unregisterReceiver(phoneStateReceiver);
		unregisterReceiver(wifiStateReceiver);
		unregisterReceiver(batteryReceiver);
		sensorManager.unregisterListener(sensorListener, sensor);
		started = false;
		

		// 再次启动
		Intent restartIntent = new Intent(appContext, LockService.class);
		restartIntent.putExtra(START, START_NOTHING);
		// Starting itself from onDestroy brings the service back with START_NOTHING, which locks
		// if the screen is off.
		startService(restartIntent);
	}

	// 加速度传感器监听器
	SensorEventListener sensorListener = new TiltSensorListener(this);

	/**
	 * 消息通知操作
	 */
	public static void cancelServiceNotification(LockService service) {
		service.cancelNotification();
	}

	/**
	 * Posted with tag RUNNING and id 10001, the same pair that cancelNotification removes.
	 */
	public static void showRunningNotification(LockService service, long time) {
		// Built first: building also fetches the notification manager when it is missing.
		Notification running = service.buildRunningNotification(time);
		service.notificationManager.notify("RUNNING", 10001, running);
	}

	/**
	 * One builder is reused across calls, so each call overwrites the fields set before. The
	 * content intent broadcasts the cancel action to AutoUpgradeReceiver. setOngoing keeps the
	 * notification from being swiped away.
	 */
	private Notification buildRunningNotification(long time) {
		Intent intent = new Intent(this, AutoUpgradeReceiver.class);
		intent.setAction("com.velrotia.lock.action.cancel.running.notification");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent, 0);
		if (notificationBuilder == null) {
			notificationBuilder = new Notification.Builder(appContext);
		}

		notificationBuilder
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.logo_s)
				.setLargeIcon(
						new BitmapFactory().decodeResource(
								appContext.getResources(), R.drawable.logo))
				.setTicker(appContext.getString(R.string.running_background))
				.setContentText(appContext.getString(R.string.running_background))// 消息内容
				.setAutoCancel(true)
				.setContentTitle(appContext.getString(R.string.app_name))
				.setOngoing(true).setOnlyAlertOnce(false)
				.setContentInfo("");

		if (notificationManager == null) {
			notificationManager = (NotificationManager) appContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		return notificationBuilder.getNotification();
	}

	private void cancelNotification() {
		// Removes only the tagged notification posted by showRunningNotification. The foreground
		// notification has no tag and is removed through stopForeground.
		notificationManager.cancel("RUNNING", 10001);
	}
}
