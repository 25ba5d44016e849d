/*
 * Binds a list of Comments to the row layout supplied by the caller, for a ListView: user name, a
 * date formatted by Filler, and the comment text. Each bind also reads the text-size setting
 * through Filler and resizes the row's text. Rows are recycled through a ViewHolder stored as the
 * view's tag. updateCommments swaps in a new list and redraws.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.Comments;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {
    List<Comments> comments;
    Context context;
    int layout;
    LayoutInflater inflater;
    Filler filler;

    /**
     * The layout must contain user_name_tx, comment_date_tx and user_comments_tx, because getView
     * looks these ids up.
     */
    public CommentsAdapter(List<Comments> comments, Context context, int layout) {
        this.comments = comments;
        this.context = context;
        this.layout = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentsAdapter.ViewHolder vh;
        // A new row inflates the layout and caches its three views in a holder set as the tag. A
        // recycled row takes the holder back from its tag, so findViewById runs once per row view.
        if (convertView == null) {
            vh = new CommentsAdapter.ViewHolder();
            convertView = inflater.inflate(layout, parent, false);
            vh.user_name_tx = convertView.findViewById(R.id.user_name_tx);
            vh.comment_date_tx = convertView.findViewById(R.id.comment_date_tx);
            vh.user_comments_tx = convertView.findViewById(R.id.user_comments_tx);
            convertView.setTag(vh);
        } else {
            vh = (CommentsAdapter.ViewHolder) convertView.getTag();
        }

        filler = new Filler(context);

        Comments c = comments.get(position);


        vh.user_name_tx.setText(c.getUserName());
        vh.comment_date_tx.setText(filler.getDateString(c.getDate()));
        vh.user_comments_tx.setText(c.getComment());

        fontSize(vh);

        return convertView;
    }

    /**
     * Sets sizes in sp, the unit setTextSize(float) uses. "small" gives 16 for name and comment
     * and 16 for the date, "medium" gives 18 and 17, "large" gives 20 and 18. A blank or unlisted
     * setting leaves the views at their current sizes.
     */
    private void fontSize(CommentsAdapter.ViewHolder vh) {

        String textSize = filler.getTextSize();
        if (!textSize.trim().isEmpty()) {
            switch (textSize) {
                case "small":
                    textSize(16.0f, vh);
                    textSizeDate(16, vh);
                    break;

                case "medium":
                    textSize(18.0f, vh);
                    textSizeDate(17, vh);
                    break;
                case "large":
                    textSize(20.0f, vh);
                    textSizeDate(18, vh);
                    break;

            }
        }

    }

    private void textSizeDate(int textSize, CommentsAdapter.ViewHolder vh) {
        vh.comment_date_tx.setTextSize(textSize);

    }

    private void textSize(float textSize, CommentsAdapter.ViewHolder vh) {
        vh.user_name_tx.setTextSize(textSize);
        vh.user_comments_tx.setTextSize(textSize);

    }

    private class ViewHolder {
        TextView user_name_tx, comment_date_tx, user_comments_tx;


    }

    /**
     * Stores the given list reference as it is, then notifyDataSetChanged makes the ListView
     * rebind its rows.
     */
    public void updateCommments(List<Comments> comment) {

        comments = comment;
        notifyDataSetChanged();
    }
}
