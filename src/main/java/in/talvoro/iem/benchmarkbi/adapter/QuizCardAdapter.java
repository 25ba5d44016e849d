/*
 * Binds a list of category names to cards in a list view. Each card shows its name. Tapping the
 * card's header strip does one of two things. Under a QuizTestCardFragment it hands the position
 * to that fragment. Under a QuizFullLengthFragment it flips that position's flag in `views` and
 * redraws, and getView then shows or hides the grid. When type is "FullLength", every bind
 * rebuilds a three-column grid of the exam panels found in the quiz indices for that card's
 * category. A "RAILWAYS" card instead opens QuizEmptyActivity with its matching quizzes, or shows
 * a toast when none match.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.QuizEmptyActivity;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.fragment.QuizFullLengthFragment;
import in.talvoro.iem.benchmarkbi.fragment.QuizTestCardFragment;
import in.talvoro.iem.benchmarkbi.model.FullLength;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizCardAdapter extends BaseAdapter {

    private static final String TAG = "QuizCardAdapter";
    private Context context;
    private List<String > catergories;
    private String type;
    Fragment fragment;
    List<QuizIndex> quizIndices;
    /**
     * One grid visibility flag per category, read by position in getView and flipped in
     * filterData. It is sized to the category list once, in the constructor.
     */
    ArrayList<Integer > views;
    /**
     * Built each time a row view is inflated. The latest instance replaces the previous one, and
     * filterDataforRailways uses it for its toast.
     */
    Filler filler;

    public QuizCardAdapter(Context context, List<String > catergories, String type, Fragment fragment, List<QuizIndex> quizIndices) {
        this.context = context;
        this.catergories = catergories;
        this.type = type;
        this.fragment = fragment;
        this.quizIndices = quizIndices;

        // The list starts empty, so add(i, ...) appends in order. Every grid begins collapsed with
        // GONE.
        views = new ArrayList<>(catergories.size());
        for (int i =0;i<catergories.size();i++){
            views.add(i,View.GONE);
        }
    }

    @Override
    public int getCount() {
        return catergories.size();
    }

    @Override
    public Object getItem(int position) {
        return  catergories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            // A fresh Filler is made only for newly inflated rows. Recycled rows reuse whichever
            // one was created last.
            filler = new Filler(context);
            convertView = LayoutInflater.from(context).inflate(R.layout.quiz_category_card, parent, false);

            holder.quiz_category_tx = convertView.findViewById(R.id.quiz_category_tx);
            holder.recycler_grid =convertView.findViewById(R.id.recycler_grid);
            holder.linearLayout =convertView.findViewById(R.id.linearLayout);
            holder.recycler_grid_card =convertView.findViewById(R.id.recycler_grid_card);

            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        String text = catergories.get(position);
        holder.quiz_category_tx.setText(text);

        // The listener is only set for "RAILWAYS" rows; a recycled view bound to any other
        // category loses it.
        if(catergories.get(position).equals("RAILWAYS")){
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDataforRailways(position);
                }
            });
        } else {
            convertView.setOnClickListener(null);
        }
        // The grid adapter is rebuilt on every bind, so a recycled card always lists panels for
        // its current category. Other types set no adapter here.
        if(type.equals("FullLength")) {
            setExpandableList(holder, position);
        }

        // Visibility is re-applied on every bind because a recycled view still carries the grid
        // state of the row it last showed.
        if(views.size()>0) {
            // Only a stored View.VISIBLE flag shows the grid; any other value collapses it.
            if (views.get(position) == View.VISIBLE) {
                holder.recycler_grid_card.setVisibility(View.VISIBLE);
            } else {
                hideGridView(holder);
            }
        }else{
            hideGridView(holder);
        }


        // The listener is replaced on each bind so that the captured position and holder belong to
        // the row now shown.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterData(position,holder);
            }
        });
        return convertView;
    }

    /**
     * Collects the quiz indices whose topic name equals this card's text, skipping null topic
     * names. If any match, they go to QuizEmptyActivity under "quiz_list". The cast to ArrayList
     * holds because indices is created as one.
     */
    private void filterDataforRailways(int position) {
        List<QuizIndex > indices = new ArrayList<>();
        for (int i=0;i<quizIndices.size();i++){
            QuizIndex quizIndex = quizIndices.get(i);
            if(quizIndex.getTopicName() != null && quizIndex.getTopicName().equals(catergories.get(position))){
                indices.add(quizIndex);
            }
        }
        if(indices.size()>0){
            Intent intent = new Intent(context, QuizEmptyActivity.class);
            intent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
            context.startActivity(intent);

        }else{
            filler.showToast("Sorry! No Quiz found for now. Update in progress...");
        }
    }

    private void hideGridView(ViewHolder holder){
        holder.recycler_grid_card.setVisibility(View.GONE);
    }

    /**
     * The click handler only switches the stored flag and attaches an animation. For example, at
     * position 2 a GONE flag becomes VISIBLE with zoom_in, and a second tap sets it back to GONE
     * with zoom_out. Any other fragment type does nothing.
     */
    private void filterData(int position, ViewHolder holder) {

        if(fragment instanceof QuizTestCardFragment){
            ((QuizTestCardFragment) fragment).filterData(position);
        }else if(fragment instanceof QuizFullLengthFragment){

            if(views.size()>0) {
                if (views.get(position) != View.VISIBLE) {
                    views.set(position, View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context,R.anim.zoom_in);
                    holder.recycler_grid_card.setAnimation(animation);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                    holder.recycler_grid_card.setAnimation(animation);
                    views.set(position,View.GONE);
                }
                // A redraw is needed because getView is where the stored flag is actually applied
                // to the grid card.
                notifyDataSetChanged();
                Log.i(TAG, "filterData: clicked");
            } else{
                Log.i(TAG, "filterData: clicked but not changed");
            }

            }
        }

    /**
     * Picks the exam panels for the card by its text: BANKING shows banking panels, INSURANCE
     * insurance panels, SSC the SSC panels; any other card gets an empty grid.
     */
    private void setExpandableList(ViewHolder holder, int position) {
        // setting expandable list view
        ArrayList<String > categories = new ArrayList<>();
        // indexOf turns the card text into a case number: "BANKING" gives 0, "INSURANCE" gives 1,
        // "SSC" gives 2. Any other text gives -1, which matches no case.
        switch (Arrays.asList("BANKING", "INSURANCE", "SSC").indexOf(catergories.get(position))){
            case 0:
                for (int i=0;i<quizIndices.size();i++){
                    QuizIndex quizIndex = quizIndices.get(i);
                    FullLength fullLength = quizIndex.getFullLength();
                    // Quizzes with no full-length entry or no exam panel are skipped. So are panel
                    // names not listed in this branch.
                    if(fullLength != null && fullLength.getExamPanel() != null) {
                    switch (fullLength.getExamPanel()) {
                        case "IBPS":
                            categories.add("IBPS");
                            break;
                        case "SBI":
                            categories.add("SBI");
                            break;
                        case "RBI":
                            categories.add("RBI");
                            break;
                        case "NABARD":
                            categories.add("NABARD");
                            break;
                        case "IPPB":
                            categories.add("IPPB");
                            break;
                    }
                }
                }
                break;
            case 1:

                for (int i=0;i<quizIndices.size();i++){
                    QuizIndex quizIndex = quizIndices.get(i);
                    FullLength fullLength = quizIndex.getFullLength();
                    if(fullLength != null && fullLength.getExamPanel() != null){
                    switch (fullLength.getExamPanel()) {
                        case "LIC":
                            categories.add("LIC");
                            break;
                        case "NICL":
                            categories.add("NICL");
                            break;
                        case "OICL":
                            categories.add("OICL");
                            break;
                        case "NIACL":
                            categories.add("NIACL");
                            break;
                    }

                }}
                break;
            case 2:
                for (int i=0;i<quizIndices.size();i++){
                    QuizIndex quizIndex = quizIndices.get(i);
                    FullLength fullLength = quizIndex.getFullLength();
                    if(fullLength != null && fullLength.getExamPanel() != null) {
                        switch (fullLength.getExamPanel()) {
                            case "SSC CGL":
                                categories.add("SSC CGL");
                                break;
                            case "SSC CHSL":
                                categories.add("SSC CHSL");
                                break;
                        }
                    }

                }
                break;
        }
        Set<String> stringSet = new HashSet<>(); // removing duplicates
        stringSet.addAll(categories);
        // The set drops repeats, so three IBPS quizzes give a single IBPS tile. HashSet keeps no
        // insertion order, so the tile order need not follow quizIndices.
        categories.clear();
        categories.addAll(stringSet);


        // The grid adapter gets the deduplicated panel names, the full unfiltered quiz list and
        // this card's category text.
        FullLenghtGridAdapter adapter = new FullLenghtGridAdapter(context, categories, quizIndices,catergories.get(position));
        // The grid has three columns, so six panels fill two rows.
        GridLayoutManager lLayout = new GridLayoutManager(context, 3);
        holder.recycler_grid.setHasFixedSize(true);
        holder.recycler_grid.setLayoutManager(lLayout);
        holder.recycler_grid.setAdapter(adapter);

    }

    /**
     * Holds the row's child views, found once at inflation and reused on every later bind.
     */
    private class ViewHolder {
        TextView quiz_category_tx;
        RecyclerView recycler_grid;
        LinearLayout linearLayout;
        CardView recycler_grid_card;
    }

}
