/*
 * Binds a list of news items to rows of a list view, showing each item's heading, formatted date
 * and a picture. getView reuses row views through a ViewHolder stored as the view's tag, then
 * setData fills the row, using a Filler for the date. Items with a video link get a thumbnail
 * built from the video id and a play button that opens the YouTube standalone player; other items
 * load an image named after the news id. Each bound row also plays a slide animation whose
 * direction depends on whether the list is moving down or up.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.Constants;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.List;

public class GkExamAdapter  extends BaseAdapter{
    private static final String TAG = "GkExamAdapter";
    Context context;
    List<NewsIndex> newsIndices;
    LayoutInflater inflater;
    Filler filler;
    /**
     * Position of the row bound last; starting at -1 means the first bind, position 0, always
     * counts as moving down.
     */
    int lastPosition = -1;
    Animation animation;


    public GkExamAdapter(List<NewsIndex> newsIndices, Context context) {
        this.newsIndices = newsIndices;
        this.context = context;

        // Fetched once here and reused for every inflated row.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        return newsIndices.size();
    }

    @Override
    public NewsIndex getItem(int position) {
        return newsIndices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no row can be recycled: inflate one and cache its child views
        // in a holder so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();


            convertView = inflater.inflate(
                    R.layout.gk_exam_tips_items_view, parent,
                    false);

            holder.news_heading = convertView.findViewById(R.id.news_heading);
            holder.news_date_tx = convertView.findViewById(R.id.news_date_tx);
            holder.news_img = convertView.findViewById(R.id.news_img);
            holder.news_play_button_image = convertView.findViewById(R.id.news_play_button_image);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setData reads this field, so it must be assigned before setData is called.
        filler = new Filler(context);
        // Capture position and set to the TextViews
        final NewsIndex newsIndex = newsIndices.get(position);
        setData(holder,newsIndex);

        // Binding position 5 after 4 counts as scrolling down and uses push_up_in; binding 3 after
        // 4 uses push_up_out.
        animation = AnimationUtils.loadAnimation(
                context, (position > lastPosition) ? R.anim.push_up_in
                        : R.anim.push_up_out);
        convertView.startAnimation(animation);
        lastPosition = position;
        return convertView;
    }

    private void setData(final ViewHolder holder, NewsIndex newsIndex) {
        holder.news_heading.setText(newsIndex.getHeading());
        holder.news_date_tx.setText(filler.getDateString(newsIndex.getDate()));

        // Find image via Url

        if (newsIndex.getVdo_url()!=null && !newsIndex.getVdo_url().isEmpty()) {

            String[] vdo = newsIndex.getVdo_url().split("/");

            // The YouTube video id is the last 11 characters of the fourth path segment
            final String videoId = vdo[3].substring(vdo[3].length()-11);
            String path = "http://img.youtube.com/vi/"+ videoId + "/mqdefault.jpg";
            holder.news_play_button_image.setVisibility(View.VISIBLE);
            // The listener is set again on every bind so a recycled row always plays the video of
            // the item it now shows.
            holder.news_play_button_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast needs the adapter to have been built with an Activity as its
                    // context.
                    Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity)context,
                            "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
                    context.startActivity(intent);
                }
            });
            // fit() scales the image to the ImageView's size and centerCrop() fills it, cropping
            // the overflow.
            Picasso.with(context).load(path).fit().centerCrop().into(holder.news_img);
        }else {
            String path = Constants.NEWS_IMG_URL+newsIndex.getNEWS_ID()+".jpg";
            // Hidden here so a row recycled from a video item does not keep its play button.
            holder.news_play_button_image.setVisibility(View.GONE);
            Picasso.with(context).load(path).fit().centerCrop().into(holder.news_img);
        }

    }

    private class ViewHolder {
        TextView news_heading, news_date_tx;
        ImageView news_img, news_play_button_image;

    }
}
