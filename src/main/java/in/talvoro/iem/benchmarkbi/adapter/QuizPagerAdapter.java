/*
 * Pages through a fixed pair of views for one quiz, a result page and a solution page. Both
 * receive the same quiz under "quizIndex", and only the result page also receives the type string
 * under "type".
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.talvoro.iem.benchmarkbi.fragment.QuizResultFragment;
import in.talvoro.iem.benchmarkbi.fragment.QuizSolutionFragment;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

public class QuizPagerAdapter extends FragmentStatePagerAdapter{

    private static final String TAG = "QuizPagerAdapter";
    QuizIndex quizIndex;
    String type;

    public QuizPagerAdapter(FragmentManager fm, QuizIndex quizIndex, String type) {
        super(fm);
        this.quizIndex = quizIndex;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two branches in getItem and getPageTitle.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 builds the solution page, so the else branch covers position
        // 1.
        if (position == 0){
            QuizResultFragment quizResultFragment = new QuizResultFragment();
            Bundle args = new Bundle();
            args.putParcelable("quizIndex",quizIndex);
            args.putString("type",type);
            quizResultFragment.setArguments(args);

            return quizResultFragment;
        }
        else{
            QuizSolutionFragment quizSolutionFragment = new QuizSolutionFragment();
            Bundle args = new Bundle();
            args.putParcelable("quizIndex",quizIndex);
            quizSolutionFragment.setArguments(args);

            return quizSolutionFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return "RESULT";
            default:
                return "SOLUTION";
        }
    }
}
