/*
 * Picasso transformation that scales a bitmap to a fixed width while keeping its aspect ratio.
 */
package in.talvoro.iem.benchmarkbi.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class TransformImageAR implements Transformation {
    private final int maxWidth;
    int maxHeight;

    public TransformImageAR(int maxwidth) {
        this.maxWidth = maxwidth;
    }


    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth = maxWidth;

        double aspectratio = (double) source.getHeight()/source.getWidth();
        // Height follows the source ratio: a 400x300 source with width 200 gives 0.75 and a height
        // of 150.
        int targetheight = (int) (targetWidth * aspectratio);
        maxHeight= targetheight;

        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetheight, false);
        if (result != source) {
            // Same bitmap is returned if sizes are the same
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // maxHeight comes from the latest transform, so before the first call the cache key reads
        // width x 0.
        return maxWidth + "x" + maxHeight;
    }
}
