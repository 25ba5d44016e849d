/*
 * Full-screen screen that shows one tab per exam category passed in the launching intent. onCreate
 * reads the "quiz_list", "examCategories" and "title" extras, looks up the views, sets the title
 * and attaches a QuizExamPanelPager built from those extras. The back arrow finishes the activity.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.List;

public class QuizExamPanelActivity extends AppCompatActivity {

    ViewPager mViewPager;
    TabLayout tabLayout;
    List<QuizIndex> quizIndices;
    List<String > examCategories;
    String title;
    QuizExamPanelPager quizExamPanelPager;
    TextView title_tx;
    ImageButton back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_exam_panel);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        quizIndices = getIntent().getParcelableArrayListExtra("quiz_list");
        examCategories = getIntent().getStringArrayListExtra("examCategories");
        title = getIntent().getStringExtra("title");

        // init has to run first, because title_tx, mViewPager and tabLayout are null until it
        // finds them.
        init();
        title_tx.setText(title);

        quizExamPanelPager = new QuizExamPanelPager(getSupportFragmentManager(),examCategories,quizIndices);
        mViewPager.setAdapter(quizExamPanelPager);
        // This is called after setAdapter so the tabs take their labels from the pager's
        // getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void init() {
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        title_tx = findViewById(R.id.title_tx);
        back_arrow = findViewById(R.id.back_arrow);

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
