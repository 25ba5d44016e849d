/*
 * Lets the user pick an exam type from a spinner and shows the quizzes of that type in a nested
 * QuizListFragment. Both the quiz list and the type names come from the fragment arguments in
 * onCreate. Each selection filters the quiz list and replaces the child fragment in sub_frame.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.List;

public class ExamTypeFragment extends Fragment {

    private static final String TAG = "ExamTypeFragment";
    Spinner spinner;

    List<String> examTypeList;
    List<QuizIndex> quizIndices;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        quizIndices = getArguments().getParcelableArrayList("quiz_list");

        examTypeList = getArguments().getStringArrayList("examTypeList");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exam_type, container, false);

        init(view);

        // With a null or empty type list no adapter or listener is set, so sub_frame stays empty.
        // The spinner also reports its initial selection, so the first type's quizzes appear
        // without any user input.
        if (examTypeList != null && examTypeList.size() > 0) {

            ArrayAdapter adapter = new ArrayAdapter<String>(
                    getContext(), R.layout.quiz_spinner_tx, examTypeList);

            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    filterData(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        return view;
    }

    private void filterData(int position) {

        List<QuizIndex> indices = new ArrayList<>();
        // Matching uses exact string equality on each quiz's full-length exam type. With types SSC
        // and Bank, position 1 keeps only the quizzes whose exam type is Bank; if none match, the
        // list is empty.
        String examType = examTypeList.get(position);

        for (int i = 0; i < quizIndices.size(); i++) {

            QuizIndex quizIndex = quizIndices.get(i);

            if (quizIndex.getFullLength().getExamType().equals(examType)) {
                indices.add(quizIndex);
            }
        }

        Log.i(TAG, "filterData: indices size " + indices.size());

        QuizListFragment fragment = new QuizListFragment();
        Bundle bundle = new Bundle();
        // The cast holds because indices is built as an ArrayList above.
        bundle.putParcelableArrayList("quiz_list", (ArrayList<? extends Parcelable>) indices);
        fragment.setArguments(bundle);

        // The child fragment manager keeps the quiz list nested inside this fragment's own view.
        getChildFragmentManager().beginTransaction().replace(R.id.sub_frame, fragment).commit();
    }

    private void init(View view) {

        spinner = view.findViewById(R.id.spinner);
    }
}
