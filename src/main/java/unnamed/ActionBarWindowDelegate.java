/*
 * Installs itself into a host Window by swapping the window's callback for a wrapper that holds
 * this delegate and the previous callback, and keeps that previous callback, the host context and
 * the PicItemStore it was given. It provides the shared parts, the action bar, the menu inflater,
 * the themed context, the title and the stopped flag, while subclasses supply decor setup, key and
 * panel handling and action modes. getSupportActionBar, getMenuInflater and getThemedContext call
 * setupDecor before reading actionBar, so subclasses fill in actionBar there. At most one delegate
 * can own a window, because construction fails if the callback is already wrapped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Window;

public abstract class ActionBarWindowDelegate extends AppDelegate {
    public final Context hostContext;
    public final Window hostWindow;

    private CharSequence title;
    public final Window.Callback originalCallback;
    public final PicItemStore appCompatCallback;

    public ActionBar actionBar;
    MenuInflater menuInflater;

    public boolean hasActionMode;
    public boolean hasMenuOpen;
    public boolean hasProgress;
    private boolean stopped;
    public boolean hasOptionsMenu;
    public boolean hasWindowFeature;

    final Window.Callback wrappedCallback;

    public ActionBarWindowDelegate(Context context, Window window, PicItemStore picItemStore) {
        this.hostContext = context;
        this.hostWindow = window;
        this.appCompatCallback = picItemStore;

        // The callback is captured before it is replaced; finding a WindowCallbackWrapper already
        // there means a delegate is installed, and wrapping the wrapper again would double every
        // dispatch, so construction fails instead.
        this.originalCallback = this.hostWindow.getCallback();
        if (this.originalCallback instanceof WindowCallbackWrapper) {
            throw new IllegalStateException("AppCompat has already installed itself into the Window");
        }
        // An override of createWrappedCallback runs from this superclass constructor, before any
        // subclass field initializers have run.
        this.wrappedCallback = createWrappedCallback(this.originalCallback);
        this.hostWindow.setCallback(this.wrappedCallback);
    }

    /**
     * Default wrapper routes window callbacks through this delegate and on to the given original
     * callback; subclasses may override to supply another wrapper.
     */
    Window.Callback createWrappedCallback(Window.Callback callback) {
        return new WindowCallbackWrapper(this, callback);
    }

    @Override
    public ActionBar getSupportActionBar() {
        setupDecor();
        return actionBar;
    }

    public final ActionBar peekActionBar() {
        return actionBar;
    }

    @Override
    public MenuInflater getMenuInflater() {
        // The inflater is built once and cached; setupDecor runs first so the action bar's themed
        // context is used when a bar exists, otherwise hostContext, and a bar created later does
        // not replace the cached inflater.
        if (menuInflater == null) {
            setupDecor();
            menuInflater = new ActionMenuInflater(actionBar != null
                    ? actionBar.getThemedContext() : hostContext);
        }
        return menuInflater;
    }

    /**
     * Falls back to hostContext both when there is no action bar and when the bar reports a null
     * themed context.
     */
    public final Context getThemedContext() {
        Context context = null;
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            context = bar.getThemedContext();
        }
        return context != null ? context : hostContext;
    }

    @Override
    public final void onStop() {
        // Nothing in this class clears the flag once it is set.
        stopped = true;
    }

    public boolean isOptionsMenuEnabled() {
        return false;
    }

    public final boolean isStopped() {
        return stopped;
    }

    /**
     * Reads the window's live callback, which is wrappedCallback after construction unless other
     * code has set another one.
     */
    public final Window.Callback getWindowCallback() {
        return hostWindow.getCallback();
    }

    @Override
    public final void setTitle(CharSequence title) {
        // The title is stored even for an Activity host, though getWindowTitle then prefers the
        // Activity's own title.
        this.title = title;
        onTitleChanged(title);
    }

    public abstract ActionMode startActionMode(ActionModeCallback actionModeCallback);

    public abstract void onPanelClosed(int featureId, Menu menu);

    public abstract boolean onKeyShortcut(int keyCode, KeyEvent event);

    public abstract boolean onMenuOpened(int featureId, Menu menu);

    public abstract boolean onKeyEvent(KeyEvent event);

    public abstract void setupDecor();

    public abstract void onTitleChanged(CharSequence title);

    public final CharSequence getWindowTitle() {
        // For an Activity host the Activity's title wins over anything passed to setTitle; other
        // hosts get the stored title, which is null until setTitle is called.
        return originalCallback instanceof Activity ? ((Activity) originalCallback).getTitle() : title;
    }
}
