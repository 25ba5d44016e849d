/*
 * Lists the quizzes passed in the intent under a title, inside a QuizListFragment placed in
 * frame_layout. When exam categories are also passed, a spinner is shown. Choosing a category
 * rebuilds the list from the full quizIndices, keeping only matching exam types, and swaps in a
 * new fragment. The full list is never modified, so each selection filters from scratch.
 */
package in.talvoro.iem.benchmarkbi;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.fragment.QuizListFragment;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.List;

public class QuizEmptyActivity extends AppCompatActivity {
    private static final String TAG = "QuizEmptyActivity";
    Spinner spinner;
    TextView title_tx;
    ImageButton back_arrow;
    RelativeLayout spinner_layout;
    List<String> examTypeList;
    String title;

    List<QuizIndex> quizIndices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_empty);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        init();
        quizIndices = getIntent().getParcelableArrayListExtra("quiz_list");
        title = getIntent().getStringExtra("title");
        Log.i(TAG, "onCreate: title " + title);
        // The spinner row is only made visible when categories are supplied; without them
        // examTypeList stays null and no spinner adapter is set.
        if (getIntent().getStringArrayListExtra("examCategories") != null) {
            examTypeList = getIntent().getStringArrayListExtra("examCategories");
            spinner_layout.setVisibility(View.VISIBLE);
        }
        title_tx.setText(title);

        if (examTypeList != null && examTypeList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    R.layout.quiz_spinner_tx, examTypeList);
            spinner.setAdapter(adapter);
            // A Spinner normally reports its initial selection once it is laid out. This means the
            // first category's filtered list typically replaces the unfiltered list shown at the
            // end of onCreate.
            spinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            filterData(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
        }
        // The unfiltered list appears first, whether or not categories exist.
        replaceFragment(quizIndices);
    }

    /**
     * Keeps quizzes whose full-length exam type exactly equals the chosen category, with case
     * sensitivity. For example, with categories ["A","B"] and position 1, only quizzes of type "B"
     * remain. A category with no matches still replaces the fragment, showing an empty list.
     */
    private void filterData(int position) {
        List<QuizIndex> indices = new ArrayList<>();
        String examType = examTypeList.get(position);
        for (int i = 0; i < quizIndices.size(); i++) {
            QuizIndex quizIndex = quizIndices.get(i);
            if (quizIndex.getFullLength().getExamType().equals(examType)) {
                indices.add(quizIndex);
            }
        }
        Log.i(TAG, "filterData: indices size " + indices.size());
        replaceFragment(indices);
    }

    private void init() {
        spinner = findViewById(R.id.spinner);
        title_tx = findViewById(R.id.title_tx);
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spinner_layout = findViewById(R.id.spinner_layout);
    }


    /**
     * A null list is skipped. The cast needs an ArrayList, which both callers supply: one from
     * getParcelableArrayListExtra and one from new ArrayList.
     */
    private void replaceFragment(List<QuizIndex> quizIndices) {
        if (quizIndices != null) {
            QuizListFragment fragment = new QuizListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("quiz_list",
                    (ArrayList<? extends Parcelable>) quizIndices);
            fragment.setArguments(bundle);
            // replace rather than add ensures only one list fragment occupies frame_layout after
            // each filter change.
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.frame_layout, fragment).commit();
        }
    }
}
