package in.talvoro.iem.benchmarkbi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the app as a user would under Robolectric: the backend stand-in started, a
 * signed-in user set, the main looper turned until a result shows, started activities followed.
 */
public final class AppRun {
    private AppRun() {
    }

    /** The app's context, with the backend stand-in running and Retrofit answering on the main looper. */
    public static Context app() {
        // Retrofit posts its answers to the main looper only on Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        StubServer.start();
        try {
            // FileProvider keeps the first files dir it saw; each test has a new one.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as a user of the stand-in's seed data, as LoginActivity leaves the prefs. */
    public static void signIn(String userId, String name, String mail) {
        app().getSharedPreferences("LOGIN", Context.MODE_PRIVATE).edit().putString("USER_ID", userId)
                .putString("USER_NAME", name).putString("EMAIL", mail).apply();
    }

    /** Turns the main looper (Retrofit and Picasso answer through it) until the check holds. */
    public static boolean waitFor(Callable<Boolean> check) {
        return waitFor(20000, check);
    }

    public static boolean waitFor(long millis, Callable<Boolean> check) {
        long deadline = System.currentTimeMillis() + millis;
        try {
            while (!check.call()) {
                if (System.currentTimeMillis() > deadline) return false;
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, built and shown as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) return null;
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews (buttons included) under the view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
