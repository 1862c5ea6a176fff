/*
 * Full-screen activity kept on top while the lock is active, so other activities stay out of view.
 * LockControl starts it on every lock and finishes it on unlock through the reference registered
 * here. Its key handlers consume every key press, so input does not reach the default key
 * handling.
 */
package com.velrotia.lock.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * 黑屏Activity，始终处于顶端，防止其他activity进入视野
 */
public class BlankActivity extends Activity{
	

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 只有处于锁屏状态下，才显示blankactivity.如果已经解锁，则自关闭
		if (LockControl.getInstance().getLockState() != LockControl.LockState.LOCKED){
			finish();
		}
		
		// LockControl keeps this reference so that lock and unlock can finish the activity.
		// finishBlankActivity skips it once isFinishing is true.
		LockControl.getInstance().setBlankActivity(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Hiding the navigation bar needs API 14 and is applied only for these two model
			// strings. Every other device keeps its navigation bar.
			if (Build.MODEL.equals("M040")||Build.MODEL.equals("M351")) {
				View decorView = getWindow().getDecorView();
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}
	}

	
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override  
    protected void onResume() {  
        super.onResume();
    } 

	@Override
	public void onAttachedToWindow(){
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks every key-down as handled, so none reaches default handling such as
		// Back finishing the activity.
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// Only a repeating long press of Menu is consumed here. Every other long press is handed
		// to dispatchKeyEvent.
		if (event.getRepeatCount()>0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU){
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	
}
