package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {

    private static final CompactMap<String, Typeface> cache = new CompactMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String font) {
    	Typeface temp = null;
    	synchronized (cache) {
    		if (!cache.containsKey(font)) {
    			Typeface t = Typeface.createFromAsset(context.getAssets(),
    					String.format("fonts/%s.ttf", font));
    			cache.put(font, t);
    		}
    		temp = cache.get(font);
		}
        return temp;
    }
}
