/*
 * Sends push messages to the app's Firebase message service as Intent extras and checks the
 * notifications it posts, using Robolectric's shadow of the NotificationManager. push starts the
 * service with the extras and drains the main looper so the picture load can run. tap waits for
 * the notification whose id is the news number, checks its big picture and returns the Intent its
 * tap opens. One test checks that the category picks the screen the tap opens; the other checks
 * that a message with no title posts nothing.
 */
package in.talvoro.iem.benchmarkbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import in.talvoro.iem.benchmarkbi.fcm.CustomFirebaseMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** J16: push messages, with the news pictures from the S3 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * The arguments alternate key and value and must come in an even count: ("TITLE", "Parks
     * quiz") becomes the extra TITLE = "Parks quiz".
     */
    private static void push(String... pairs) {
        AppRun.app();
        Intent message = new Intent();
        for (int i = 0; i < pairs.length; i += 2) message.putExtra(pairs[i], pairs[i + 1]);
        // startCommand passes the built Intent, with its extras, to onStartCommand with flags 0
        // and start id 1.
        Robolectric.buildService(CustomFirebaseMessageService.class, message).create().startCommand(0, 1);
        // The image load starts on the main looper; memory runs short while it loads.
        shadowOf(Looper.getMainLooper()).idle();
        System.gc();
    }

    /**
     * The shadow is fetched again on each call, so waitFor predicates always see the notifications
     * posted so far.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Waits for the notification of a news number and returns the Intent its tap opens (the last of its stack). */
    private static Intent tap(int newsNumber) {
        // The notification id is expected to be the numeric tail of NEWS_ID, so "NEWS_ID-202" is
        // looked up as 202.
        assertTrue(AppRun.waitFor(() -> notifications().getNotification(newsNumber) != null));
        Notification notification = notifications().getNotification(newsNumber);
        Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(160, picture.getWidth()); // the seed picture
        // getSavedIntents returns, in order, the Intents the content PendingIntent was built from.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void pushCategoryPicksScreen() {
        // The GK_Updates category should lead to GkExamItemActivity, which is then built from the
        // tapped Intent and must load the item's text.
        push("TITLE", "Parks quiz", "NEWS_ID", "NEWS_ID-202", "main_category", "GK_Updates");
        Intent tap = tap(202);
        assertEquals(GkExamItemActivity.class.getName(), tap.getComponent().getClassName());
        GkExamItemActivity item = Robolectric.buildActivity(GkExamItemActivity.class, tap).setup().get();
        assertTrue(AppRun.waitFor(() -> AppRun.texts(item).contains("National parks and their states")));

        // A different news number gives a separate notification id, so the first notification
        // cannot answer this lookup.
        push("TITLE", "Award news", "NEWS_ID", "NEWS_ID-105", "main_category", "Current Affairs");
        tap = tap(105);
        assertEquals(NewsViewPage.class.getName(), tap.getComponent().getClassName());
        // The whole NEWS_ID value, prefix included, is handed on as the news_id extra.
        assertEquals("NEWS_ID-105", tap.getStringExtra("news_id"));
    }

    @Test
    public void pushWithoutTitlePostsNone() {
        push("NEWS_ID", "NEWS_ID-104", "main_category", "Current Affairs");
        // The wait is expected to time out: with no TITLE extra, no notification appears within
        // 3000.
        assertFalse(AppRun.waitFor(3000, () -> notifications().size() > 0));
    }
}
