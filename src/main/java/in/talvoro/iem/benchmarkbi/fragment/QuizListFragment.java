/*
 * The quiz list is read from the arguments in onCreate, handed to a QuizListAdapter when the view
 * is built, and on every resume the adapter is told to redraw its rows.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.QuizListAdapter;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.List;

/**
 * Lists the quizzes passed in the "quiz_list" argument; rebinding on resume refreshes each row's
 * new, resume or result label after a test.
 */
public class QuizListFragment extends Fragment {

    ListView quiz_listView;
    List<QuizIndex> quizIndices;
    QuizListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: without them getArguments() returns null and this line throws.
        quizIndices = getArguments().getParcelableArrayList("quiz_list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_list, container, false);
        quiz_listView = view.findViewById(R.id.quiz_listView);
        adapter = new QuizListAdapter(getContext(), quizIndices);
        quiz_listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView always runs before onResume, so adapter is set here; nothing is reloaded,
        // the rows are only redrawn from the data they already hold.
        adapter.notifyDataSetChanged();
    }
}
