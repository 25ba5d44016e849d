package in.talvoro.iem.benchmarkbi.htmlspanner;

import android.graphics.Typeface;

/**
 * A named font family and the typeface that draws it.
 */
public class FontFamily {

    private final String name;
    private final Typeface typeface;

    public FontFamily(String name, Typeface typeface) {
        this.name = name;
        this.typeface = typeface;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
