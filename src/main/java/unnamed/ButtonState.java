/*
 * Two-state flag for the guide button; the constants have lowercase names.
 */
package unnamed;

/**
 * Whether the guide's accomplish button may be used.
 */
public enum ButtonState {
    enable, disable
}
