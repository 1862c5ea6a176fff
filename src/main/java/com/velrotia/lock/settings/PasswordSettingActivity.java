/*
 * Lists the password options and keeps only those that fit the current lock state. onCreate binds
 * the enable, cancel and change rows to their listeners. onResume reads LockPreferences and shows
 * enable alone when the number lock is off, or cancel and change when it is on.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingItem;

import unnamed.PasswordSettingFinishListener;
import unnamed.PasswordOpenNumLockListener;
import unnamed.PasswordCloseNumLockListener;
import unnamed.PasswordNumLockTypeListener;
import unnamed.LockPreferences;

public class PasswordSettingActivity extends Activity {

    private ImageView backButton;
    private TextView titleView;
    private SettingItem enablePasswordItem;
    private SettingItem cancelPasswordItem;
    private SettingItem changePasswordItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_setting_password);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.setting_password_name);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new PasswordSettingFinishListener(this));

        enablePasswordItem = (SettingItem) findViewById(R.id.item_enable_password);
        enablePasswordItem.setOnClickListener(new PasswordOpenNumLockListener(this));

        cancelPasswordItem = (SettingItem) findViewById(R.id.item_cancel_password);
        cancelPasswordItem.setOnClickListener(new PasswordCloseNumLockListener(this));

        changePasswordItem = (SettingItem) findViewById(R.id.item_change_password);
        changePasswordItem.setOnClickListener(new PasswordNumLockTypeListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecked on every resume, so the rows switch as soon as the user returns from a flow
        // that set or removed the password.
        if (LockPreferences.getInstance(getApplicationContext()).isNumLockEnabled()) {
            cancelPasswordItem.setVisibility(View.VISIBLE);
            changePasswordItem.setVisibility(View.VISIBLE);
            enablePasswordItem.setVisibility(View.GONE);
        } else {
            cancelPasswordItem.setVisibility(View.GONE);
            changePasswordItem.setVisibility(View.GONE);
            enablePasswordItem.setVisibility(View.VISIBLE);
        }
    }

}
