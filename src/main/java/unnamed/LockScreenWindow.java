/*
 * Lazily created singleton that owns one full-screen LockView and attaches it to the WindowManager
 * as a system overlay window. Construction builds the layout parameters, lets the device-specific
 * branch override them, and inflates the view once. show and showWithState set the view's state
 * and add the view only when it is not already attached; hide removes it. The attached flag keeps
 * add and remove calls paired, and system UI flags chosen by platform version are applied each
 * time the view is added.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.velrotia.lock.LockApplication;
import com.velrotia.lock.R;
import com.velrotia.lock.ui.LockView;

@SuppressLint("NewApi")
public class LockScreenWindow {

	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile LockScreenWindow instance = null;
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private LockView lockView;
	/**
	 * True while lockView is added to the window manager; it prevents adding the view twice or
	 * removing it when it is absent.
	 */
	private boolean attached;
	private LockStateListener listener = null;

	private LockScreenWindow(Context context) {
		this.context = context;
		init();
	}

	public static LockScreenWindow getInstance() {
		if (instance == null) {
			synchronized (LockScreenWindow.class) {
				if (instance == null) {
					// Built with the application context rather than a caller's context, so the
					// singleton holds no activity.
					instance = new LockScreenWindow(
							LockApplication.getAppContext());
				}
			}
		}
		return instance;
	}

	public void setListener(LockStateListener listener) {
		this.listener = listener;
	}

	private void init() {

		attached = false;

		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		// A system window type that draws above ordinary application windows; adding it needs the
		// system alert window permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.format = PixelFormat.TRANSLUCENT;

		// LAYOUT_IN_SCREEN with INSET_DECOR lays the window out over the whole screen, including
		// the areas under the system bars.
		int flag = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

		layoutParams.flags = flag;
		layoutParams.setTitle("Keyguard");
		layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		// Must run after the defaults above so the device branch can overwrite them.
		configureLayoutParams();

		LockView view = (LockView) View.inflate(context, R.layout.lock_main,
				null);
		// Inflated once here and reused for every show; hide only detaches the view.
		view.initViews(false);

		setLockView(view);
	}

	public synchronized void setState(int state) {
		if (lockView != null) {
			lockView.setLockState(state);
		}
	}

	public synchronized void show() {
		if (lockView != null) {
			// show always forces state 2; showWithState follows the same path with a state chosen
			// by the caller.
			lockView.setLockState(2);
			if (!attached) {
				applyUiFlags(this.lockView);
				// addView throws if the view is already added, which the attached check prevents.
				windowManager.addView(this.lockView, layoutParams);
			}
		}
		attached = true;
	}

	public synchronized void showWithState(int state) {
		if (lockView != null) {
			lockView.setLockState(state);
			if (!attached) {
				applyUiFlags(this.lockView);
				windowManager.addView(this.lockView, layoutParams);
			}
		}
		attached = true;
	}

	public synchronized void hide() {

		if (windowManager != null && attached) {
			windowManager.removeView(this.lockView);
		}
		attached = false;
	}

	private synchronized void setLockView(LockView lockView) {
		this.lockView = lockView;
	}

	public synchronized LockView getLockView() {
		return lockView;
	}

	/**
	 * Flags accumulate by version. From API 16 it sets fullscreen and stable-layout flags; from
	 * API 19 it also hides the navigation bar with sticky immersive mode. Below API 16 no flags
	 * are set.
	 */
	private synchronized void applyUiFlags(LockView lockView) {

		int flags = 0;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			flags |= View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		if (flags != 0) {
			lockView.setSystemUiVisibility(flags);
		}

		applyMx4Flags(lockView);
	}

	// The MX4 model gets its own window parameters
	private void configureLayoutParams() {

		// On this one model the parameters are rebuilt without the layout-in-screen and
		// inset-decor flags, with the wallpaper shown behind the window and low-profile system UI
		// requested.
		if (Build.MODEL.equals("MX4")) {

			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			layoutParams.format = PixelFormat.TRANSLUCENT;

			int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
					| WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;

			layoutParams.flags = flag;
			layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
			layoutParams.setTitle("Keyguard");
			layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		}
	}

	/**
	 * setSystemUiVisibility replaces rather than merges the value, so on this model these flags
	 * override the ones applied just before.
	 */
	private synchronized void applyMx4Flags(LockView lockView) {

		if (Build.MODEL.equals("MX4")) {
			lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
}
