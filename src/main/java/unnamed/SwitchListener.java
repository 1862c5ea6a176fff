/*
 * One-method callback; implementers react to the value, and the view persists it.
 */
package unnamed;

/**
 * Told the new state of a settings checkbox or radio button before the view saves it.
 */
public interface SwitchListener {
    void onCheckedChanged(boolean checked);
}
