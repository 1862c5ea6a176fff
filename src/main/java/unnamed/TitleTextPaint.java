/*
 * Paint for titles that uses the shared FontManager typeface in fake bold, with a thin black
 * shadow one pixel below the text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;

import com.velrotia.lock.R;

public class TitleTextPaint extends Paint {

    public TitleTextPaint(Context context) {
        setTypeface(FontManager.getInstance(context).getTypeface());
        setFakeBoldText(true);
        this.setShadowLayer(.1f,0,1f,context.getResources().getColor(R.color.black));
    }

    @Override
    public void setAlpha(int a){
        super.setAlpha(a);
        // shadow fades together with the text
        int blackTransparent = 0x00000000 | (a << 24);
        this.setShadowLayer(.1f,0,1f,blackTransparent);
    }
}
