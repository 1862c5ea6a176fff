package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrotia.lock.settings.DevOptionsActivity;
import com.velrotia.lock.settings.ShowPicturesActivity;

public class LockPicturesListener implements View.OnClickListener {
    final DevOptionsActivity activity;
    public LockPicturesListener(DevOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the picture browser on the lock picture directory; CLEAR_TOP drops screens stacked
        // above an existing browser.
        Intent intent = new Intent(activity, ShowPicturesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CURRENT_PATH", AppEnvironment.lockPicDir);
        activity.startActivity(intent);
    }
}
