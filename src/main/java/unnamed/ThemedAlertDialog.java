/*
 * Alert dialog that resolves its theme, sets whether it can be cancelled, and passes title
 * changes, content setup and key events to a DialogHolder built in the constructor. A title goes
 * to both the base dialog and the holder; content is installed in onCreate; key presses reach the
 * base class only when the holder does not consume them.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;

/**
 * Dialog whose title, content and key handling are delegated to a
 * {@link DialogHolder}.
 */
public class ThemedAlertDialog extends BaseAlertDialog implements
        DialogInterface {
	DialogHolder alertController ;

	ThemedAlertDialog(Context context, int theme, boolean cancelable) {
		super(context, resolveDialogThemeId(context, theme));
		setCancelable(cancelable);
		// The holder is created after the base constructor, so the dialog's context and window
		// already exist.
		alertController = new DialogHolder(getContext(), this, getWindow());
	}

	// Values below 0x01000000 are not theme resource ids; fall back to the alertDialogTheme attribute.
	static int resolveDialogThemeId(Context context, int theme) {
		// For example, passing 0 reads alertDialogTheme from the context theme, while an app
		// resource id such as 0x7f... is returned unchanged.
		if (theme < 0x01000000) {
			TypedValue outValue = new TypedValue();
			context.getTheme().resolveAttribute(ThemeAttrs.alertDialogTheme,
					outValue, true);
			// If the attribute cannot be resolved, outValue keeps its default resourceId of 0,
			// which is returned.
			theme = outValue.resourceId;
		}
		return theme;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		alertController.setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content is installed after the base onCreate, so the dialog has gone through its own
		// creation before the holder builds the view.
		alertController.installContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key the holder handles stops here; any other key goes to the base dialog, for example
		// for back-key cancelling.
		if (alertController.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up events follow the same rule as key-down: the holder sees them first.
		if (alertController.onKeyUp(keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}
}
