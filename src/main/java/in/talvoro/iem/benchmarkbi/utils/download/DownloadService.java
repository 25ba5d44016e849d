/*
 * Runs each received intent on the IntentService worker thread, reading the bucket, key, target
 * path and key pair from extras and starting an S3 download.
 */
package in.talvoro.iem.benchmarkbi.utils.download;

import android.app.IntentService;
import android.content.Intent;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    AmazonS3Downloader s3Downloader;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String downloadfilepath = intent.getStringExtra("DownloadFilePath");
            String bucketname = intent.getStringExtra("Bucket");
            String key = intent.getStringExtra("Key");
            String aK = intent.getStringExtra("aK");
            String sAK = intent.getStringExtra("sAK");
                // download() only starts the transfer, so this handler returns before the file
                // arrives; missing extras arrive as null.
                s3Downloader = new AmazonS3Downloader(getApplicationContext(), bucketname, key,
                        downloadfilepath, aK, sAK);
                s3Downloader.download();

        }
    }

}
