/*
 * Starts LoginActivity with no signed-in user, since AppRun.app only resets the app and signIn is
 * never called, then taps sign-in and expects both the Google and the Facebook sign-in buttons.
 */
package in.talvoro.iem.benchmarkbi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void signedOutStartShowsLoginPage() {
        AppRun.app();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_bt).performClick();
        // Turns the main looper until the Google button is shown instead of checking at once.
        assertTrue(AppRun.waitFor(() -> activity.findViewById(R.id.google_bt).isShown()));
        List<String> texts = AppRun.texts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.sign_in_with_google)));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.sign_in_with_facebook)));
    }
}
