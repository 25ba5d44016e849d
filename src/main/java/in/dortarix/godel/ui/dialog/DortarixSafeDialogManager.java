/*
 * Shows a dialog with an info image for the secure logo, through one manager per process. A tap
 * first reads the cached image from app-private storage on a background task. When the image is
 * present it goes into a freshly inflated view and the dialog is shown. Otherwise a wifi-only
 * download is started on the main thread and saves the image under the same name for a later tap.
 * The dialog object is kept until cancelled, and each show, dismiss and download step is reported
 * as a UI analytics event.
 */
package in.dortarix.godel.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import in.dortarix.godel.R;
import in.dortarix.godel.analytics.Event;
import in.dortarix.godel.analytics.GodelTracker;
import in.dortarix.godel.core.RestClient;
import in.dortarix.godel.ui.DortarixBrowserFragment;
import in.dortarix.godel.util.FileUtil;
import in.dortarix.godel.util.DortarixLogger;
import in.dortarix.godel.util.SessionInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DortarixSafeDialogManager {

    private static final String TAG = DortarixSafeDialogManager.class.getName();
    /**
     * Shared instance; it stays bound to the fragment it was created with until resetInstance or
     * clearInstance drops it.
     */
    private static DortarixSafeDialogManager instance;
    private final DortarixBrowserFragment browserFragment;
    private Dialog dialog;
    /**
     * Set while a download runs so repeated taps do not start another; cleared when the downloader
     * finishes.
     */
    private boolean downloading = false;

    /**
     * Drops the old instance and builds a new one for this fragment, so later getInstance calls
     * return it.
     */
    public static void resetInstance(DortarixBrowserFragment browserFragment) {
        instance = null;
        getInstance(browserFragment);
    }

    public void clearInstance(){
        instance = null;
    }

    /**
     * The argument is used only when no instance exists; otherwise the existing one is returned as
     * is.
     */
    public static DortarixSafeDialogManager getInstance(DortarixBrowserFragment browserFragment) {
        synchronized (DortarixSafeDialogManager.class) {
            if (instance == null) {
                instance = new DortarixSafeDialogManager(browserFragment);
            }
            return instance;
        }
    }

    private DortarixSafeDialogManager(DortarixBrowserFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    public void showSafeDialog() {
        // A new view is inflated on each call, but it only reaches the screen when no dialog is
        // kept from earlier.
        final ImageView view = (ImageView) inflateView(R.layout.dortarix_secure_info);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return loadBitmapInBackground(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            protected Bitmap loadBitmapInBackground(Void... params) {
                Bitmap bitmap = loadImageBitmap(browserFragment.getFragmentContext(), "dortarix_info_dialog.png", false);
                // With no cached file, the first tap shows nothing and only starts the download.
                if (bitmap == null && !downloading) {
                    // AsyncTask.execute must be called on the main thread, so the downloader is
                    // started through a main-looper handler instead of from this worker thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            ImageDownloader imageDownloader = new ImageDownloader(browserFragment.getFragmentContext());
                            // Only the first parameter is read as the URL; the system property can
                            // replace the default address.
                            imageDownloader.execute(System.getProperty("godel.info_image_url", "https://s3-ap-southeast-1.amazonaws.com/godel-remote-assets/imageResources/info/dortarix_info_dialog.png"), null, null);
                        }
                    });
                }

                return bitmap;
            }

            protected void showBitmap(Bitmap bitmap) {
                try {
                    // The null checks skip showing when decoding failed or the fragment has no
                    // context.
                    if (bitmap != null && view != null && browserFragment.getFragmentContext() != null) {
                        view.setImageBitmap(bitmap);
                        showDialog(view);
                    }
                } catch (WindowManager.BadTokenException e) {
                    DortarixLogger.logException(TAG, "Activity was killed while showing Dialog", e);
                } catch (Exception e) {
                    DortarixLogger.logException(TAG, "Exception while showing Dortarix secure Dialog", e);
                }
            }
        }.execute();
    }

    /**
     * preLoadedImage picks FileUtil's preloaded or internal file reader; any exception, missing
     * data or undecodable bytes yield null.
     */
    private Bitmap loadImageBitmap(Context context, String name, boolean preLoadedImage) {
        Bitmap bitmap = null;
        try {
            byte[] imageData = null;
            if (preLoadedImage) {
                imageData = FileUtil.readPreloadedFile(name, context);
            } else {
                imageData = FileUtil.readInternalFile(name, context);
            }
            if (imageData != null) {
                bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            }
        } catch(RuntimeException e) {
            DortarixLogger.logException(TAG, "Exception while loading bitmap file", e);
        } catch (Exception e) {
            DortarixLogger.logException(TAG, "Exception while loading bitmap file", e);
        }
        return bitmap;
    }

    private View inflateView(int layoutResourceId) {
        LayoutInflater inflater = LayoutInflater.from(browserFragment.getFragmentContext());
        // With a null parent, the layout_* attributes on the inflated root are not applied from a
        // container.
        return inflater.inflate(layoutResourceId, null);
    }

    private void showDialog(View view) {
        // The dialog is built once and reused; the cancel listener nulls it so the next show
        // builds a new one with the new view.
        if (dialog == null) {
            dialog = new Dialog(browserFragment.getFragmentContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    DortarixSafeDialogManager.this.dialog = null;
                }
            });
        }
        // Showing also needs a visible fragment, whose simple class name goes into the tracked
        // event after "showing_at_".
        if (dialog != null && !dialog.isShowing() && browserFragment.getVisibleFragment() != null) {
            trackEvent("showing_at_" + browserFragment.getVisibleFragment().getClass().getSimpleName());
            dialog.show();
        } else {
            trackEvent("No fragment visible. Not showing dialog");
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // cancel() fires the cancel listener, which clears the kept dialog.
            dialog.cancel();
            DortarixLogger.log(TAG, "Dismissing dortarix safe dialog");
            trackEvent("dismiss");
        }
    }

    /**
     * Failures while building or sending the event are logged and swallowed so the UI flow
     * continues.
     */
    private void trackEvent(String message) {
        try {
            Event event = new Event().withLabel("dortarix_secure_logo_dialog").withValue(message).withCategory(Event.Category.UI);
            GodelTracker.getInstance().track(event);
        } catch (Exception e) {
            DortarixLogger.logException(TAG, "Exception while sending dortarix safe dialog event", e);
        }
    }

    /**
     * Fetches the info image on a background thread and saves it to the directory that
     * loadImageBitmap reads.
     */
    private class ImageDownloader extends AsyncTask<String, Void, Void> {
        private final String TAG = ImageDownloader.class.getName();
        private Context context;

        private ImageDownloader(Context context) {
            this.context = context;
        }

        protected Void downloadImage(String... imageUrls) {
            try {
                SessionInfo sessionInfo = SessionInfo.getInstance();
                // Only download the image over wifi
                if(sessionInfo.getNetworkType(context).equals("wifi")) {
                    trackEvent("downloading_image");
                    downloading = true;
                    // Runtime failures in the request or in decoding are logged below, and
                    // downloading is still reset in onDownloadFinished.
                    byte[] binaryData = RestClient.get(imageUrls[0]);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                    trackEvent("downloaded_image");
                    // Bytes that are no image leave no file, so a later tap downloads again.
                    if (bitmap != null) saveImage(context, bitmap, "dortarix_info_dialog.png");
                }
            } catch(RuntimeException e) {
                DortarixLogger.logException(TAG, "Error Downloading Image ", e);
            }
            return null;
        }

        protected void onDownloadFinished(Void result) {
            downloading = false;
        }

        private void saveImage(Context context, Bitmap bitmap, String imageName){
            try {
                // The file name and directory match the later readInternalFile lookup by
                // "dortarix_info_dialog.png".
                File file = new File(context.getDir("dortarix",Context.MODE_PRIVATE), imageName);
                FileOutputStream fos = new FileOutputStream(file);
                // The quality value 100 is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                trackEvent("saved_image");
            } catch (FileNotFoundException e){
                DortarixLogger.logException(TAG, "File not found ", e);
            } catch (IOException e){
                DortarixLogger.logException(TAG, "IO exception ", e);
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onDownloadFinished(aVoid);
        }
    }
}
