/*
 * Lists three fixed quiz categories and, for a chosen category, opens QuizEmptyActivity with only
 * the quizzes of that topic. The full quiz list comes from the "quiz_list" argument in onCreate.
 * onCreateView builds the category list and passes it, this fragment and the quizzes to
 * QuizCardAdapter labelled "Test". filterData takes a position in that category list, so it needs
 * onCreateView to have run first.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.QuizEmptyActivity;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.QuizCardAdapter;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.util.ArrayList;
import java.util.List;

public class QuizTestCardFragment extends Fragment {

    private static final String TAG = "QuizTestCardFragment";
    List<QuizIndex> quizIndices;
    List<String> categories;
    ListView listView;
    QuizCardAdapter adapter;
    Filler filler;

    public QuizTestCardFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quizIndices = getArguments().getParcelableArrayList("quiz_list");
        // Filler is built from the fragment's context; filterData uses it for its toast.
        filler = new Filler(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_card, container, false);
        init(view);

        // The order of these names fixes the positions filterData accepts: 0 is Aptitude, 1 is
        // Reasoning Ability, 2 is English Language.
        categories = new ArrayList<>();
        categories.add("Aptitude");
        categories.add("Reasoning Ability");
        categories.add("English Language");

        setListAdapter(categories);
        return view;
    }

    private void setListAdapter(List<String> categories) {
        adapter = new QuizCardAdapter(getContext(), categories, "Test", this, quizIndices);
        listView.setAdapter(adapter);
    }

    public void filterData(int position) {
        List<QuizIndex> indices = new ArrayList<>();
        String category = categories.get(position);
        // The match on topic name is exact and case-sensitive; quizzes with no topic are skipped.
        for (int i=0; i<quizIndices.size(); i++) {
            QuizIndex quizIndex = quizIndices.get(i);
            if (quizIndex.getTopicName() != null) {
                if (quizIndex.getTopicName().equals(category))
                    indices.add(quizIndex);
            }
        }
        Log.i(TAG, "filterData: indices size " + indices.size());

        // An empty result shows a toast instead of opening the activity.
        if (indices.size() > 0) {
            Intent intent = new Intent(getContext(), QuizEmptyActivity.class);
            // The cast holds because indices is created as an ArrayList; the extra uses the same
            // "quiz_list" key this fragment reads from its own arguments.
            intent.putParcelableArrayListExtra("quiz_list", (ArrayList<? extends Parcelable>) indices);
            intent.putExtra("title", category);
            getActivity().startActivity(intent);
        } else
            filler.showToast("Sorry! No Quiz found for now. Update in progress...");
    }

    private void init(View view) {
        listView = view.findViewById(R.id.listView);
    }
}
