/*
 * Hosts the PIN entry view for one of three password flows chosen by the intent's type extra. That
 * extra sets both the title and the view's mode. The activity then passes the fast-lock flag and
 * itself to the view.
 */
package com.velrotia.lock.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.ui.SettingNumLockView;

import unnamed.NumLockSettingFinishListener;

/**
 * 密码输入设置界面
 */
public class NumLockSettingActivity extends Activity {

    private int type;

    private SettingNumLockView numLockView;
    private ImageView backButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.layout_setting_num_lock);

        // A missing type defaults to 2, the enable flow; 1 selects cancel, and any other value,
        // such as 3, selects change.
        type = getIntent().getIntExtra("type", 2);

        titleView = (TextView) findViewById(R.id.tv_title);
        if (type == 2) {
            titleView.setText(R.string.setting_item_enable_password);
        } else if (type == 1) {
            titleView.setText(R.string.setting_item_cancel_password);
        } else {
            titleView.setText(R.string.setting_item_change_password);
        }

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new NumLockSettingFinishListener(this));

        numLockView = (SettingNumLockView) findViewById(R.id.setting_num_lock_view);
        numLockView.setType(type);

        if (getIntent() != null) {
            // fast_setting_lock_mode counts as false when absent.
            numLockView.setFastLockMode(getIntent().getBooleanExtra(
                    "fast_setting_lock_mode", false));
        }

        numLockView.setActivity(this);

    }

}
