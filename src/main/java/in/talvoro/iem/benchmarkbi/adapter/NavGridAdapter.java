/*
 * Fills a grid menu with cells that each show a text label, an icon and their own background
 * drawable, with the three values taken from three parallel lists at the same index. The icon list
 * sets the cell count, so the label and drawable lists must be at least as long. getView reuses
 * cells through a ViewHolder, hides text and icon in the last two cells, and fills a cell only
 * when its label or icon id is non-zero. changeData swaps one icon id and redraws the grid.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.List;

public class NavGridAdapter extends BaseAdapter {
    private static final String TAG = "NavGridAdapter";
    List<Integer> sub_categories;
    List<Integer> images;
    Context context;
    LayoutInflater inflater;
    Filler filler;
    List<Drawable> drawables;

    public NavGridAdapter(Context context,List<Integer> sub_categories,
                          List<Integer> images, List<Drawable> drawables) {
        this.sub_categories = sub_categories;
        this.images = images;
        this.context = context;
        this.drawables = drawables;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getCount() {
        // The icon list sets the count; sub_categories and drawables are read at the same
        // positions, so a shorter one throws IndexOutOfBoundsException.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

             convertView = inflater.inflate(
                        R.layout.sub_category_grid, parent,
                        false);


            holder.nav_sub_cate_tx = convertView.findViewById(R.id.nav_sub_cate_tx);
            holder.sub_img_iv = convertView.findViewById(R.id.sub_img_iv);
            holder.sub_menu_layout = convertView.findViewById(R.id.sub_menu_layout);



            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        filler = new Filler(context);

        final Integer category = sub_categories.get(position);
        final Integer imageResource = images.get(position);


        // The last two cells are shown without text or image; every other cell shows both, also
        // when its view was recycled from one of those two.
        if ((position == images.size()-1 )) {

            holder.nav_sub_cate_tx.setVisibility(View.GONE);
            holder.sub_img_iv.setVisibility(View.GONE);

        }else if ((position == images.size()-2 ))
         {

            holder.nav_sub_cate_tx.setVisibility(View.GONE);
            holder.sub_img_iv.setVisibility(View.GONE);

        } else {
            holder.nav_sub_cate_tx.setVisibility(View.VISIBLE);
            holder.sub_img_iv.setVisibility(View.VISIBLE);
        }



        if (position % 2 == 0) {

            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // both even and odd positions take the drawable at their own index.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
                holder.sub_menu_layout.setBackgroundDrawable(drawables.get(position));
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.sub_menu_layout.setBackground(drawables.get(position));
            }

        } else {

            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
                holder.sub_menu_layout.setBackgroundDrawable(drawables.get(position));
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.sub_menu_layout.setBackground(drawables.get(position));
            }
        }




        // The label Integer is used as a string resource id, so it must be a valid id whenever
        // this branch runs; a cell whose label and icon are both 0 is left as it was.
        if (!category.equals(0) || !imageResource.equals(0)) {

            holder.nav_sub_cate_tx.setText(category.intValue());
            holder.sub_img_iv.setImageResource(imageResource);
        }

        return convertView;

    }

    /**
     * Writes into the caller's list in place and keeps that list as the adapter's source, so the
     * caller sees the change too; for example changeData(list, 2, id) replaces the icon at index 2
     * and redraws.
     */
    public void changeData(List<Integer> images, int position, int drawble){

        List<Integer> imgs = images;
        imgs.set(position, drawble);
        this.images = imgs;

        notifyDataSetChanged();
    }

    private class ViewHolder {

        TextView nav_sub_cate_tx;
        ImageView sub_img_iv;
        LinearLayout sub_menu_layout;
    }
}
