/*
 * Singleton that owns the lock state and drives the lock screen window, BlankActivity and
 * LockService. lock and lockWithType show the LockScreenWindow, set LOCKED and restart
 * BlankActivity, and unlock hides the window and finishes the activity. These methods are
 * synchronized with getLockState, so reads and changes of the state do not interleave. Receivers
 * and helpers reach the context, handler, state and LockStateHolder through the static accessors.
 * Screen-on and unlock events go back into LockService as start commands.
 */
package com.velrotia.lock.control;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.velrotia.lock.LockApplication;
import com.umeng.analytics.MobclickAgent;

import unnamed.AnalyticsTracker;
import unnamed.LockControlHandler;
import unnamed.LockPreferences;
import unnamed.LockScreenWindow;
import unnamed.LockStateHolder;
import unnamed.LockStateListener;

/**
 * 单例模式。最终状态以lockState为准，外层通过getLockState()获取。
 */
public class LockControl implements LockStateListener{
	
	/**
	 * 锁屏状态表示
	 */
	public enum LockState {
		LOCKED,
		UNLOCKED;
	}
	
	private Context context = null;
	
	// 解锁状态类型
	private LockState lockState;
	
	/**
	 * Built with this instance in the constructor; messages 101 and 103 are posted to it here.
	 */
	private LockControlHandler handler;
	
	/**
	 * Set by BlankActivity.onCreate and never cleared in this class, so it can refer to an
	 * activity that has already finished.
	 */
	private BlankActivity blankActivity;

	/**
	 * While true, setChargeLevel ignores new levels; every lock and unlock that changes the state
	 * resets it to false.
	 */
	private boolean overrideActive;
	/**
	 * Stays -1 until the first setChargeLevel call with overrideActive false.
	 */
	private int chargeLevel;

	/**
	 * volatile is required for the double-checked locking in getInstance, so another thread never
	 * sees a partly built instance.
	 */
	private static volatile LockControl instance = null;
	
	public void setBlankActivity(BlankActivity act){
		blankActivity = act;
	}

	// 锁屏界面
	private LockScreenWindow lockDelegate;
	
	/**
	 * Wall-clock time of the last startScreenOnService call; 0 until the first one.
	 */
	public static long lastScreenOnMillis = 0;
	
	private LockStateHolder stateHolder;

	public static Context contextOf(LockControl control) {
		return control.context;
	}

	public static Handler handlerOf(LockControl control) {
		return control.handler;
	}

	public static LockState lockStateOf(LockControl control) {
		return control.lockState;
	}

	public static LockStateHolder stateHolderOf(LockControl control) {
		return control.stateHolder;
	}

