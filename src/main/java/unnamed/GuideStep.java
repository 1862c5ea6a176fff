/*
 * Plain data record filled by the guide screens: text and banner ids, the analytics key, the skip
 * options and the two click listeners to wire.
 */
package unnamed;

import android.view.View;

public class GuideStep {
    /**
     * Mutable holder for one step of the first-run guide; the *Res fields hold resource ids.
     */
    public int bannerRes;
    public int descriptionRes;
    public boolean skippable;
    public String eventKey;
    public int skipTextRes;
    public int okTextRes;
    /**
     * Set true by a click listener once the user has acted on this step.
     */
    public boolean handled;
    public View.OnClickListener skipListener;
    public View.OnClickListener clickListener;
}
