/*
 * Shows the study materials for the category named in the launching intent, taken from the server
 * or, for the "others" category, from a file saved in app storage. onCreate reads the "category"
 * and "fileName" extras and wires the views. onStart registers with the Otto bus and loads the
 * data. Both load paths end in callAdapter, which builds a StudyMaterialAdapter and, when a
 * deep-linked file name was given, starts that file's download and scrolls to it. Download
 * progress events from the bus and payment results from onActivityResult are passed on to that
 * same adapter.
 */
package in.talvoro.iem.benchmarkbi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import in.talvoro.iem.benchmarkbi.adapter.StudyMaterialAdapter;
import in.talvoro.iem.benchmarkbi.model.Download;
import in.talvoro.iem.benchmarkbi.model.PaidMaterial;
import in.talvoro.iem.benchmarkbi.utils.DeepLink;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.OnClickListe;
import in.talvoro.iem.benchmarkbi.utils.Scont;
import in.talvoro.iem.benchmarkbi.utils.download.OttoEventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class StudyMatListActivity extends AppCompatActivity implements Scont, OnClickListe {
    String category;
    private List<PaidMaterial> paidMaterials;
    ListView study_material_listView;
    TextView material_type_tx;
    ImageView back_arrow;
    StudyMaterialAdapter adapter;
    Filler filler;
    /**
     * File name from the "fileName" intent extra. When it is set, callAdapter starts that item's
     * download, and onProgressUpdate flags progress events for it.
     */
    String deepLinkFileName;
    private static final String TAG = "StudyMatListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_mat_list);

        filler = new Filler(StudyMatListActivity.this);
        category = getIntent().getStringExtra("category");
        deepLinkFileName = getIntent().getStringExtra("fileName");

        init();
    }

    private void init() {
        study_material_listView = findViewById(R.id.study_material_listView);
        material_type_tx = findViewById(R.id.material_type_tx);
        back_arrow = findViewById(R.id.back_arrow);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Receives Download events from the Otto bus and passes each one to the adapter. The flag is
     * true only when the event's file name equals the deep-linked file name. Events that arrive
     * before callAdapter has created the adapter are dropped.
     */
    @Subscribe
    public void onProgressUpdate(Download download) {
        if (adapter != null) {
            if (deepLinkFileName != null) {
                if (deepLinkFileName.equals(download.getFile_name())) {
                    adapter.updateProgress(download, true);
                } else {
                    adapter.updateProgress(download, false);
                }
            } else {
                adapter.updateProgress(download, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, so bus events reach this activity only while it
        // is started.
        OttoEventBus.getBus().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        OttoEventBus.getBus().register(this);
        // A null or blank category loads nothing and leaves the list empty. This block runs on
        // every onStart, so coming back to the activity reloads the data and builds a new adapter.
        if (category != null && !category.trim().isEmpty()) {
            material_type_tx.setText(category);
            // The others category reads the "PaidMaterial" file in the app's files directory
            // instead of calling the network. The list is shown only if that file exists and
            // yields a non-empty list.
            if (!category.equals(getResources().getString(R.string.others))) {
                callApi();
            } else {

                try {
                    File file = new File(getFilesDir() + "/PaidMaterial");
                    if (file.exists()) {
                        paidMaterials = (List<PaidMaterial>) filler.fileToPojo("PaidMaterial", PaidMaterial.class);
                        if (paidMaterials != null && paidMaterials.size() > 0) {
                            callAdapter(category);
                        }
                    }
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void callApi() {
        // Runs asynchronously through Retrofit's enqueue, so the list fills only when onResponse
        // runs later. An HTTP error or a transport failure is only logged.
        apil.getS3FreeMaterials(category).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // response body is gzip-compressed JSON
                        GZIPInputStream FGIS = new GZIPInputStream(response.body().byteStream());
                        BufferedReader in = new BufferedReader(new InputStreamReader(FGIS, "UTF-8"));
                        String raw_string = filler.streamToString(in);

                        JSONObject jsonObject = new JSONObject(raw_string);
                        // The "result" value is a JSON string. It is first saved to a file named
                        // after the category, then parsed into the materials list.
                        if (jsonObject.has("result")) {
                            String result = jsonObject.getString("result");
                            Log.i(TAG, "onResponse: result " + result);
                            filler.stringToFile(result, category);

                            paidMaterials = (List<PaidMaterial>) filler.stringToPojo(result, PaidMaterial.class);

                            // Any folder other than the others string makes callAdapter build the
                            // S3 prefix from the category field.
                            callAdapter("StudyMaterial");
                        }

                        // Checked separately from "result", so a single response can both fill the
                        // list and show a toast.
                        if (jsonObject.has("message")) {
                            String message = jsonObject.getString("message");
                            filler.showToast(message);
                        }

                    } catch (IOException | JSONException | ClassNotFoundException e) {
                        // A decoding, parsing or I/O error is only printed, and the list keeps
                        // whatever it showed before.
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "onResponse: getS3FreeMaterials Failure");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "get S3FreeMaterialsonFailure: ");
                t.printStackTrace();
            }
        });
    }

    /**
     * Needs paidMaterials to be set first. The others string becomes "free", because replacing the
     * whole string with "free" leaves just "free". Any other folder gives "free_categorized/" plus
     * the category field, so a category "Banking" gives "free_categorized/Banking".
     */
    private void callAdapter(String folder) {
        String s3Prefix;
        if (folder.equals(getResources().getString(R.string.others))) {
            s3Prefix = folder.replace(folder, "free");
        } else {
            String free_categorized = "free_categorized/";
            s3Prefix = free_categorized + category;
        }
        adapter = new StudyMaterialAdapter(StudyMatListActivity.this, this, paidMaterials, s3Prefix);
        study_material_listView.setAdapter(adapter);

        // Scans in list order for the first material whose filename equals the deep-linked name.
        // Only that first match starts a download and is scrolled to. If nothing matches, nothing
        // happens.
        if (deepLinkFileName != null && !deepLinkFileName.trim().isEmpty()) {
            for (int i = 0; i < paidMaterials.size(); i++) {
                PaidMaterial paidMaterial = paidMaterials.get(i);
                if (paidMaterial.getFilename().equals(deepLinkFileName)) {
                    adapter.deepLinkFileDownload(i);
                    study_material_listView.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Builds share text with the result of Filler.removeExtenstion in double quotes and "Capsule."
     * right after, with no space between them. DeepLink then shares it together with the raw file
     * name and the category.
     */
    @Override
    public void onItemClick(String fileName) {
        String shareLink = "Please check the " + '"' + Filler.removeExtenstion(fileName) + '"' + "Capsule.";
        DeepLink deepLink = new DeepLink(this, "1000", fileName, shareLink, category);
        deepLink.linkShare();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 9 with non-null data. If any of the three payment ids is
        // missing, the result counts as a cancellation.
        if (requestCode == 9 && data != null) {
            String orderID = data.getStringExtra("orderId");
            String transactionID = data.getStringExtra("transactionID");
            String paymentID = data.getStringExtra("paymentID");
            if (orderID != null && transactionID != null && paymentID != null) {

                Log.i(TAG, "onActivityResult: orderID " + orderID);
                Log.i(TAG, "onActivityResult: transactionID " + transactionID);
                Log.i(TAG, "onActivityResult: paymentID " + paymentID);
                // The payment result goes to the adapter only when the "FRAGMENT" value in the
                // "FROM_PAGE" preferences is "StudyMaterialFragment". A missing key reads as ""
                // and skips it.
                SharedPreferences mPrefs = getSharedPreferences("FROM_PAGE", 0);
                String from = mPrefs.getString("FRAGMENT", "");
                if (from.equals("StudyMaterialFragment")) {
                    adapter.data(data);
                }
            } else {
                filler.showToast("Payment Cancelled");
            }
        }
    }


}
