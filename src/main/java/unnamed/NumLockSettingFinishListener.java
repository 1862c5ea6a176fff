/*
 * Click handler that closes the numeric lock settings screen by finishing the activity given to
 * its constructor.
 */
package unnamed;

import android.view.View;

import com.velrotia.lock.settings.NumLockSettingActivity;

public class NumLockSettingFinishListener implements View.OnClickListener{
    final NumLockSettingActivity activity;
    
    public NumLockSettingFinishListener(NumLockSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
