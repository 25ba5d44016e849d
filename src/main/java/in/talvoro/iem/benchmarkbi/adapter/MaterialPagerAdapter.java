/*
 * Shows one tab per category name, each backed by a StudySubFragment. getItem scans the whole
 * material list and keeps only items whose folder equals that tab's category, then passes them to
 * the fragment in its argument Bundle. The category list decides both the page count and the page
 * titles, so tabs and filters always match.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.talvoro.iem.benchmarkbi.fragment.StudySubFragment;
import in.talvoro.iem.benchmarkbi.model.PaidMaterial;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.ArrayList;
import java.util.List;

public class MaterialPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "NotifyPagerAdapter";

    List<PaidMaterial> paidMaterials;
    Context context;
    List<String> categories;
    Filler filler;

    public MaterialPagerAdapter(FragmentManager fm,
                                 List<PaidMaterial> paidMaterials , List<String> categories) {
        super(fm);
        this.paidMaterials = paidMaterials;
        this.categories = categories;

        filler = new Filler(context);

    }

    // Builds a fragment holding the materials whose folder matches the category at <position>.
    @Override
    public Fragment getItem(int position) {



        List<PaidMaterial> selectedCategory = new ArrayList<>();

        // The category string serves both as this page's title and as its filter.
        String catogory = categories.get(position);

        for (int i = 0; i< paidMaterials.size(); i++) {

            PaidMaterial paidMaterial = paidMaterials.get(i);
            // Exact, case-sensitive equality: a material appears only on the tab whose name
            // matches its folder, and a category with no match gets an empty list.
            if(paidMaterial.getFolder().equals(catogory)){
                selectedCategory.add(paidMaterial);
            }

        }

        Fragment fragment = new StudySubFragment();
        Bundle bundle = new Bundle();

        // The cast holds because selectedCategory is built as an ArrayList; the fragment receives
        // it under the key "paidMaterials".
        bundle.putParcelableArrayList("paidMaterials", (ArrayList<? extends Parcelable>) selectedCategory);
        fragment.setArguments(bundle);

        return fragment;
    }

    // One page per category.
    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The same string used for filtering in getItem, so a tab's title names what its page
        // contains.
        return categories.get(position);
    }

}
