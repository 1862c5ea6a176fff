/*
 * Handler that ends the number-lock settings flow by message code. Code 1 saves the MD5 of the
 * first input as the password, enables number lock, closes the activity and reports the lock mode
 * as on. Code 2 disables number lock, reports the mode as off and closes. Code 3 only replaces the
 * stored password and closes. Code 4 runs a password check.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.velrotia.lock.settings.ui.SettingNumLockView;

public class NumLockHandler extends Handler {

    final SettingNumLockView view;

    public NumLockHandler(SettingNumLockView view) {
        this.view = view;
    }


    public void handleMessage(Message message) {
        if (message.what != 1) {
            if (message.what != 2) {
                if (message.what != 3) {
                    if (message.what == 4) {
                        SettingNumLockView.runCheckPassword(view);
                    }
                } else {
                    // Errors while saving are swallowed, so the activity stays open if hashing or
                    // storing fails.
                    try {
                        SettingNumLockView.lockSettingsOf(view).setNumPassword(
                                Md5Utils
                                        .md5(SettingNumLockView.firstInputOf(view)));
                        if (SettingNumLockView.activityOf(view) != null) {
                            SettingNumLockView.activityOf(view).finish();
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                SettingNumLockView.preferencesOf(view).setNumLockEnabled(false);
                SettingNumLockView.settingsOf(view).setLockModeAndReport(false,
                        SettingNumLockView.isFastLockMode(view));
                // The activity may be absent, so finish runs only when one is attached.
                if (SettingNumLockView.activityOf(view) != null) {
                    SettingNumLockView.activityOf(view).finish();
                }
            }
        } else {
            // In code 1 the lock mode is reported after finish, and a failure at any step silently
            // skips the steps after it.
            try {
                SettingNumLockView.getLockSettings(view).setNumPassword(
                        Md5Utils
                                .md5(SettingNumLockView.firstInputOf(view)));
                SettingNumLockView.getPreferences(view).setNumLockEnabled(true);
                if (SettingNumLockView.activityOf(view) != null) {
                    SettingNumLockView.activityOf(view).finish();
                }
                SettingNumLockView.getSettings(view).setLockModeAndReport(true,
                        SettingNumLockView.isFastLockMode(view));
            } catch (Exception e) {
            }
        }
    }

}
