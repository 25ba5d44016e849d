/*
 * Fetches notifications from the server and shows them in a ListView, opening a tapped item in
 * NotifyItemActivity. onCreateView creates the Filler and finds the list before it starts the
 * request, because the asynchronous callback uses both. The callback gzip-decompresses the
 * response body, parses it as a JSON object and turns its "result" string into NotifyIndex
 * objects, which fill the adapter. Releasing the back key returns to HomeFragment.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.NotifyItemActivity;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.NotifyListAdapter;
import in.talvoro.iem.benchmarkbi.model.NotifyIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;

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

public class NotificationFragment extends Fragment implements Scont {
    private static final String TAG = "NotificationFragment";
    ListView listView;
    /**
     * Set by the response callback; the click listener reads it later, so it holds the same list
     * the adapter shows.
     */
    List<NotifyIndex> notifyIndices;
    Filler filler;

    public NotificationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        filler = new Filler(getContext());
        init(view);
        onBackPressed(view);
        // The request is only enqueued here, and the list stays empty until a response arrives.
        getDataFromApi();
        return view;
    }

    private void init(View view) {
        listView = view.findViewById(R.id.listView);
    }

    private void onBackPressed(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = true;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Fragment fragment = new HomeFragment();
                    replaceFragment(fragment);
                }else {
                    handled = false;
                }
                return handled;
            }

            // Declared inside the listener class; it replaces R.id.frame with the given fragment
            // and returns the commit id.
            private int replaceFragment(Fragment fragment) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                return fragmentManager.beginTransaction().replace(R.id.frame,fragment).commit();
            }
        });
    }


    private void getDataFromApi() {
        // apil is not declared here and comes from Scont. The call runs asynchronously, so either
        // callback fires after onCreateView has returned.
        apil.getAllNewsD().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response that is not successful is dropped with no list, toast or log.
                if (response.isSuccessful()) {

                    try {
                        // The body is read as a gzip stream; a body that is not gzip data throws
                        // IOException, which is only printed below.
                        GZIPInputStream gzipInputStream = new GZIPInputStream(response.body().byteStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(gzipInputStream, "UTF-8"));
                        String raw_string = filler.streamToString(reader);
                        JSONObject jsonObject = new JSONObject(raw_string);

                        // Without a "result" key nothing is shown and no toast appears.
                        if (jsonObject.has("result")) {
                            Log.i(TAG, "onResponse: success");
                            String result = jsonObject.getString("result");
                             notifyIndices = filler.stringToPojo(result, NotifyIndex.class);

                            if (notifyIndices != null) {
                                if (notifyIndices.size() > 0){
                                    // The response can arrive after the fragment has left its
                                    // activity, so the adapter is only set while the fragment is
                                    // attached and has a context.
                                    if (!isDetached() && getContext() != null){
                                        NotifyListAdapter adapter = new NotifyListAdapter(getContext(),notifyIndices);
                                        listView.setAdapter(adapter);
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                Intent intent = new Intent(getContext(), NotifyItemActivity.class);
                                                // The whole list and the tapped position are passed
                                                // so the next screen can open at that item; the cast
                                                // needs stringToPojo to return an ArrayList of a
                                                // Parcelable type.
                                                intent.putParcelableArrayListExtra("notifyIndices" , (ArrayList<? extends Parcelable>) notifyIndices);
                                                intent.putExtra("position",position);
                                                getContext().startActivity(intent);
                                            }
                                        });
                                    }
                                }else {
                                    // Reached for an empty list; a null list shows the same toast
                                    // below.
                                    filler.showToast("No updates now. More contents coming soon..");
                                }
                            }else {
                                filler.showToast("No updates now. More contents coming soon..");
                            }
                        }
                    } catch (IOException | JSONException | ClassNotFoundException e) {
                        // Read, JSON and conversion errors are only printed, and the list view
                        // keeps whatever it showed before.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, and the screen shows no message.
                Log.i(TAG, "onFailure: ");
                t.printStackTrace();
            }
        });
    }
}
