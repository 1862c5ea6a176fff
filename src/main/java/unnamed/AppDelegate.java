/*
 * Abstract delegate that lets an Activity or a Dialog send its lifecycle, content-view, menu,
 * title and action bar calls through one object. The concrete class is chosen by the running
 * platform level. Callers get an instance only through the static create methods. These take the
 * window from the host and pass context, window and callback to the shared factory.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegateImplV7;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class AppDelegate {
    AppDelegate() {
    }

    public static AppDelegate create(Activity activity, DelegateCallback callback) {
        return createDelegate(activity, activity.getWindow(), callback);
    }

    /**
     * A dialog has no activity of its own, so the dialog's context and window are used instead.
     */
    public static AppDelegate create(Dialog dialog, DelegateCallback callback) {
        return createDelegate(dialog.getContext(), dialog.getWindow(), callback);
    }

    private static AppDelegate createDelegate(Context context, Window window, DelegateCallback callback) {
        final int sdk = Build.VERSION.SDK_INT;
        // The checks run from the newest level down, so a device gets the first branch whose
        // minimum it meets; for example level 21 skips the M branch and gets Api14Delegate.
        if (sdk >= Build.VERSION_CODES.M) {
            return new Api23Delegate(context, window, callback);
        } else if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new Api14Delegate(context, window, callback);
        } else if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            return new Api11Delegate(context, window, callback);
        } else {
            // Levels below Honeycomb fall through to the V7 implementation.
            return new AppCompatDelegateImplV7(context, window, callback);
        }
    }

    public abstract void addContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract ActionBar getSupportActionBar();

    public abstract MenuInflater getMenuInflater();

    public abstract void invalidateOptionsMenu();

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onCreate(Bundle bundle);

    public abstract void onDestroy();

    public abstract void onPostResume();

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void onStart();

    public abstract void onStop();

    public abstract boolean requestWindowFeature(int featureId);

    public abstract void setContentView(int layoutResId);

    public abstract void setContentView(View view);

    public abstract void setContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setTitle(CharSequence title);
}
