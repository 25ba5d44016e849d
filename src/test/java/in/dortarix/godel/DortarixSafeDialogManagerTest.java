/*
 * Robolectric tests of the secure-info dialog: a saved image is shown when one exists, and when
 * none exists the image is fetched only on Wi-Fi and shown on the next tap. AsyncTask work goes to
 * a paused executor, so tap drives background and main-thread work by hand until none is left; png
 * makes images whose width shows which source was used, and network fakes the connection type.
 */
package in.dortarix.godel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import in.dortarix.godel.ui.dialog.DortarixSafeDialogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DortarixSafeDialogManagerTest {
    private final PausedExecutorService background = new PausedExecutorService();
    private Activity activity;

    @Before
    public void openExample() {
        // From here on every AsyncTask waits in background until runAll, so the test decides when
        // download or decode work happens.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = DortarixSecureFooterTest.open("VISA", "HDFC Bank", "hdfc");
    }

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the secure-info button and runs the tasks it starts to their end. */
    private Dialog tap() {
        activity.findViewById(R.id.dortarix_secure_info).performClick();
        // A finished background task can post main-thread work that queues another task, so both
        // sides are drained in turns until the executor stays empty.
        do {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.hasQueuedTasks());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was created or the latest one is not showing, which the
        // download test expects on taps that show nothing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static int imageWidth(Dialog dialog) {
        ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
        // Expects the first child of the dialog content to be an ImageView holding a
        // BitmapDrawable; the bitmap width tells the 7-pixel saved image from the 5-pixel
        // download.
        return ((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap().getWidth();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void secureInfoShowsSavedImageUntilDismissed() throws Exception {
        // A 7 by 3 image is written under this name before the tap, so a width of 7 in the dialog
        // shows that the saved file was used.
        File saved = new File(activity.getDir("dortarix", Context.MODE_PRIVATE), "dortarix_info_dialog.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write(png(7, 3));
        }
        Dialog dialog = tap();
        assertEquals(7, imageWidth(dialog));
        DortarixSafeDialogManager.getInstance(null).dismissDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingImageIsDownloadedOnWifiForTheNextTap() throws Exception {
        byte[] body = png(5, 2);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, and requests counts each hit on /info.png.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/info.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The image URL property points at this local server; it is cleared in finally so later
        // tests start without it.
        System.setProperty("godel.info_image_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/info.png");
        try {
            network(ConnectivityManager.TYPE_MOBILE);
            // On mobile data a tap shows nothing and makes no request; on Wi-Fi the tap still
            // shows nothing but fetches once, and the third tap shows the 5-pixel-wide download.
            assertNull(tap());
            assertEquals(0, requests.get());
            network(ConnectivityManager.TYPE_WIFI);
            assertNull(tap());
            assertEquals(1, requests.get());
            assertEquals(5, imageWidth(tap()));
        } finally {
            server.stop(0);
            System.clearProperty("godel.info_image_url");
        }
    }
}
