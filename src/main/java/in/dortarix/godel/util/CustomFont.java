/*
 * Loads the Roboto typeface from app assets once per instance and caches it, falling back to the
 * platform's normal default typeface when loading throws. getInstance builds a shared instance
 * under a class lock and keeps the first caller's context; later callers' contexts are ignored
 * until resetInstance clears it.
 */
package in.dortarix.godel.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class CustomFont {

    private static CustomFont instance = null;
    private static final String TAG = CustomFont.class.getName();
    private Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();
    private Context context;

    public CustomFont(Context context) {
        this.context = context;
    }

    public void resetInstance(){
        // This instance method clears the static field, so the next getInstance call builds a new
        // object with that call's context.
        instance=null;
    }

    public static CustomFont getInstance(Context context) {
        synchronized (CustomFont.class) {
            if (instance == null) {
                instance = new CustomFont(context);
            }
            return instance;
        }
    }

    public Typeface getRobotoFont() {
        Typeface typeface;
        String fontMapKey = "dortarix/Roboto.ttf";
        if (typefaces.containsKey(fontMapKey) && typefaces.get(fontMapKey) != null) {
            typeface = typefaces.get(fontMapKey);
        } else {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontMapKey);
            } catch (Exception e) {
                DortarixLogger.logError(TAG, "Error Loading Custom Font Roboto: " + e.getMessage(), e);
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
            }
            // The fallback typeface is cached too, so a failed load is not retried by this
            // instance.
            typefaces.put(fontMapKey, typeface);
        }
        return typeface;
    }
}
