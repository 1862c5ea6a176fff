/*
 * Hides the welcome layout with GONE once the animation it listens to ends, so the layout keeps
 * its space until the animation has finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

public class GuideWelcomeHideListener extends AnimatorListenerAdapter {
    final SettingGuideActivity activity;

    public GuideWelcomeHideListener(final SettingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SettingGuideActivity.getWelcomeLayout(activity).setVisibility(View.GONE);
    }
}