	/**
	 * The outer null test avoids taking the class lock once the instance exists. The inner test
	 * stops two threads that both passed the outer test from each building an instance.
	 * LockApplication.getAppContext() must already be available on the first call.
	 */
	public static LockControl getInstance() {
		if (instance == null) {
			synchronized (LockControl.class) {
				if (instance == null) {
					instance = new LockControl(LockApplication.getAppContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Registers itself as listener on the shared LockScreenWindow, so the most recently built
	 * LockControl receives its callbacks. The state starts UNLOCKED whatever the screen currently
	 * shows.
	 */
	public LockControl(Context c) {
		handler = new LockControlHandler(this);
		stateHolder = new LockStateHolder(this);
		lockDelegate = LockScreenWindow.getInstance();
		lockDelegate.setListener(this);
		context = c;
		lockState = LockState.UNLOCKED;
		overrideActive = false;
		chargeLevel = -1;
	}

	public synchronized LockState getLockState() {
		return lockState;
	}

	public void setOverrideActive(boolean overrideActive) {
		this.overrideActive = overrideActive;
	}

	public int getChargeLevel() {
		return chargeLevel;
	}

	public void setChargeLevel(int chargeLevel) {
		// Example: with overrideActive true, a call with 80 leaves chargeLevel unchanged and sends
		// nothing. With it false, 80 is stored and mode 4 is passed to the window.
		if (!overrideActive) {
			this.chargeLevel = chargeLevel;
			dispatchToLockDelegate(4);
		}
	}

	/**
	 * Returns false only when there is no LockScreenWindow; the mode goes unchanged to setState.
	 */
	public synchronized boolean dispatchToLockDelegate(int mode) {
		if (lockDelegate != null) {
			lockDelegate.setState(mode);
			return true;
		}
		return false;
	}

	/**
	 * 亮屏事件，start类型服务
	 */
	public synchronized boolean startScreenOnService() {
		Intent intent = new Intent(context, LockService.class);
		intent.putExtra("start_type", LockService.START_SCREEN_ON);
		context.startService(intent);
		// Taken after startService returns, so it records when the request was sent, not when the
		// service handled it.
		lastScreenOnMillis = System.currentTimeMillis();
		// Message 101 follows every screen-on event after a 500 ms delay.
		handler.sendEmptyMessageDelayed(101, 500);
		AnalyticsTracker.getInstance(context).trackEvent("screenOn");
		return true;
	}
	
	/**
	 * 解锁事件，start类型服务
	 */
	public synchronized boolean startUnlockService(){
		Intent intent = new Intent(context, LockService.class);
		intent.putExtra("start_type", LockService.START_UNLOCK);
		context.startService(intent);
		return true;
	}

	/**
	 * When already locked, nothing is shown again: the window only receives state 2 and false is
	 * returned. On a real change, the old blank activity is finished before a fresh one is
	 * started, and the pending delayed-unlock flag is cleared.
	 */
	public synchronized boolean lock() {
		boolean changed = false;
		if (lockDelegate != null) {
			if (lockState != LockState.LOCKED) {
				try{
				MobclickAgent.onResume(context);
				}catch(Exception e){};
				lockDelegate.show();
				lockState = LockState.LOCKED;
				overrideActive = false;
				changed = true;
				finishBlankActivity();
				// showBlankActivity starts the activity only when getLockState is LOCKED, so this
				// must come after the state change above. The nested synchronized call re-enters
				// the monitor this thread already holds.
				showBlankActivity(context);
				stateHolder.delayedUnlockPending.set(false);
			} else {
				lockDelegate.setState(2);
			}
		}
		return changed;
	}
	
	/**
	 * Same steps as lock, except the window is shown with the given type; LockService passes 1 for
	 * a resume start.
	 */
	public synchronized boolean lockWithType(int lockType) {
		boolean changed = false;
		if (lockDelegate != null) {
			if (lockState != LockState.LOCKED) {
				try{
				MobclickAgent.onResume(context);
				}catch(Exception e){};
				lockDelegate.showWithState(lockType);
				lockState = LockState.LOCKED;
				overrideActive = false;
				changed = true;
				finishBlankActivity();
				showBlankActivity(context);
				stateHolder.delayedUnlockPending.set(false);
			} else {
				lockDelegate.setState(2);
			}
		}
		return changed;
	}
	
	/**
	 * The analytics pause is reported on every call, even when already unlocked. With
	 * finishOnUnlock set and withBlank true, the blank activity is finished even when the state is
	 * already UNLOCKED. With withBlank false, the activity is never finished here.
	 */
	public synchronized boolean unlock(boolean withBlank) {
		boolean changed = false;
		if (lockDelegate != null) {
			try{
			MobclickAgent.onPause(context);
			}catch(Exception e){}
			if (stateHolder.finishOnUnlock.get() && withBlank){
				finishBlankActivity();
			}
			if (lockState == LockState.LOCKED) {
				lockDelegate.hide();
				lockState = LockState.UNLOCKED;
				overrideActive = false;
				changed = true;
				if (withBlank)finishBlankActivity();
			}
		}
		return changed;
	}

	/**
	 * 锁屏状态下全局显示BlankActivity
	 * 
	 * @param context
	 * 
	 */
	public void showBlankActivity(Context context) {
		// Does nothing unless locked, and any failure to start is swallowed so lock() still
		// completes its remaining steps.
		if (getLockState() == LockState.LOCKED) {
			try {
				Intent intent = new Intent(context, BlankActivity.class);
				// NEW_TASK is needed because this is called with a non-activity context.
				// EXCLUDE_FROM_RECENTS keeps the activity out of the recent apps list.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

    /**
     * Maps 1, 2 and 3 to START_LOCK, START_RESUME and START_LOCK_WITHOUT_ANI; any other mode, for
     * example 0, sends START_NOTHING. The persisted lock flag is set to true for every mode,
     * START_NOTHING included.
     */
    public static void startLockService(Context c,int mode){
    	int type;
    	switch (mode) {
		case 1:
			type = LockService.START_LOCK;
			break;
		case 2:
			type = LockService.START_RESUME;
			break;
		case 3:
			type = LockService.START_LOCK_WITHOUT_ANI;
			break;
		default:
			type = LockService.START_NOTHING;
			break;
		}
		Intent intent = new Intent(c,LockService.class);
		intent.putExtra(LockService.START, type);
		c.startService(intent);
		LockPreferences.getInstance(c).setLockState(true);
    }
	
	public boolean isLocked(){
		return LockState.LOCKED.equals(getInstance().getLockState());
	}
	
	public LockScreenWindow getLockDelegate(){
		return lockDelegate;
	}
	
	public void finishBlankActivity(){
		if(blankActivity!=null&&!blankActivity.isFinishing()){
			blankActivity.finish();
		}
	}
	
	public LockStateHolder getStateHolder(){
		return stateHolder;
	}
	  
	/**
	 * 取消系统锁屏界面
	 * 
	 * @param c
	 */
	@SuppressWarnings("deprecation")
	public static void disableKeyguard(Context c, boolean reenable) {
		// A null context does nothing. With reenable true, the keyguard is disabled and at once
		// re-enabled through the same lock. With false, it is left disabled. Exceptions from
		// either call are dropped.
		if (c != null) {
			KeyguardManager keyguardManager =(KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
	        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("my_lockscreen");
	        try{
	        	if(reenable){
	        		keyguardLock.disableKeyguard();
	        		keyguardLock.reenableKeyguard();
	        	}else{
	        		keyguardLock.disableKeyguard();
	        	}
	        } catch(Exception e){}
		}
	}
	
	/**
	 * 取消handler的定时任务
	 */
	public void cancelScheduledScreenOff(){
		if (handler!=null){
			// Removes every pending message 103, including all of those posted by
			// scheduleScreenOff.
			handler.removeMessages(103);
		}
	}
	
	public void scheduleScreenOff(long time){
		if (handler!=null){
			handler.sendEmptyMessageDelayed(103, time);
		}
	}
}
