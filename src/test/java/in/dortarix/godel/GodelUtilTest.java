/*
 * Exercises the library's small helpers on a started GodelExampleActivity: font loading in
 * CustomFont, theme colours, dp conversion, screen size and background setting in ViewUtil, and
 * the rotation AnimationUtil attaches to a view. The hdpi qualifier fixes the density, so pixel
 * results are exact.
 */
package in.dortarix.godel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

import in.dortarix.godel.ui.AnimationUtil;
import in.dortarix.godel.util.CustomFont;
import in.dortarix.godel.util.ViewUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class GodelUtilTest {

    @Test
    public void customFontLoadsRobotoAsset() {
        // The activity from DortarixSecureFooterTest.open only serves as a ready Context.
        CustomFont font = new CustomFont(DortarixSecureFooterTest.open("VISA", "HDFC Bank", "hdfc"));
        Typeface roboto = font.getRobotoFont();
        // a font asset that fails to load falls back to Typeface.DEFAULT
        assertNotEquals(Typeface.DEFAULT, roboto);
        // A second call must hand back the very same Typeface, so the font is kept after its first
        // load.
        assertSame(roboto, font.getRobotoFont());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void viewAndAnimationHelpers() {
        Activity activity = DortarixSecureFooterTest.open("VISA", "HDFC Bank", "hdfc");
        // Expected in this order, primary, primaryDark, accent, read from the app's own colour
        // resources.
        assertArrayEquals(new int[] {activity.getColor(in.talvoro.iem.benchmarkbi.R.color.colorPrimary),
                activity.getColor(in.talvoro.iem.benchmarkbi.R.color.colorPrimaryDark),
                activity.getColor(in.talvoro.iem.benchmarkbi.R.color.colorAccent)}, ViewUtil.getThemeColors(activity));
        // hdpi density is 1.5: 10 dp gives exactly 15, while 3 dp gives 4.5 and must come out as
        // 5, so fractions are rounded, not truncated to 4.
        assertEquals(15, ViewUtil.dpToPx(activity, 10));
        assertEquals(5, ViewUtil.dpToPx(activity, 3));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Height comes before width, and a null activity yields null rather than an exception.
        assertArrayEquals(new int[] {metrics.heightPixels, metrics.widthPixels}, ViewUtil.getScreenSize(activity));
        assertNull(ViewUtil.getScreenSize(null));

        View view = new View(activity);
        ColorDrawable background = new ColorDrawable(0xFF00AA00);
        ViewUtil.setBackgroundCompat(view, background);
        assertSame(background, view.getBackground());

        AnimationUtil.rotate(0, 90, 150, view);
        RotateAnimation rotate = (RotateAnimation) view.getAnimation();
        assertEquals(150, rotate.getDuration());
        assertTrue(rotate.getFillAfter());
        // A 100x50 view in a 400x400 parent; with start time 0, asking at 150 ms, the full
        // duration, gives the end state of 90 degrees.
        rotate.initialize(100, 50, 400, 400);
        rotate.setStartTime(0);
        Transformation end = new Transformation();
        rotate.getTransformation(150, end);
        float[] corner = {0, 0};
        end.getMatrix().mapPoints(corner);
        // The pivot is the view's centre (50, 25): turning the corner (0, 0) by 90 degrees gives x
        // = 50 + 25 = 75 and y = 25 - 50 = -25.
        assertArrayEquals(new float[] {75, -25}, corner, 0.01f);
    }
}
