/*
 * Drives a paged set of intro slides built from parallel arrays, one entry per page.
 * instantiateItem inflates a fresh view for each position, fills it from the arrays at that index,
 * adds it to the container and returns the view itself as the page key. destroyItem removes that
 * same view when the pager drops the page.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;

public class ViewPagerAdapter extends PagerAdapter {

    Context context;

    LinearLayout linearLayout;

    ImageView intro_image_iv;

    /**
     * These fields are reassigned on every instantiateItem call, so they point at the widgets of
     * the most recently built page only.
     */
    TextView heading1_tx, heading2_tx,  subHeading1_tx, subHeading2_tx;

    String[] heading1, heading2, subHeading1,subHeading2;

    /**
     * intro_img holds image resource ids; intro_color holds resource ids that are read as integers
     * to form the background colour.
     */
    int[] intro_img,intro_color;

    public ViewPagerAdapter(Context context, String[] heading1, String[] heading2, String[] subHeading1, String[] subHeading2, int[] intro_img, int[] intro_color) {
        this.context = context;
        this.heading1 = heading1;
        this.heading2 = heading2;
        this.subHeading1 = subHeading1;
        this.subHeading2 = subHeading2;
        this.intro_img=intro_img;
        this.intro_color=intro_color;
    }

    @Override
    public int getCount() {
        // The page count follows heading1, so every other array must be at least as long or
        // instantiateItem throws ArrayIndexOutOfBoundsException.
        return heading1.length;
    }
    @Override
    public boolean isViewFromObject(View sView, Object object) {
        // A simple identity check works because instantiateItem returns the page view itself as
        // its key.
        return (sView == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_adapter,container,false);

        linearLayout = view.findViewById(R.id.linearLayout);

        intro_image_iv = view.findViewById(R.id.intro_image_iv);

        heading1_tx = view.findViewById(R.id.heading1_tx);

        heading2_tx = view.findViewById(R.id.heading2_tx);

        subHeading1_tx = view.findViewById(R.id.subHeading1_tx);

        subHeading2_tx = view.findViewById(R.id.subHeading2_tx);

        // The colour is read as an integer resource, so intro_color must contain integer resource
        // ids, not raw colour values.
        linearLayout.setBackgroundColor(context.getResources().getInteger(intro_color[position]));

        intro_image_iv.setImageResource(intro_img[position]);

        heading1_tx.setText(heading1[position]);

        // An empty second heading hides its text view; since each page is inflated fresh, the
        // other pages are unaffected.
        if(heading2[position].equals("")) {

            heading2_tx.setVisibility(View.GONE);

        }
        else {

            heading2_tx.setText(heading2[position]);
        }

        subHeading1_tx.setText(subHeading1[position]);

        // Same rule as heading2: an empty string hides the second subheading instead of showing a
        // blank line.
        if(subHeading2[position].equals("")) {

            subHeading2_tx.setVisibility(View.GONE);

        }
        else {

            subHeading2_tx.setText(subHeading2[position]);
        }

        // The view must be in the container before it is returned, or the pager has nothing to
        // display for this page.
        container.addView(view);

        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position,Object object) {
        // object is the view returned by instantiateItem for this page, so removing it undoes the
        // addView there.
        container.removeView((View) object);
    }
}
