/*
 * Builds one pager page per NotifyIndex, showing heading, date, main category, a fixed
 * "Notification" label and the HTML content in a WebView. instantiateItem inflates a fresh page,
 * init points the adapter's view fields at that page's children, and setData fills them, so init
 * must run before setData for the same page; the fields always refer to the page created last.
 * Each page serves as its own key and is removed from the container in destroyItem.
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
import in.talvoro.iem.benchmarkbi.model.NotifyIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.ArrayList;
import java.util.List;

public class NotifyPagerAdapter extends PagerAdapter {

    private static final String TAG = "NotifyPagerAdapter";
    List<NotifyIndex> notifyIndices;
     Context context;
     Filler filler;
    TextView news_category_tx;
    TextView news_date_tx;
    TextView news_heading;
    TextView news_subcategory_tx;
    WebView webview;
     ArrayList<Integer> views;


    public NotifyPagerAdapter(Context context, List<NotifyIndex> notifyIndices) {
         this.notifyIndices=notifyIndices;
         this.context=context;
         filler=new Filler(context);
        views = new ArrayList<>(notifyIndices.size());
        for (int i = 0; i < notifyIndices.size(); i++) {
            views.add(View.GONE);
        }

    }

    @Override
    public int getCount() {
        return notifyIndices.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

         // Pages are never reused; each call inflates a new layout.
         ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.notify_page_item, container, false);
            init(view);
              NotifyIndex notifyIndex = notifyIndices.get(position);
            setData(notifyIndex);
            // The page is added to the container before being returned, as the pager expects.
            container.addView(view);
            return view;
    }
    /**
     * Writes through the view fields set by init, so it fills whichever page was inflated last.
     */
    private void setData(NotifyIndex notifyIndex) {
        Log.i(TAG, "setData: " + notifyIndex.getMain_category());
        String heading = notifyIndex.getHeading();
        // The heading is hidden when null or blank, e.g. "   " trims to empty and is hidden.
        if (heading != null ) {
            if ( !heading.trim().isEmpty()) {
                news_heading.setText(heading);
            }else {
                news_heading.setVisibility(View.GONE);
            }
        }else {
            news_heading.setVisibility(View.GONE);
        }
        news_date_tx.setText(filler.getDateString(notifyIndex.getDate()));
        news_category_tx.setText(notifyIndex.getMain_category());
        String sub_category= "Notification";
        // Every page shows the same sub-category label, whatever the item holds.
        news_subcategory_tx.setText(sub_category);
        // loadDataWithBaseURL takes the HTML as it is, so "#" and "%" in it are not read as URL
        // escapes.
        webview.loadDataWithBaseURL(null, notifyIndex.getContent(), "text/html", "UTF-8", null);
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
        container.removeView((View) object);
    }


}
