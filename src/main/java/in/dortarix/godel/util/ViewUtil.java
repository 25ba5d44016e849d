/*
 * Stateless static helpers for view code: reading theme colors by attribute, converting dp to
 * pixels, measuring the default display, and setting a view background through whichever API the
 * running SDK level offers.
 */
package in.dortarix.godel.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;

import in.dortarix.godel.R;

public class ViewUtil {

    public static int[] getThemeColors(Context context) {
        // Order is fixed as primary, primary dark, accent; callers index the array by position.
        return new int[] {
                getThemeColor(context, R.attr.colorPrimary),
                getThemeColor(context, R.attr.colorPrimaryDark),
                getThemeColor(context, R.attr.colorAccent)
        };
    }

    private static @ColorInt int getThemeColor(Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data, new int[]{ attr });
        // An attribute that cannot be resolved as a color yields 0; the array is read before
        // recycle, since it must not be used afterwards.
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static int dpToPx(Context context, int dp)
    {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds rather than truncates, e.g. 15 dp at density 1.5 gives 22.5, which becomes 23 px.
        return Math.round(dp * (displayMetrics.density));
    }

    // Returns {height, width} of the default display in pixels
    public static int[] getScreenSize(Activity activity) {
        if(activity==null)
            return null;
        int[] size = new int[2];
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point screen = new Point();

        // getSize exists from API 13; both branches fill the same height-then-width order.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(screen);
            size[0] = screen.y ;
            size[1] = screen.x ;
        }
        else
        {
            size[0] = display.getHeight();
            size[1] = display.getWidth();
        }
        return size;
    }

    public static void setBackgroundCompat(View view, Drawable drawable){
        // setBackground exists from API 16 (Jelly Bean); older releases use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
