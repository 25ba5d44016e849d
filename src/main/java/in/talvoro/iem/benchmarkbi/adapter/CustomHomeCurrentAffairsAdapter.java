/*
 * Feeds a RecyclerView of current-affairs news items, each showing a heading, a category icon and
 * a thumbnail. onBindViewHolder picks the icon from the sub-category, then lets the main category
 * override it. An item with a video URL gets a YouTube thumbnail and a play button that opens the
 * standalone YouTube player. Any other item gets a news image built from Constants.NEWS_IMG_URL
 * and its news id. Taps on a row go to the supplied OnItemClickListener. The context captured in
 * onCreateViewHolder is used by later binds and by the click handlers.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.OnItemClickListener;

import java.util.List;

public class CustomHomeCurrentAffairsAdapter extends RecyclerView.Adapter<CustomHomeCurrentAffairsAdapter.ViewHolder> {
    List<NewsIndex> newsIndices;
    Context context;
    OnItemClickListener listener;
    private static final String TAG = CustomHomeCurrentAffairsAdapter.class.getSimpleName();


    public CustomHomeCurrentAffairsAdapter(List<NewsIndex> newsIndices, OnItemClickListener listener) {
        this.newsIndices = newsIndices;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_current_affairs_list, parent, false);
        // Taken from the inflated view. The play button casts it to Activity, so the list must be
        // hosted in an Activity context.
        context = view.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final NewsIndex newsIndex = newsIndices.get(position);
        holder.news_heading.setText(newsIndex.getHeading());
        Log.i(TAG, "onBindViewHolder: "+newsIndex.getSub_category());
        // Any sub-category not listed here gets the carousel icon.
        switch (newsIndex.getSub_category()) {
            case "Business News":
                holder.category_iv.setImageResource(R.drawable.ic_business_center_white_24dp);
                break;

            case "Banking News":
                holder.category_iv.setImageResource(R.drawable.ic_card_travel_white_24dp);
                break;
            case "Trending":
                holder.category_iv.setImageResource(R.drawable.ic_trending_up_white_24dp);
                break;
            case "National":
                holder.category_iv.setImageResource(R.drawable.ic_account_balance_white_24dp);
                break;
            case "International":
                holder.category_iv.setImageResource(R.drawable.ic_public_white_24dp);
                break;
            case "Sports News":
                holder.category_iv.setImageResource(R.drawable.ic_pool_white_24dp);
                break;
            case "Appointments":
                holder.category_iv.setImageResource(R.drawable.ic_event_note_white_24dp);
                break;
            case "Awards & Honors":
                Log.i(TAG, "onBindViewHolder: AWRADS");
                holder.category_iv.setImageResource(R.drawable.ic_pages_white_24dp);
                break;
            default:
                holder.category_iv.setImageResource(R.drawable.ic_view_carousel_white_24dp);
                break;
        }
        // Runs after the sub-category switch, so the main category "GK Updates" replaces whatever
        // icon that switch chose.
        switch (newsIndex.getMain_category()) {
            case "GK Updates":
                holder.category_iv.setImageResource(R.drawable.ic_local_library_white_24dp);
                break;
        }

        if (newsIndex.getVdo_url() != null && !newsIndex.getVdo_url().isEmpty()) {
            String vdo_url = newsIndex.getVdo_url();
            final String[] vdo = vdo_url.split("/");
            Log.i("HomeCurrent", "vdo_url" + vdo_url);
            // the video id is the last 11 characters of the fourth path segment
            final String videoId = vdo[3].substring(vdo[3].length() - 11);
            // Loads YouTube's mqdefault still image for the extracted video id.
            String path = "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
            Log.i("HomeCurrent", "getView: Path " + path);

            // Visibility is set in both branches because holders are recycled. A row reused from a
            // video item would otherwise keep its play button.
            holder.news_play_button_image.setVisibility(View.VISIBLE);
            holder.news_play_button_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Arguments are developer key, video id, start time 0 ms, autoplay on,
                    // lightbox mode off.
                    context.startActivity(YouTubeStandalonePlayer.createVideoIntent((Activity) context, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false));
                }
            });

            Picasso.with(context).load(path).fit().centerCrop().into(holder.current_affairs_image);

        } else {
            String path = Constants.NEWS_IMG_URL + newsIndex.getNEWS_ID() + ".jpg";
            holder.news_play_button_image.setVisibility(View.GONE);
            Picasso.with(context).load(path).fit().centerCrop().into(holder.current_affairs_image);
        }

        // newsIndex is final and captured here, so the listener reports the item bound at this
        // position.
        holder.current_affairs_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(newsIndex);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsIndices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView category_iv, current_affairs_image, news_play_button_image;
        public TextView category_tx, news_heading;
        public LinearLayout current_affairs_list;


        public ViewHolder(View itemView) {
            super(itemView);
            current_affairs_list = itemView.findViewById(R.id.current_affairs_list);
            news_heading = itemView.findViewById(R.id.news_heading);
            category_iv = itemView.findViewById(R.id.category_iv);
            current_affairs_image = itemView.findViewById(R.id.current_affairs_image);
            news_play_button_image = itemView.findViewById(R.id.news_play_button_image);


        }
    }
}
