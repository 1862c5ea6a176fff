package unnamed;

import com.velrotia.lock.R;

/**
 * Attribute sets read by the settings/ui views. Index 0 is the title, 1 the summary, 2 the key,
 * in the order of <declare-styleable name="MySettings"> in res/values/attrs.xml.
 */
public class Styleable {
    public static final int[] MySettings = {R.attr.title, R.attr.summary, R.attr.key};
}
