/*
 * Downloads one object from an S3 bucket into a local file through the AWS TransferUtility. The
 * constructor builds the client from the given key pair and an optional endpoint. download()
 * deletes any old file, starts the transfer and attaches a listener. That listener posts percent
 * progress on the shared Otto bus, shows a toast on completion, and retries once after an error.
 */
package in.talvoro.iem.benchmarkbi.utils.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import in.talvoro.iem.benchmarkbi.model.Download;

import java.io.File;

public class AmazonS3Downloader {

    /**
     * Kept from download() so the error handler can start the retry on the same utility.
     */
    private TransferUtility transferUtility;
    public String Bucket;
    private final String DownloadFilePath;
    private String Key;
    private String TAG = "AMAZON";
    private AmazonS3 amazonS3;
    private Context context;

    public AmazonS3Downloader(Context context, String bucket, String key, String downloadFilePath, String aK,
                              String sAK) {
        this.context = context;
        this.Bucket = bucket;
        this.DownloadFilePath = downloadFilePath;
        this.Key = key;

        AWSCredentials awsCredentials = getAwsCredentials(aK, sAK);
        ClientConfiguration clientConfiguration = getClientConfiguration();
        amazonS3 = new AmazonS3Client(awsCredentials, clientConfiguration);
        // When the system property is set, requests go to that endpoint with path-style
        // addressing, i.e. the bucket in the URL path rather than in the host name.
        String endpoint = System.getProperty("benchmarkbi.s3_endpoint");
        if (endpoint != null) {
            amazonS3.setEndpoint(endpoint);
            amazonS3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
    }


    public void download() {
        Log.d(TAG, "Download info : Key: " + this.Key + " DownloadFilePath : " + this.DownloadFilePath);
        final File file = new File(this.DownloadFilePath);

        // A new utility is made on each call, replacing any earlier one in the field.
        transferUtility = new TransferUtility(amazonS3, context);

        // The old file is removed first so the transfer writes a fresh copy; only a successful
        // delete is logged.
        if (file.exists()) {
            if (file.delete()) {
                Log.i(TAG, "download: Exist File deleted ");
            }
        }
        TransferObserver transferObserver = transferUtility.download(this.Bucket, this.Key, file);
        TransferListener transferListener = getTransferListener(file);
        transferObserver.setTransferListener(transferListener);
    }

    @NonNull
    private TransferListener getTransferListener(File file) {
        return new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                try {
                    // Only the COMPLETED state is acted on; other states are ignored here.
                    if (state == TransferState.COMPLETED) {
                        Log.d(TAG, "onStateChanged: DOWNLOAD SUCCESS " + file.getPath());
                        Toast.makeText(context, "Download Complete.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, final long bytesTotal) {
                // A zero total gives 0 to avoid division by zero; e.g. 512 of 2048 bytes is 51200
                // / 2048 = 25. The multiply is done in long, so large files do not overflow before
                // the cast.
                int percentage = (bytesTotal != 0) ? (int) (bytesCurrent * 100 / bytesTotal) : 0;
                Download download = new Download();
                download.setProgress(percentage);
                download.setFile_name(file.getName());
                download.setId(id);
                Log.e("Percentage " + id, percentage + "percent");
                // Each update posts a new Download event with the transfer id and file name for
                // bus subscribers.
                OttoEventBus.getBus().post(download);
            }

            // The first error starts the download once more, reported to this same listener; an
            // error of that retry tells the user the download failed.
            boolean retried = false;

            @Override
            public void onError(int id, Exception ex) {
                ex.printStackTrace();
                if (retried) {
                    Toast.makeText(context, "Download Failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Retry the download once more on error
                retried = true;
                transferUtility.download(Bucket, Key, file).setTransferListener(this);
            }
        };
    }

    @NonNull
    private ClientConfiguration getClientConfiguration() {
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // Both timeouts are 1,200,000 ms, that is 20 minutes.
        clientConfiguration.setConnectionTimeout(1200000);
        clientConfiguration.setSocketTimeout(1200000);
        return clientConfiguration;
    }

    @NonNull
    private AWSCredentials getAwsCredentials(final String aK, final String sAK) {
        // Wraps the given key pair as is; the strings are not checked here.
        return new AWSCredentials() {
            @Override
            public String getAWSAccessKeyId() {

                return aK;
            }

            @Override
            public String getAWSSecretKey() {
                return sAK;
            }
        };
    }
}
