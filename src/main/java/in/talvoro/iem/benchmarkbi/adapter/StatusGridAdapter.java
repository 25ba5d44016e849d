/*
 * Draws a grid of question numbers, styling each cell by the status string at the same index in
 * statusList. getView numbers cells from 1 and maps each of five status strings to a background
 * drawable and text colour, adding a tick for answered questions marked for review. Cells are
 * recycled through a ViewHolder kept in the view's tag, and updateStatus swaps in a new list and
 * redraws the grid.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;

import java.util.List;

public class StatusGridAdapter extends BaseAdapter{
    /**
     * These constants are the switch labels in getView, so list entries must equal them exactly,
     * case included, to be styled.
     */
    private static final String not_visited = "Not Visited";
    private static final String not_answered = "Not Answered";
    private static final String markedReview = "Marked for Review";
    private static final String markedReviewAnswd = "Marked for Review and Answered";
    private static final String answered = "Answered";
    private Context context;
    LayoutInflater inflater;
    List<String> statusList ;

    public StatusGridAdapter(Context context, List<String> statusList) {
        this.context = context;
        this.statusList = statusList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return statusList.size();
    }

    @Override
    public Object getItem(int i) {
        return statusList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0; the adapter relies on position, not ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A cell is inflated and its views looked up only once; recycled cells fetch the same
        // holder from the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.question_status_item, parent, false);
            viewHolder.questions_status_tx = convertView.findViewById(R.id.questions_status_tx);
            viewHolder.bookmark_iv = convertView.findViewById(R.id.bookmark_iv);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Numbers are 1-based, so position 0 shows "1".
        viewHolder.questions_status_tx.setText(String.valueOf(position+1));

        String status = statusList.get(position);
        // The tick shows only for a reviewed and answered question, so a recycled cell drops it.
        viewHolder.bookmark_iv.setVisibility(View.GONE);
        // A status matching none of the five cases leaves the cell's background and colour as they
        // were, including whatever a recycled cell last showed.
        switch (status){
            case not_visited:
                viewHolder.questions_status_tx.setTextColor(ContextCompat.getColor(context,R.color.light_gray));
                viewHolder.questions_status_tx.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.question_status_not_visited_bg));
                break;
            case not_answered:
                viewHolder.questions_status_tx.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.question_status_not_answered_bg));
                viewHolder.questions_status_tx.setTextColor(ContextCompat.getColor(context, R.color.card_4_dark));
                break;
            // Plain review and review-with-answer share the same background and white text; only
            // the tick below tells them apart.
            case markedReview:
                viewHolder.questions_status_tx.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.question_status_marked_for_review_bg));
                viewHolder.questions_status_tx.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case markedReviewAnswd:
                // Only this case shows bookmark_iv; it is hidden above for every other status.
                viewHolder.bookmark_iv.setVisibility(View.VISIBLE);
                viewHolder.bookmark_iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_done_white_18dp));
                viewHolder.questions_status_tx.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.question_status_marked_for_review_bg));
                viewHolder.questions_status_tx.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case answered:
                viewHolder.questions_status_tx.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.question_status_answered_bg));
                viewHolder.questions_status_tx.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
        }
        return convertView;
    }

    public void updateStatus(List<String> statusList){
        // The new list reference replaces the old one, and notifyDataSetChanged makes the grid
        // rebind its cells against it.
        this.statusList = statusList;
        notifyDataSetChanged();
    }

    /**
     * Caches the two views of one cell so recycling skips repeated findViewById calls.
     */
    private class ViewHolder{
        TextView questions_status_tx;
        ImageView bookmark_iv;
    }
}
