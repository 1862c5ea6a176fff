/*
 * Obtains an ActionMode for a given ActionModeCallback, and adds or removes ActionMode items.
 */
package unnamed;

public interface DelegateCallback
{
	ActionMode obtainItem(ActionModeCallback callback);

	void addItem(ActionMode item);

	void removeItem(ActionMode item);
}
