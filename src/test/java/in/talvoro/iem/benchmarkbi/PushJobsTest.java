package in.talvoro.iem.benchmarkbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import in.talvoro.iem.benchmarkbi.fcm.CustomFirebaseMessageService;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J16: push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Field singleton;
    private Object previous;

    /** The news images live on an outside host: here Picasso answers them with a plain bitmap. */
    @Before
    public void imagesAnswerLocally() throws Exception {
        Context app = AppRun.app();
        singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        previous = singleton.get(null);
        singleton.set(null, new Picasso.Builder(app).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request data) {
                return data.uri.toString().endsWith(".jpg");
            }

            @Override
            public Result load(Request request, int networkPolicy) {
                return new Result(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build());
    }

    @After
    public void restore() throws Exception {
        Picasso local = (Picasso) singleton.get(null);
        singleton.set(null, previous);
        local.shutdown();
    }

    private static void push(String... pairs) {
        Intent message = new Intent();
        for (int i = 0; i < pairs.length; i += 2) message.putExtra(pairs[i], pairs[i + 1]);
        Robolectric.buildService(CustomFirebaseMessageService.class, message).create().startCommand(0, 1);
        // The image load starts on the main looper; memory runs short while it loads.
        shadowOf(Looper.getMainLooper()).idle();
        System.gc();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    /** The Intent a tap on the notification opens (the last of its stack). */
    private static Intent tapIntent(Notification notification) {
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void gkPushOpensGkItem() {
        push("TITLE", "Parks quiz", "NEWS_ID", "NEWS_ID-202", "main_category", "GK_Updates");
        assertTrue(AppRun.waitFor(() -> notifications().size() == 1));
        Intent tap = tapIntent(notifications().get(0));
        assertEquals(GkExamItemActivity.class.getName(), tap.getComponent().getClassName());
        GkExamItemActivity item = Robolectric.buildActivity(GkExamItemActivity.class, tap).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(item).contains("National parks and their states")));
    }

    @Test
    public void pushCategoryPicksScreenAndTitleIsNeeded() {
        push("NEWS_ID", "NEWS_ID-104", "main_category", "Current Affairs"); // no title: no notification
        push("TITLE", "Award news", "NEWS_ID", "NEWS_ID-105", "main_category", "Current Affairs");
        assertTrue(AppRun.waitFor(() -> notifications().size() > 0));
        assertEquals(1, notifications().size());
        Intent tap = tapIntent(notifications().get(0));
        assertEquals(NewsViewPage.class.getName(), tap.getComponent().getClassName());
        assertEquals("NEWS_ID-105", tap.getStringExtra("news_id"));
    }
}
