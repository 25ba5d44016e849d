package in.talvoro.iem.benchmarkbi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.instamojo.android.activities.PaymentDetailsActivity;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.Download;
import in.talvoro.iem.benchmarkbi.model.PaidMaterial;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.InstaMojaData;
import in.talvoro.iem.benchmarkbi.utils.OnClickListe;
import in.talvoro.iem.benchmarkbi.utils.Scont;
import in.talvoro.iem.benchmarkbi.utils.download.DownloadService;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists material files with size, price or status and download progress. A tap downloads a free
 * or purchased file from S3; an unpurchased paid file opens the payment screen (request code 9),
 * whose result comes back through data().
 */
public class StudyMaterialAdapter extends BaseAdapter implements Scont, InstaMojaData {
    private static final String TAG = "StudyMaterialAdapter";
    Activity activity;
    OnClickListe onClickListe;
    List<PaidMaterial> paidMaterials;
    /**
     * S3 folder of the free files; paid files are kept under paidFolder.
     */
    String s3Prefix;
    String paidFolder = Constants.FOLDER;
    Filler filler;
    LayoutInflater inflater;
    /**
     * Download percentage per row, by position.
     */
    int[] progress;
    int deepLinkPosition = -1;
    /**
     * Written to FROM_PAGE/FRAGMENT before payment; the activity that gets the result checks it.
     */
    String fromPage = "StudyMaterialFragment";

    public StudyMaterialAdapter(Activity activity, OnClickListe onClickListe, List<PaidMaterial> paidMaterials, String s3Prefix) {
        this.activity = activity;
        this.onClickListe = onClickListe;
        this.paidMaterials = paidMaterials;
        // The S3 key is the prefix, one "/", then the file name: "free" gives "free/<file>".
        this.s3Prefix = s3Prefix.endsWith("/") ? s3Prefix : s3Prefix + "/";
        progress = new int[paidMaterials.size()];
        filler = new Filler(activity);
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return paidMaterials.size();
    }

