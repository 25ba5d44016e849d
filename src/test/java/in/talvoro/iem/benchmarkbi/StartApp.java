package in.talvoro.iem.benchmarkbi;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command of the README (not a test; the normal test run leaves it out): opens
 * LoginActivity as Android's launcher would, follows the screens it opens, prints the visible texts
 * of the screen it reaches and writes target/start.png. -Dstart.user=U1001 starts signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun.app();
        String user = System.getProperty("start.user");
        if (user != null && !user.isEmpty()) AppRun.signIn(user, "", "");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(AppRun.app(), LoginActivity.class.getName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        for (int hops = 0; hops < 3; hops++) {
            final Activity from = screen;
            AppRun.waitFor(5000, () -> from.isFinishing());
            Activity next = AppRun.follow(from);
            if (next == null) break;
            screen = next;
        }
        final Activity shown = screen;
        AppRun.waitFor(() -> AppRun.texts(shown).size() > 3);
        System.out.println("== " + shown.getClass().getSimpleName());
        for (String text : AppRun.texts(shown)) System.out.println(text);
        AppRun.screenshot(shown, new File("target/start.png"));
    }
}
