/*
 * Collects dialog settings in an AlertParams bound to a theme-wrapped context and turns them into
 * a ThemedAlertDialog on create(). Setters return the builder so calls can chain, and nothing is
 * shown until the caller shows the dialog that create() returns.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;

public class DialogBuilder {
    private final AlertParams params;
    private int themeResId;

    public DialogBuilder(Context context) {
        // Resolves the default theme with id 0, and the two-argument constructor then resolves
        // that result again for the wrapper context.
        this(context, ThemedAlertDialog.resolveDialogThemeId(context, 0));
    }

    public DialogBuilder(Context context, int themeResId) {
        params = new AlertParams(new ContextThemeWrapper(context,
                ThemedAlertDialog.resolveDialogThemeId(context, themeResId)));
        // The raw id is kept here while the params context holds the resolved theme, and create()
        // passes this raw id to the dialog.
        this.themeResId = themeResId;
    }

    /**
     * @return a {@link Context} that can be used to build the alert.
     */
    public Context getContext() {
        return params.context;
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public DialogBuilder setCustomView(View view) {
        params.customView = view;
        return this;
    }

    public DialogBuilder setIcon(Drawable icon) {
        params.icon = icon;
        return this;
    }

    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        params.onKeyListener = onKeyListener;
        return this;
    }

    public DialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        params.adapter = adapter;
        params.onClickListener = listener;
        return this;
    }

    /**
     * Creates a {@link ThemedAlertDialog} with the arguments supplied to this builder.
     * <p>
     * Calling this method does not display the dialog.
     */
    public ThemedAlertDialog create() {
        // Context has already been wrapped with the appropriate theme.
        final ThemedAlertDialog dialog = new ThemedAlertDialog(params.context, themeResId, false);
        // Params go to the dialog's controller first, and the cancel, dismiss and key settings
        // below are then set on the dialog itself.
        params.apply(dialog.alertController);
        dialog.setCancelable(params.cancelable);
        // Outside touches cancel the dialog only when it is cancelable.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(params.onCancelListener);
        dialog.setOnDismissListener(params.onDismissListener);
        // A null key listener leaves the dialog's existing key listener untouched rather than
        // clearing it.
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }
}
