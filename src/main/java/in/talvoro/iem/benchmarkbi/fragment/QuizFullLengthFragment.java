/*
 * Lists the full-length test categories found in the quiz list passed in the arguments.
 * onCreateView collects each recognised topic name, removes duplicates, sorts the names and passes
 * them, together with the full quiz list, to a QuizCardAdapter tagged "FullLength".
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.QuizCardAdapter;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuizFullLengthFragment extends Fragment {
    private static final String TAG = "QuizFullLengthFragment";
    ListView listView;
    QuizCardAdapter adapter;

    List<QuizIndex> quizIndices;
    List<String> categories;

    public QuizFullLengthFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "quiz_list", because onCreateView calls size() on it without a
        // null check.
        quizIndices = getArguments().getParcelableArrayList("quiz_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz_full_length, container, false);
        init(view);
        categories = new ArrayList<>();
        for (int i = 0; i < quizIndices.size(); i++) {
            QuizIndex quizIndex = quizIndices.get(i);
            Log.i(TAG, "onCreateView: quizIndex " + quizIndex.getQuizName());
            // Only these four exact upper-case names are collected; a null topic or any other
            // name, including one in a different case, is skipped.
            if (quizIndex.getTopicName() != null) {
                if (quizIndex.getTopicName().equals("BANKING")){
                    categories.add("BANKING");
                }

                if (quizIndex.getTopicName().equals("INSURANCE")){
                    categories.add("INSURANCE");
                }

                if (quizIndex.getTopicName().equals("SSC")){
                    categories.add("SSC");
                }

                if (quizIndex.getTopicName().equals("RAILWAYS")){
                    categories.add("RAILWAYS");
                }
            }
        }

        // Copying through a HashSet removes duplicates but loses their order, which the sort then
        // restores: topics SSC, BANKING, SSC give BANKING, SSC.
        Set<String> stringSet = new HashSet<>();
        stringSet.addAll(categories);
        categories.clear();
        categories.addAll(stringSet);
        // Natural, case-sensitive String order, so the list is always some of BANKING, INSURANCE,
        // RAILWAYS, SSC in that order.
        Collections.sort(categories, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        setListAdapter(categories);
        return view;
    }

    private void init(View view) {
        listView = view.findViewById(R.id.listView);
    }

    private void setListAdapter(List<String> categories) {
        // The adapter receives this fragment and the full quiz list along with the category names.
        adapter = new QuizCardAdapter(getContext(), categories, "FullLength", this, quizIndices);
        listView.setAdapter(adapter);
    }
}
