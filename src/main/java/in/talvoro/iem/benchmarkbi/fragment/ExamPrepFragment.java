/*
 * Shows the list of exam preparation materials fetched from the server and tracks their downloads.
 * onCreateView wires the views and Filler, then getExamPrepList requests the list, gunzips and
 * parses the reply, and installs an ExamPrepAdapter. If the fragment was opened with a filename
 * argument, the matching item's download starts and the list scrolls to it. While the fragment is
 * started it listens on the Otto bus for Download progress and forwards each event to the adapter,
 * flagging the one for the deep-linked file. Intents passed to data also go to the adapter, and
 * the Back key swaps in HomeFragment.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.ExamPrepAdapter;
import in.talvoro.iem.benchmarkbi.model.Download;
import in.talvoro.iem.benchmarkbi.model.PaidMaterial;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.InstaMojaData;
import in.talvoro.iem.benchmarkbi.utils.Scont;
import in.talvoro.iem.benchmarkbi.utils.download.OttoEventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPrepFragment extends Fragment implements Scont, InstaMojaData {

    private static final String TAG = "ExamPrepFragment";
    /**
     * Taken in onCreate, before the view exists; Filler and the adapter are built from it.
     */
    private Context context;
    Filler filler;
    ListView study_material_listView;
    ExamPrepAdapter adapter;
    List<PaidMaterial> paidMaterials;

    ArrayList<String> fileNames;
    ArrayList<String> fileSizes;
    /**
     * Filename from the arguments, read when the list is requested; null or blank means no deep
     * link.
     */
    String deepLinkFileName;
    TextView material_type_tx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fileNames = new ArrayList<>();

        fileSizes = new ArrayList<>();

        context = getContext();

    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering here and unregistering in onStop limit progress events reaching
        // onProgressUpdate to the started state.
        OttoEventBus.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_study_material, container, false);

        init(view);

        filler = new Filler(context);

        // Arguments must be set before the view is created; type is passed unchanged to
        // ExamPrepAdapter.
        final String type = getArguments().getString("type");

        material_type_tx.setText(R.string.exam_prep_tips);

        getExamPrepList(type);

        onBackPressed(view);

        return view;
    }



    private void getExamPrepList(final String type) {

        deepLinkFileName = getArguments().getString("filename");

        apil.getPrepMaterials()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // A non-2xx response is dropped without any message to the user.
                        if (response.isSuccessful()) {

                            BufferedReader bufferedReader;
                            GZIPInputStream gzipInputStream;


                            try {
                                // The body is read as gzip; a reply that is not gzip-compressed
                                // throws an IOException here, which is only printed.
                                gzipInputStream = new GZIPInputStream(response.body().byteStream());

                                bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));

                                String raw_string = filler.streamToString(bufferedReader);

                                Log.i(TAG, "onResponse: raw_string: " + raw_string);

                                JSONObject jsonObject = new JSONObject(raw_string);

                                // result holds the material list as a JSON string that Filler
                                // converts into PaidMaterial objects; a null or empty list sets no
                                // adapter.
                                if (jsonObject.has("result")) {

                                    String result = jsonObject.getString("result");
                                    List<PaidMaterial> paidMaterials = (List<PaidMaterial>) filler.stringToPojo(result, PaidMaterial.class);

                                    if (paidMaterials != null && paidMaterials.size() > 0)
                                        if (context != null && !isDetached()) {

                                            adapter = new ExamPrepAdapter(context, paidMaterials, type);
                                            study_material_listView.setAdapter(adapter);

                                        /*
                                        * Deep link implementation
                                        * handling down-loading study material by help of deeplink
                                        * checking whether deeplink filename is present in online paid material
                                        * if so than start down-loading file
                                        * and at the same time focus listView on concern file
                                        * */

                                            if (deepLinkFileName != null && !deepLinkFileName.trim().isEmpty()) {

                                                // Only the first item whose filename exactly equals
                                                // the deep-link name is downloaded and selected, and
                                                // no match does nothing extra. Example: a deep link
                                                // to notes.pdf matching index 3 starts download 3
                                                // and scrolls to row 3.
                                                for (int i=0; i < paidMaterials.size(); i++) {

                                                    PaidMaterial paidMaterial = paidMaterials.get(i);
                                                    if (paidMaterial.getFilename().equals(deepLinkFileName)) {

                                                        adapter.deepLinkFileDownload(i);
                                                        study_material_listView.setSelection(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                }

                                // message is checked separately from result, so one reply can both
                                // fill the list and show a toast.
                                if (jsonObject.has("message")) {

                                    String message = jsonObject.getString("message");
                                    filler.showToast(message);
                                }


                            } catch (IOException | JSONException | ClassNotFoundException e) {

                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        Log.i(TAG, "onFailure: ");

                        t.printStackTrace();
                    }
                });

    }

    private void onBackPressed(View view) {

        // The key listener fires only while this root view holds focus, so it is made focusable
        // and focused first. Acting only on ACTION_UP handles each Back press once, and returning
        // true stops the activity from also handling it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Fragment fragment = new HomeFragment();
                    replaceFragment(fragment);

                    return true;
                } else
                    return false;
            }
        });
    }

    @Subscribe
    public void onProgressUpdate(Download download) {

        if (adapter != null) {
            // The true flag marks progress for the deep-linked file. Example: with
            // deepLinkFileName notes.pdf, a Download named notes.pdf is passed with true and any
            // other with false; with no deep link every event gets false. Events that arrive
            // before the adapter exists are dropped.
            if (deepLinkFileName != null) {

                if (deepLinkFileName.equals(download.getFile_name())) {

                    adapter.updateProgress(download, true);
                }
                else {

                    adapter.updateProgress(download, false);
                }
            }
            else {

                adapter.updateProgress(download, false);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        OttoEventBus.getBus().unregister(this);
    }


    private void init(View view) {

        study_material_listView = view.findViewById(R.id.study_material_listView);
        material_type_tx = view.findViewById(R.id.material_type_tx);
    }

    private int replaceFragment(Fragment fragment) {

        // Replaces the activity's R.id.frame container, so the hosting activity must have one; the
        // returned int is the commit's identifier.
        return this.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame, fragment).commit();
    }

    @Override
    public void data(Intent data) {

        // Intents that arrive before the list has loaded are dropped.
        if (adapter != null)
            adapter.data(data);
    }
}
