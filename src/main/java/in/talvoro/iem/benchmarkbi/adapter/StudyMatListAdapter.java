/*
 * Lists study-material categories, each row showing the category name, the drawable at the same
 * index in drawables, and a share button. Rows are recycled through a ViewHolder kept in the
 * view's tag. Tapping share builds a description from the name with its extension removed by
 * Filler.removeExtenstion and passes it, the stripped name and the raw name to DeepLink, which
 * then shares the link.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.utils.DeepLink;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.List;

public class StudyMatListAdapter extends BaseAdapter{
    private static final String TAG = "StudyMatListAdapter";
    private Context context;
    LayoutInflater inflater;
    List<String> categoriesList ;
    List<Drawable> drawables;

    /**
     * drawables is read by the same index as categoriesList, so it must be at least as long or
     * getView throws IndexOutOfBoundsException.
     */
    public StudyMatListAdapter(Context context, List<String> categoriesList, List<Drawable> drawables) {
        this.context = context;
        this.categoriesList = categoriesList;
        this.drawables = drawables;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categoriesList.size();
    }

    @Override
    public Object getItem(int i) {
        return categoriesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Views are looked up once per inflated row; a recycled row takes the cached holder from
        // its tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.study_materials_category_items, parent, false);
            viewHolder.category_tx = convertView.findViewById(R.id.category_tx);
            viewHolder.study_materials_category_iv = convertView.findViewById(R.id.study_materials_category_iv);
            viewHolder.share_iv = convertView.findViewById(R.id.share_iv);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below captures this row's name.
        final String text = categoriesList.get(position);
        Drawable drawable = drawables.get(position);
        viewHolder.category_tx.setText(text);
        viewHolder.study_materials_category_iv.setImageDrawable(drawable);
        // A new listener replaces the old one on each bind, so a recycled row shares its current
        // category, not the one it showed before.
        viewHolder.share_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String desc = "Awesome Materials available in \""+ Filler.removeExtenstion(text)+"!\" Check the Bench Mark App..";
                // The stripped name and the description go in alongside the unstripped name, so
                // both forms of the name reach DeepLink.
                DeepLink deepLink = new DeepLink(context, "1000", Filler.removeExtenstion(text), desc, text);
                deepLink.linkShare();
            }
        });
        return convertView;
    }
    private class ViewHolder{
        TextView category_tx;
        ImageView study_materials_category_iv;
        ImageView share_iv;
    }
}
