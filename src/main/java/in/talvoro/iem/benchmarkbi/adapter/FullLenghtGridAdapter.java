/*
 * Shows exam-panel names as cards in a RecyclerView and opens a quiz screen for the panel that is
 * tapped. The tap handler in ViewHolder routes on the adapter's category, which must be BANKING,
 * INSURANCE or SSC, to one of three for...List methods. With any other category a tap does
 * nothing. Each method keeps the quizIndices whose full-length exam panel equals the tapped label.
 * It passes them under "quiz_list", with a "title" and sometimes "examCategories", to
 * QuizEmptyActivity or, through initActivity, to QuizExamPanelActivity.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.QuizEmptyActivity;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.List;

public class FullLenghtGridAdapter extends RecyclerView.Adapter<FullLenghtGridAdapter.ViewHolder> {
    List<String> subCategories;
    Context context;
    List<QuizIndex> quizIndices;
    String category;
    private static final String TAG = "FullLenghtGridAdapter";

    /**
     * subCategories are both the card labels and the keys matched against each QuizIndex's exam
     * panel, so a label must equal its panel string exactly.
     */
    public FullLenghtGridAdapter(Context context, List<String> subCategories, List<QuizIndex> quizIndices, String category) {
        this.context = context;
        this.subCategories = subCategories;
        this.quizIndices = quizIndices;
        this.category = category;
    }

    /**
     * SSC panels always open QuizEmptyActivity with just the title and the filtered list, with no
     * exam categories.
     */
    private void forSSCList(int position, String examPanel) {
        List<QuizIndex> indices = new ArrayList<>();

        // The match uses case-sensitive equals, and every QuizIndex must have a non-null
        // full-length part. A panel with no matches still opens, with an empty list.
        for (QuizIndex quizIndex : quizIndices) {
            if (quizIndex.getFullLength().getExamPanel().equals(examPanel)) {
                indices.add(quizIndex);
            }

        }

        Intent mainIntent = new Intent(context, QuizEmptyActivity.class);
        Log.i(TAG, "forSSCList: title " + examPanel);
        mainIntent.putExtra("title", examPanel);
        // The cast holds because indices was created as an ArrayList. QuizIndex must be Parcelable
        // to travel as an extra.
        mainIntent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
        context.startActivity(mainIntent);


    }

    /**
     * Insurance panels always open QuizEmptyActivity. "LIC" adds the exam categories AAO and ADO.
     * Any other panel goes through the default case without categories.
     */
    private void forInsuranceList(int position, String examPanel) {
        List<QuizIndex> indices = new ArrayList<>();
        List<String> examCategories = new ArrayList<>();

        for (QuizIndex quizIndex : quizIndices) {
            if (quizIndex.getFullLength().getExamPanel().equals(examPanel)) {
                indices.add(quizIndex);
            }

        }

        Intent mainIntent;

        switch (examPanel) {
            case "LIC":
                examCategories.add("AAO");
                examCategories.add("ADO");

                mainIntent = new Intent(context, QuizEmptyActivity.class);
                mainIntent.putExtra("title", examPanel);
                mainIntent.putStringArrayListExtra("examCategories", (ArrayList<String>) examCategories);
                mainIntent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
                context.startActivity(mainIntent);
                break;

            default:
                Log.i(TAG, "onClick: indices size sub main " + indices.size());
                mainIntent = new Intent(context, QuizEmptyActivity.class);
                mainIntent.putExtra("title", examPanel);
                mainIntent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
                context.startActivity(mainIntent);
                break;
        }

    }

    /**
     * IBPS (PO, Clerk, RRB, SO), SBI (PO, Clerk, SO) and RBI (Assistant, Grade-B) go to
     * QuizExamPanelActivity through initActivity. NABARD opens QuizEmptyActivity with no
     * categories, and IPPB opens it with Prelims and Mains. A banking panel without a case opens
     * nothing.
     */
    private void forBankingList(int position, String examPanel) {
        List<QuizIndex> indices = new ArrayList<>();
        List<String> examCategories = new ArrayList<>();

        for (QuizIndex quizIndex : quizIndices) {
            if (quizIndex.getFullLength().getExamPanel().equals(examPanel)) {
                indices.add(quizIndex);
            }

        }

        Intent mainIntent;

        switch (examPanel) {
            case "IBPS":
                examCategories.add("PO");
                examCategories.add("Clerk");
                examCategories.add("RRB");
                examCategories.add("SO");

                initActivity(examCategories, indices, examPanel);
                break;

            case "SBI":
                examCategories.add("PO");
                examCategories.add("Clerk");
                examCategories.add("SO");
                initActivity(examCategories, indices, examPanel);
                break;

            case "RBI":
                examCategories.add("Assistant");
                examCategories.add("Grade-B");
                initActivity(examCategories, indices, examPanel);
                break;

            case "NABARD":

                Log.i(TAG, "onClick: indices size sub main " + indices.size());
                mainIntent = new Intent(context, QuizEmptyActivity.class);
                mainIntent.putExtra("title", examPanel);
                mainIntent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
                context.startActivity(mainIntent);

                break;
            case "IPPB":
                examCategories.add("Prelims");
                examCategories.add("Mains");

                mainIntent = new Intent(context, QuizEmptyActivity.class);
                mainIntent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
                mainIntent.putStringArrayListExtra("examCategories", (ArrayList<String>) examCategories);
                mainIntent.putExtra("title", examPanel);
                context.startActivity(mainIntent);

                break;

        }


    }


    /**
     * Uses the same extra keys as the QuizEmptyActivity launches, so both screens read
     * "quiz_list", "examCategories" and "title".
     */
    private void initActivity(List<String> examCategories, List<QuizIndex> indices, String examPanel) {
        Intent mainIntent = new Intent(context, QuizExamPanelActivity.class);

        mainIntent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
        mainIntent.putStringArrayListExtra("examCategories", (ArrayList<String>) examCategories);
        mainIntent.putExtra("title", examPanel);
        context.startActivity(mainIntent);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        final View view = LayoutInflater.from(context).inflate(R.layout.quiz_sub_category_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.quiz_sub_category_tx.setText(subCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView quiz_sub_category_tx;

        public ViewHolder(View itemView) {
            super(itemView);
            quiz_sub_category_tx = itemView.findViewById(R.id.quiz_sub_category_tx);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the holder was bound, so
                    // the label matches the item currently shown.
                    int position = getAdapterPosition();
                    String examPanel = subCategories.get(position);
                    switch (category) {
                        case "BANKING":
                            forBankingList(position, examPanel);
                            break;

                        case "INSURANCE":
                            forInsuranceList(position, examPanel);
                            break;
                        case "SSC":
                            forSSCList(position, examPanel);
                            break;
                    }
                }
            });
        }
    }
}
