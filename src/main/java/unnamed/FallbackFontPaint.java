/*
 * Paint whose typeface is loaded from the bundled fallback font asset when it is built.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public class FallbackFontPaint extends Paint {

    public FallbackFontPaint(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DROIDSANSFALLBACK.TTF"));
    }

}
