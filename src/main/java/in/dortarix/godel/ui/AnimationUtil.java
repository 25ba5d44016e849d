/*
 * Plays a view rotation about its own center at a constant rate, keeping the final angle after it
 * ends.
 */
package in.dortarix.godel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtil {
    private static int defaultDuration = 150;

    public static void rotate(float startAngle, float endAngle, int duration, View view) {
        RotateAnimation rotate = new RotateAnimation(startAngle, endAngle,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(duration);
        // Fill-after leaves the view drawn at endAngle once the animation stops; without it the
        // view would snap back to startAngle.
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        view.startAnimation(rotate);
    }
}