    @Override
    public Object getItem(int position) {
        return paidMaterials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.study_material_list_item, parent, false);
            holder.file_name_tx = convertView.findViewById(R.id.file_name_tx);
            holder.file_size_tx = convertView.findViewById(R.id.file_size_tx);
            holder.price_tx = convertView.findViewById(R.id.price_tx);
            holder.download_pb = convertView.findViewById(R.id.download_pb);
            holder.share_iv = convertView.findViewById(R.id.share_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PaidMaterial paidMaterial = paidMaterials.get(position);
        int percent = progress[position];
        holder.file_name_tx.setText(Filler.removeExtenstion(paidMaterial.getFilename()));
        holder.file_size_tx.setText(filler.getFileSize(paidMaterial.getSize_bytes()));
        holder.download_pb.setProgress(percent);
        holder.download_pb.setVisibility(percent > 0 && percent < 100 ? View.VISIBLE : View.GONE);
        holder.price_tx.setText(getStatus(paidMaterial, percent));

        holder.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListe.onItemClick(paidMaterial.getFilename());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(position);
            }
        });
        return convertView;
    }

    private String getStatus(PaidMaterial paidMaterial, int percent) {
        if (percent > 0 && percent < 100) {
            return percent + " %";
        } else if (new File(activity.getFilesDir(), paidMaterial.getFilename()).exists()) {
            return "Downloaded";
        } else if (isFree(paidMaterial)) {
            return "Free";
        }
        return "true".equals(paidMaterial.getPaid_status()) ? "Purchased" : "Rs. " + paidMaterial.getPrice_rs();
    }

    private boolean isFree(PaidMaterial paidMaterial) {
        return "free".equalsIgnoreCase(paidMaterial.getType());
    }

    /**
     * Free files download at once; any other file downloads only when the server says this user
     * bought it.
     */
    private void download(int position) {
        PaidMaterial paidMaterial = paidMaterials.get(position);
        if (!filler.isOnline()) {
            filler.showToast(Constants.ONLINE_MESSAGE);
        } else if (isFree(paidMaterial)) {
            startDownload(s3Prefix + paidMaterial.getFilename(), paidMaterial.getFilename());
        } else {
            validatePurchase(paidMaterial);
        }
    }

    public void deepLinkFileDownload(int position) {
        deepLinkPosition = position;
        download(position);
    }

    private void validatePurchase(final PaidMaterial paidMaterial) {
        apil.validatePurchase(filler.getUserID(), paidMaterial.getFilename()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jO = response.body();
                    if (jO.has("message")) {
                        filler.showToast(jO.get("message").getAsString());
                    } else if (jO.has("paid_status") && jO.get("paid_status").getAsBoolean()) {
                        startDownload(paidFolder + paidMaterial.getFilename(), paidMaterial.getFilename());
                    } else {
                        startPayment(paidMaterial);
                    }
                } else {
                    Log.i(TAG, "onResponse: validatePurchase Failure");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i(TAG, "validatePurchase onFailure: ");
                t.printStackTrace();
            }
        });
    }

    private void startPayment(PaidMaterial paidMaterial) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("FROM_PAGE", 0).edit();
        editor.putString("FRAGMENT", fromPage);
        // The adapter may be rebuilt before the result arrives, so the file is kept here too.
        editor.putString("FILE_NAME", paidMaterial.getFilename());
        editor.apply();

        Intent intent = new Intent(activity, PaymentDetailsActivity.class);
        intent.putExtra("amount", paidMaterial.getPrice_rs());
        intent.putExtra("name", paidMaterial.getFilename());
        intent.putExtra("purpose", paidMaterial.getFilename());
        intent.putExtra("buyer_name", filler.getUserName());
        intent.putExtra("email", filler.getUserEmail());
        intent.putExtra("phone", filler.getUserNo());
        activity.startActivityForResult(intent, 9);
    }

    /**
     * Payment result: the payment's status is checked with the payment service, and only a
     * credited payment is recorded and downloaded.
     */
    @Override
    public void data(Intent data) {
        final String orderId = data.getStringExtra("orderId");
        final String transactionID = data.getStringExtra("transactionID");
        final String paymentID = data.getStringExtra("paymentID");
        final String fileName = activity.getSharedPreferences("FROM_PAGE", 0).getString("FILE_NAME", "");
        imapil.getStatus(orderId, paymentID, Constants.IM_PRODUCTION_PRIVATE_API_KEY, Constants.IM_PRODUCTION_PRIVATE_AUTH_TOKEN)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && isPaid(response.body())) {
                            updatePurchase(fileName, orderId, transactionID, paymentID);
                        } else {
                            filler.showToast("Payment not completed");
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.i(TAG, "getStatus onFailure: ");
                        t.printStackTrace();
                    }
                });
    }

    /**
     * A payment request counts as paid when its payment has the status "Credit".
     */
    private boolean isPaid(JsonObject jO) {
        if (jO != null && jO.has("payment_request") && jO.get("payment_request").isJsonObject()) {
            JsonObject request = jO.getAsJsonObject("payment_request");
            if (request.has("payment") && request.get("payment").isJsonObject()) {
                JsonObject payment = request.getAsJsonObject("payment");
                return payment.has("status") && "Credit".equals(payment.get("status").getAsString());
            }
        }
        return false;
    }

    private void updatePurchase(final String fileName, String orderId, String transactionID, String paymentID) {
        try {
            JSONObject baseObject = new JSONObject();
            baseObject.put("userId", filler.getUserID());
            baseObject.put("filename", fileName);
            baseObject.put("orderId", orderId);
            baseObject.put("transactionID", transactionID);
            baseObject.put("paymentID", paymentID);
            File file = filler.stringToZipFile(baseObject.toString(), "jsonPurchaseData");
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            apil.updatePurchase(body).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject jO = response.body();
                        if (jO.has("result")) {
                            filler.showToast(Constants.PAYMENT_SUCCESSFUL_MESSAGE);
                            startDownload(paidFolder + fileName, fileName);
                        }
                        if (jO.has("message")) {
                            filler.showToast(jO.get("message").getAsString());
                        }
                    } else {
                        Log.i(TAG, "onResponse: updatePurchase Failure");
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.i(TAG, "updatePurchase onFailure: ");
                    t.printStackTrace();
                }
            });
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the S3 keys and hands the file to DownloadService, which saves it in getFilesDir().
     */
    private void startDownload(final String key, final String fileName) {
        apil.getSC(filler.getUserID()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    JsonObject jO = response.body();
                    if (jO.has("aK") && jO.has("sAK")) {
                        Intent intent = new Intent(activity, DownloadService.class);
                        intent.putExtra("DownloadFilePath", activity.getFilesDir() + "/" + fileName);
                        intent.putExtra("Bucket", Constants.BUCKET);
                        intent.putExtra("Key", key);
                        intent.putExtra("aK", jO.get("aK").getAsString());
                        intent.putExtra("sAK", jO.get("sAK").getAsString());
                        activity.startService(intent);
                    }
                    if (jO.has("message")) {
                        filler.showToast(jO.get("message").getAsString());
                    }
                } else {
                    Log.i(TAG, "onResponse: getSC Failure");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.i(TAG, "getSC onFailure: ");
                t.printStackTrace();
            }
        });
    }

    /**
     * Moves the row of the downloading file; a deep-linked file's events go to the row that
     * deepLinkFileDownload started.
     */
    public void updateProgress(Download download, boolean deepLinked) {
        int position = -1;
        if (deepLinked && deepLinkPosition >= 0) {
            position = deepLinkPosition;
        } else {
            for (int i = 0; i < paidMaterials.size(); i++) {
                if (paidMaterials.get(i).getFilename().equals(download.getFile_name())) {
                    position = i;
                    break;
                }
            }
        }
        if (position >= 0) {
            progress[position] = download.getProgress();
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView file_name_tx, file_size_tx, price_tx;
        ProgressBar download_pb;
        ImageView share_iv;
    }
}
