/*
 * Lazily creates one shared instance that loads a bundled font asset once; the typeface is held in
 * a static field read through getTypeface.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {
	
	private static Typeface typeface;
	private static FontManager instance;
	
	public FontManager(Context context)
	{
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/FZLTCXHJW.TTF");
	}

	/**
	 * Synchronized so that first calls made at the same time build only one instance; later calls
	 * ignore the context argument.
	 */
	public synchronized static FontManager getInstance(Context context)
	{
		if (instance == null) {
			instance = new FontManager(context);
		}
		return instance;
	}
	
	public Typeface getTypeface()
	{
		return typeface;
	}
	
}
