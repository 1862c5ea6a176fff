package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velrotia.lock.settings.SettingGuideActivity;

public class HideViewAnimatorListener2 extends AnimatorListenerAdapter {
    final SettingGuideActivity activity;

    public HideViewAnimatorListener2(final SettingGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SettingGuideActivity.getWelcomeLayout(activity).setVisibility(View.GONE);
    }
}
