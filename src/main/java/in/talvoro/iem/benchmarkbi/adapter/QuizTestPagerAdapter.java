/*
 * Shows one test page per question of the quiz, giving each page its question, the quiz's shared
 * content list and its position in an argument Bundle.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.talvoro.iem.benchmarkbi.fragment.QuizTestFragment;
import in.talvoro.iem.benchmarkbi.model.Contents;
import in.talvoro.iem.benchmarkbi.model.QuestionIndex;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.List;

public class QuizTestPagerAdapter extends FragmentStatePagerAdapter {
    QuizTestFragment fragment;
    private static final String TAG = "QuizTestPagerAdapter";
    QuizIndex quizIndex;
    Context context;

    public QuizTestPagerAdapter(FragmentManager fm, QuizIndex quizIndex) {
        super(fm);
        this.quizIndex = quizIndex;
    }

    @Override
    public int getCount() {
        // One page per question; an empty question list yields no pages.
        return quizIndex.getQuestions().size();
    }

    @Override
    public Fragment getItem(int position) {
        QuestionIndex questionIndex = quizIndex.getQuestions().get(position);
        List<Contents> content = quizIndex.getContent();

        // Replaced on every call, so it refers to the most recently created page, which may be a
        // preloaded neighbour rather than the one on screen.
        fragment = new QuizTestFragment();
        Bundle args = new Bundle();
        args.putParcelable("questionIndex", questionIndex);
        // The cast needs content to be an ArrayList at runtime, otherwise ClassCastException is
        // thrown.
        args.putParcelableArrayList("content", (ArrayList<? extends Parcelable>) content);
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;
    }

}
