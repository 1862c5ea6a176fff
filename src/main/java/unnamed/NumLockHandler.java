package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.ui.SettingNumLockView;

public class NumLockHandler extends Handler {

    final SettingNumLockView view;

    public NumLockHandler(SettingNumLockView settingNumLockView) {
        super();
        view = settingNumLockView;
    }


    public void handleMessage(Message message) {
        if (message.what != 1) {
            if (message.what != 2) {
                if (message.what != 3) {
                    if (message.what == 4) {
                        SettingNumLockView.runCheckInput(view);
                    }
                } else {
                    try {
                        SettingNumLockView.getChangePasswordStore(view).savePassword(
                                Md5Utils
                                        .md5(SettingNumLockView.getFirstInput(view)));
                        if (SettingNumLockView.getActivity(view) != null) {
                            SettingNumLockView.getActivity(view).finish();
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                SettingNumLockView.getDisableSwitchStore(view).setNumLockEnabled(false);
                SettingNumLockView.getDisableCallback(view).onLockChanged(false,
                        SettingNumLockView.isFastLockMode(view));
                if (SettingNumLockView.getActivity(view) != null) {
                    SettingNumLockView.getActivity(view).finish();
                }
            }
        } else {
            try {
                SettingNumLockView.getPasswordStore(view).savePassword(
                        Md5Utils
                                .md5(SettingNumLockView.getFirstInput(view)));
                SettingNumLockView.getSwitchStore(view).setNumLockEnabled(true);
                if (SettingNumLockView.getActivity(view) != null) {
                    SettingNumLockView.getActivity(view).finish();
                }
                SettingNumLockView.getResultCallback(view).onLockChanged(true,
                        SettingNumLockView.isFastLockMode(view));
            } catch (Exception e) {
            }
        }
    }

}
