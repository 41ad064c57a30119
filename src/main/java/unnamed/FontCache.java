/*
 * Loads typefaces from the app's assets and keeps each one in a static map, so a given font name
 * is read from disk only once per process.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class FontCache {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<String, Typeface>();

    public static Typeface getTypeface(Context context, String font) {
    	Typeface temp = null;
    	// Locking the shared map makes the check, load and store one step, so two threads asking
    	// for the same font cannot both create it. For example, the name "Title" loads
    	// "fonts/Title.ttf".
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
