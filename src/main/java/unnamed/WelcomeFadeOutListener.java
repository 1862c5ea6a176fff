/*
 * Hides the guide activity's welcome layout once a fade-out animation ends, so the faded view no
 * longer takes layout space or touches; the listener keeps only the activity it reads the layout
 * from.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velrotia.lock.settings.SettingsGuideActivity;

public class WelcomeFadeOutListener extends AnimatorListenerAdapter {
    final SettingsGuideActivity activity;

    public WelcomeFadeOutListener(final SettingsGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SettingsGuideActivity.getWelcomeLayout(activity).setVisibility(View.GONE);
    }
}
