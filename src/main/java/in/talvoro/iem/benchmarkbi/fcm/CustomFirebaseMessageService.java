/*
 * Turns incoming push data messages into news notifications with a large picture.
 * onMessageReceived checks the data map for a non-blank TITLE, builds an image URL from NEWS_ID,
 * and posts a Picasso load to the main thread. The bitmap callback passes the same data map
 * through sendNotification to bigPicture, which picks the target screen, builds the back stack and
 * posts the notification. The static target field carries the pending Picasso target between these
 * steps. New tokens are only stored locally through Filler.
 */
package in.talvoro.iem.benchmarkbi.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import in.talvoro.iem.benchmarkbi.GkExamItemActivity;
import in.talvoro.iem.benchmarkbi.LoginActivity;
import in.talvoro.iem.benchmarkbi.NewsViewPage;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.Map;

public class CustomFirebaseMessageService extends FirebaseMessagingService {

    private static final String TAG = "CustmFirebaseMsgService";
    /**
     * Holds only the latest target; a message that arrives before the previous image has loaded
     * overwrites it.
     */
    private static Target target;

    /**
     * Stores a new push token with its flag set; MasterActivity sends it to the server and clears
     * the flag.
     */
    @Override
    public void onNewToken(String token) {
        new Filler(this).updateToken(token, true);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String from = remoteMessage.getFrom();

        Log.d(TAG, "From: " + from);

        Log.i(TAG, "onMessageReceived: notification " + remoteMessage.getNotification());

        final Map<String, String> data = remoteMessage.getData();

        Log.i(TAG, "onMessageReceived: data.size() " + data.size());

        // Messages with no data, or with a missing or blank TITLE, are only logged and post
        // nothing; a notification block in the message is only logged by this method.
        if (data.size() > 0) {

            Log.d(TAG, "Message data payload: " + data);

            String TITLE = data.get("TITLE");
            String NEWS_ID = data.get("NEWS_ID");

            if (TITLE != null && !TITLE.trim().isEmpty()) {

                Log.d(TAG, "onMessageReceived: IMAGE URL AVAILABLE");
                // NEWS_ID is used as it arrives, prefix included: a NEWS_ID of NEWS_ID-42 gives
                // the base URL followed by NEWS_ID-42.jpg.
                final String url = Constants.NEWS_IMG_URL + NEWS_ID + ".jpg";

                Handler uiHandler = new Handler(Looper.getMainLooper());

                // Picasso has to be started from the main thread
                uiHandler .post(new Runnable(){
                    @Override
                    public void run() {
                        // Picasso holds its Target weakly; the field keeps it until the bitmap arrives.
                        Picasso.with(CustomFirebaseMessageService.this).load(url).into(target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                Log.i(TAG, "onBitmapLoaded: bitmap "+bitmap.getByteCount());
                                sendNotification(data, bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                // A failed load ends the flow here, so no notification is posted
                                // for that message.
                                Log.i(TAG, "onBitmapFailed: ");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                Log.i(TAG, "onPrepareLoad: ");
                            }
                        });
                    }
                });
            }
        }
    }


    private void sendNotification(Map<String, String> data, Bitmap bitmap) {

        CustomFirebaseMessageService.this.bigPicture(data, bitmap);
    }

    private void bigPicture(Map<String, String> data, Bitmap bitmap) {

        String title = data.get("TITLE");
        String news_id = data.get("NEWS_ID");
        String mainCategory = data.get("main_category");
        String subCategory = data.get("sub_category");

        Log.i(TAG, "bigPicture: mainCategory " + mainCategory + " subCategory " + subCategory);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(title);
        notiStyle.bigPicture(bitmap);

        Intent resultIntent;
        TaskStackBuilder stackBuilder;

        // Only the exact main_category GK_Updates opens GkExamItemActivity; any other value, or
        // none, opens NewsViewPage.
        if ("GK_Updates".equals(mainCategory)) {

            resultIntent = new Intent(this, GkExamItemActivity.class);
        } else {

            resultIntent = new Intent(this, NewsViewPage.class);
        }


        // The extra is set before the prefix is stripped below, so the opened screen receives the
        // full id, such as NEWS_ID-42.
        resultIntent.putExtra("news_id", news_id);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stackBuilder = TaskStackBuilder.create(this);

        // Adds the back stack
        Intent backIntent = new Intent(this, LoginActivity.class);
        stackBuilder.addNextIntent(resultIntent);


        // The remainder must be a decimal int, or Integer.parseInt throws NumberFormatException
        // and nothing is posted. NEWS_ID-42 becomes 42, which serves as both the PendingIntent
        // request code and the notification id, so a repeat of the same news replaces its earlier
        // notification. In the intent array the last entry is the screen shown, with LoginActivity
        // beneath it for Back. FLAG_ONE_SHOT lets the tap be used once.
        news_id = news_id.replace("NEWS_ID-", "");

        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent =
                PendingIntent.getActivities(this, Integer.parseInt(news_id),
                        new Intent[]{backIntent, resultIntent},
                        PendingIntent.FLAG_ONE_SHOT);


        Notification myNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.bmlo_noti)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.bmlo_192))
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setStyle(notiStyle)
                .build();

        // The default notification sound is set on the built object rather than through the
        // builder.
        myNotification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(Integer.parseInt(news_id), myNotification);
    }

}
