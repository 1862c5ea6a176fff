/*
 * Opens the address stored in the qq_url string resource with an ACTION_VIEW intent, leaving the
 * system to choose the handling app. The string is parsed as a Uri as it stands.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.velrotia.lock.R;
import com.velrotia.lock.settings.UmengFeedBackActivity;

public class OpenQqClickListener implements View.OnClickListener {

    final UmengFeedBackActivity activity;

    public OpenQqClickListener(final UmengFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.getApplicationContext().getString(R.string.qq_url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
