/*
 * Shows each NotifyIndex as a list row holding only its heading, inflating notify_list_item for a
 * new row and reusing it through a cached ViewHolder when the list recycles views.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.NotifyIndex;

import java.util.List;

public class NotifyListAdapter extends BaseAdapter {

    private static final String TAG ="NotifyListAdapter" ;
    List<NotifyIndex> notifyIndices;
    Context context;

    public NotifyListAdapter(Context context, List<NotifyIndex> notifyIndices) {
        this.notifyIndices = notifyIndices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return notifyIndices.size();
    }

    @Override
    public Object getItem(int position) {
        return notifyIndices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyListAdapter.ViewHolder viewHolder;

        // A new row is inflated and its heading view cached in the tag; a recycled row reads that
        // cached holder back.
        if (convertView == null) {
            viewHolder = new NotifyListAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.notify_list_item, parent, false);
            viewHolder.heading_tx = convertView.findViewById(R.id.heading_tx);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final NotifyIndex notifyIndex = notifyIndices.get(position);
        viewHolder.heading_tx.setText(notifyIndex.getHeading());
        return convertView;
    }

    /**
     * Caches the heading view so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView heading_tx;
    }
}
