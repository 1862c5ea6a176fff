package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velrotia.lock.settings.LockSettingsActivity;

public class HideViewAnimatorListener extends AnimatorListenerAdapter {
    final LockSettingsActivity activity;

    public HideViewAnimatorListener(LockSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onAnimationEnd(Animator animation) {
	        // The welcome layout is set to GONE only when the animation ends, so it stays visible
	        // while animating.
	        LockSettingsActivity.getWelcomeLayout(this.activity).setVisibility(View.GONE);
	    }
}
