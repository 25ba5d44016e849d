/*
 * Supplies one swipeable page per news item, each with a heading, date, category, subcategory and
 * the item's HTML content in a WebView. instantiateItem inflates a fresh page, lets init store its
 * child views in fields, then has setData fill those fields from the item at that position. The
 * page view itself is the key object, which isViewFromObject and destroyItem depend on.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.ArrayList;
import java.util.List;

public class GkExamPagerAdapter extends PagerAdapter {
    private static final String TAG = "GkExamPagerAdapter";
    Context context;
    Filler filler;
    List<NewsIndex> newsIndices;
    WebView webview;
    /**
     * These fields hold the views of the page inflated most recently; they only refer to the right
     * page between init and setData inside one instantiateItem call.
     */
    TextView  news_heading,  news_date_tx, news_category_tx, news_subcategory_tx;
    ArrayList<Integer> views;

    public GkExamPagerAdapter(Context context, List<NewsIndex> newsIndices) {
        this.newsIndices = newsIndices;
        this.context = context;
        filler = new Filler(context);

        views = new ArrayList<>(newsIndices.size());
        for (int i=0; i<newsIndices.size(); i++)
            views.add(View.GONE);
    }
    @Override
    public int getCount() {
        return newsIndices.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a view belongs to a key only when
        // they are the same object.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.notify_page_item,container,false);
        // init must run first: setData writes into the fields that init assigns.
        init(view);
        NewsIndex newsIndex = newsIndices.get(position);
        setData(newsIndex);
        container.addView(view);
        return view;
    }

    private void setData(NewsIndex newsIndex) {

        // Underscores become spaces for display, so "General_Studies" shows as "General Studies".
        String main_category  = newsIndex.getMain_category().replace("_", " ");
        Log.i(TAG, "setData: " + main_category);
        String heading = newsIndex.getHeading();
        // A null or whitespace-only heading hides the heading view; every page is freshly
        // inflated, so nothing hidden carries over to another item.
        if (heading!=null){
            if(!heading.trim().isEmpty()){
                news_heading.setText(heading);
            }else {
                news_heading.setVisibility(View.GONE);
            }
        }else {
            news_heading.setVisibility(View.GONE);
        }
        news_date_tx.setText(filler.getDateString(newsIndex.getDate()));
        news_category_tx.setText(main_category);
        news_subcategory_tx.setText(newsIndex.getSub_category());
        // The content string is rendered as HTML as it is, so "#" and "%" are not read as URL
        // escapes.
        webview.loadDataWithBaseURL(null, newsIndex.getContent(),
                "text/html", "UTF-8", null);

    }

    private void init(View view) {
        webview = view.findViewById(R.id.webview);
        news_heading = view.findViewById(R.id.news_heading);
        news_date_tx = view.findViewById(R.id.news_date_tx);
        news_category_tx = view.findViewById(R.id.news_category_tx);
        news_subcategory_tx = view.findViewById(R.id.news_subcategory_tx);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView from instantiateItem when the pager drops the page.
        container.removeView((View) object);
    }
}
