/*
 * Parallel tables for the sound picker: soundNames[i] is the label for the raw sound resource
 * soundResIds[i], and index 0 holds 0 instead of a resource id.
 */
package unnamed;

import com.velrotia.lock.R;

public class SoundOptions {
    public static final int[] soundResIds = { 
    	0,
        R.raw.hongbao_arrived,
        R.raw.apple_tip,
        R.raw.kakaotalk_tip,
        R.raw.facebook_tip,
        R.raw.bring_msg
    };
    public static final String[] soundNames = {"静音", "红包来了", "apple", "kakaotalk", "facebook tip","bring"};

}
