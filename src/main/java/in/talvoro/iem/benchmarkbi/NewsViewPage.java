package in.talvoro.iem.benchmarkbi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.adapter.CommentsAdapter;
import in.talvoro.iem.benchmarkbi.adapter.NewsViewPagerAdapter;
import in.talvoro.iem.benchmarkbi.model.Comments;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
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

/**
 * Shows one news item with its comments and lets the user post a comment. The item comes from the
 * "NewsIndex" extra or, when only a "news_id" extra is given, from a server fetch. The item's row,
 * with its bookmark, share, screenshot and play buttons, is the one NewsViewPagerAdapter builds.
 */
public class NewsViewPage extends AppCompatActivity implements Scont {
    private static final String TAG = "NewsViewPage";

    ListView comments_list;
    EditText comment_et;
    Button post_comment_bt;
    Filler filler;
    NewsIndex newsIndex;
    CommentsAdapter commentsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_page);
        filler = new Filler(this);
        init();
        newsIndex = getIntent().getParcelableExtra("NewsIndex");
        if (newsIndex != null) {
            setData();
        } else if (getIntent().getStringExtra("news_id") != null) {
            getNews(getIntent().getStringExtra("news_id"));
        }
    }

    private void init() {
        comments_list = findViewById(R.id.comments_list);
        comment_et = findViewById(R.id.comment_et);
        post_comment_bt = findViewById(R.id.post_comment_bt);
        post_comment_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
    }

    private void setData() {
        List<NewsIndex> newsIndices = new ArrayList<>();
        newsIndices.add(newsIndex);
        View newsView = new NewsViewPagerAdapter(this, newsIndices).getView(0, null, comments_list);
        // The card opens this page from a news list; here it would only open the page again.
        newsView.findViewById(R.id.cardView).setOnClickListener(null);
        comments_list.addHeaderView(newsView);
        showComments(newsIndex.getComments());
    }

    private void showComments(List<Comments> comments) {
        newsIndex.setComments(comments != null ? comments : new ArrayList<Comments>());
        if (commentsAdapter == null) {
            commentsAdapter = new CommentsAdapter(newsIndex.getComments(), this, R.layout.comments_list_item);
            comments_list.setAdapter(commentsAdapter);
        } else {
            commentsAdapter.updateCommments(newsIndex.getComments());
        }
    }

    /**
     * Fetches the item by id; for an item already shown only its comments are refreshed.
     */
    private void getNews(String news_id) {
        apil.getNews(news_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        GZIPInputStream gStream = new GZIPInputStream(response.body().byteStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(gStream, "UTF-8"));
                        String raw_string = filler.streamToString(reader);
                        JSONObject jsonObject = new JSONObject(raw_string);
                        if (jsonObject.has("result")) {
                            String result = jsonObject.getString("result");
                            List<NewsIndex> newsIndices = filler.stringToPojo(result, NewsIndex.class);
                            if (newsIndices != null && newsIndices.size() > 0) {
                                if (newsIndex == null) {
                                    newsIndex = newsIndices.get(0);
                                    setData();
                                } else {
                                    showComments(newsIndices.get(0).getComments());
                                }
                            }
                        }
                        if (jsonObject.has("message")) {
                            filler.showToast(jsonObject.getString("message"));
                        }
                    } catch (IOException | JSONException | ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else Log.i(TAG, "onResponse: getNews failure");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure: getNews");
                t.printStackTrace();
            }
        });
    }

    /**
     * Posts the typed comment under the signed-in user's name and id, then reloads the item so the
     * list shows the comments as the server holds them.
     */
    private void postComment() {
        String comment = comment_et.getText().toString().trim();
        if (newsIndex == null || comment.isEmpty()) return;
        apil.postComments(filler.getUserName(), filler.getUserID(), comment, newsIndex.getNEWS_ID())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            comment_et.setText("");
                            getNews(newsIndex.getNEWS_ID());
                        } else Log.i(TAG, "onResponse: postComments failure");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.i(TAG, "onFailure: postComments");
                        t.printStackTrace();
                    }
                });
    }
}
