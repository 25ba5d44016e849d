package in.talvoro.iem.benchmarkbi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;

import in.talvoro.iem.benchmarkbi.adapter.QuizPagerAdapter;
import in.talvoro.iem.benchmarkbi.fragment.QuizSolutionFragment;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

/**
 * Shows a quiz result in tabs backed by QuizPagerAdapter, built from the passed quizIndex and the
 * "newTest" extra. Once tab 1 is selected, its QuizSolutionFragment is kept. Back then first
 * closes that fragment's end drawer if it is open, and only otherwise leaves the activity.
 */
public class QuizResultActivity extends AppCompatActivity {
    private static final String TAG = "QuizResultActivity";

    Filler filler;

    QuizIndex quizIndex;

    /**
     * Stays null until tab 1 has been selected at least once, so until then back always goes
     * straight to the default behaviour.
     */
    QuizSolutionFragment quizSolutionFragment;
    public ViewPager viewpager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_tab);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        filler = new Filler(this);
        quizIndex = getIntent().getParcelableExtra("quizIndex");
        String type = getIntent().getStringExtra("newTest");
        tabLayout = findViewById(R.id.tabLayout);
        viewpager = findViewById(R.id.viewpager);

        QuizPagerAdapter adapter = new QuizPagerAdapter(
                getSupportFragmentManager(), quizIndex, type);
        viewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewpager);

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // Fetches the fragment the adapter holds for the current page. The cast relies
                    // on page 1 always being a QuizSolutionFragment.
                    quizSolutionFragment = (QuizSolutionFragment) viewpager.
                            getAdapter().instantiateItem(viewpager, viewpager.
                            getCurrentItem());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (quizSolutionFragment != null) {
            // An open end-side drawer takes one back press to close; the next press leaves the
            // activity.
            if (quizSolutionFragment.drawer_layout.isDrawerOpen(Gravity.END)) {
                quizSolutionFragment.drawer_layout.closeDrawer(Gravity.END);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
