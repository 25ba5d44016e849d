/*
 * Shows one or more news items in a swipeable pager and follows one of two paths. If the intent
 * carries "news_id", the list is fetched asynchronously through apil, gunzipped, and parsed from
 * the JSON "result" field into NewsIndex objects. Otherwise the list and the starting position
 * come straight from the intent extras. Both paths end in setAdap, which relies on init having
 * already looked up the pager.
 */
package in.talvoro.iem.benchmarkbi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import in.talvoro.iem.benchmarkbi.adapter.GkExamPagerAdapter;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GkExamItemActivity extends AppCompatActivity implements Scont {
    private static final String TAG = "GkExamItemActivity";

    ViewPager viewpager;
    String news_id;
    List<NewsIndex> newsIndices;

    /**
     * Only values above 0 move the pager, so the default of -1 and a passed 0 both show the first
     * item. On the news_id path this field stays -1.
     */
    int position = -1;
    Filler filler;
    ImageButton back_arrow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_notify_item);
        filler = new Filler(this);
        news_id = getIntent().getStringExtra("news_id");
        // init must come before either path, since setAdap uses viewpager and the network path may
        // call it as soon as the response arrives.
        init();
        if (news_id == null) {
            newsIndices = getIntent().getParcelableArrayListExtra("newsIndices");
            position = getIntent().getIntExtra("position", 0);
            if (newsIndices != null && newsIndices.size() > 0) {
                setAdap();
            }
        } else {
            getNews();
        }
    }

    private void getNews() {
        // Retrofit delivers Android callbacks on the main thread, so onResponse can build the
        // adapter and touch views directly.
        apil.getNews(news_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The response body is gzip-compressed JSON; it is decompressed, decoded
                        // as UTF-8 and read into one string before parsing.
                        GZIPInputStream FGIS = new GZIPInputStream(response.body().byteStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(FGIS, "UTF-8"));
                        String raw_string = filler.streamToString(reader);
                        JSONObject jsonObject = new JSONObject(raw_string);
                        // "result" and "message" are checked independently, so a response may both
                        // fill the pager and show a toast. A response with neither key does
                        // nothing visible.
                        if (jsonObject.has("result")) {
                            Log.i(TAG, "onResponse: getNews success");
                            String result = jsonObject.getString("result");
                            List<NewsIndex> newsIndices =
                                    filler.stringToPojo(result, NewsIndex.class);
                            if (newsIndices != null && newsIndices.size() > 0) {
                                // The local list shadows the field, so the field is assigned
                                // explicitly before setAdap reads it.
                                GkExamItemActivity.this.newsIndices = newsIndices;
                                setAdap();
                            } else {
                                Log.i(TAG, "onResponse: no news found");
                            }
                        }
                        if (jsonObject.has("message")) {
                            String message = jsonObject.getString("message");
                            filler.showToast(message);
                        }
                    } catch (IOException | JSONException | ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases the body on both the success and the
                        // exception paths.
                        response.body().close();
                    }
                } else {
                    Log.i(TAG, "onResponse: getNews failure");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure: getNews");
                t.printStackTrace();
            }
        });
    }

    private void init() {
        viewpager = findViewById(R.id.viewpager);
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setAdap() {
        Log.i(TAG, "setAdap: ");
        GkExamPagerAdapter adapter =
                new GkExamPagerAdapter(this, newsIndices);
        viewpager.setAdapter(adapter);
        if (position > 0) {
            viewpager.setCurrentItem(position);
        }
    }
}
