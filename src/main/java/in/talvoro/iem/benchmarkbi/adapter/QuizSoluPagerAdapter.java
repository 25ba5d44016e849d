/*
 * Shows one solution page per question, pairing the question at each position in quizIndex with
 * the question at the same position in origQI. Each page also gets origQI's content list and its
 * own position in an argument Bundle.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.talvoro.iem.benchmarkbi.fragment.QuizSolFragment;
import in.talvoro.iem.benchmarkbi.model.Contents;
import in.talvoro.iem.benchmarkbi.model.QuestionIndex;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.List;

public class QuizSoluPagerAdapter extends FragmentStatePagerAdapter {
    QuizSolFragment fragment;
    private static final String TAG = "QuizSoluPagerAdapter";
    QuizIndex quizIndex, origQI;
    Context context;

    public QuizSoluPagerAdapter(FragmentManager fm, QuizIndex origQI, QuizIndex quizIndex) {
        super(fm);
        this.quizIndex = quizIndex;
        this.origQI = origQI;
    }

    @Override
    public int getCount() {
        // The page count follows quizIndex, so origQI must hold at least as many questions or
        // getItem throws IndexOutOfBoundsException.
        return quizIndex.getQuestions().size();
    }

    @Override
    public Fragment getItem(int position) {
        QuestionIndex questionIndex = quizIndex.getQuestions().get(position);
        QuestionIndex OrigQuesIndex = origQI.getQuestions().get(position);
        List<Contents> content = origQI.getContent();

        // The field is overwritten on every call, and the pager also builds neighbouring pages, so
        // it holds the most recently created page, not necessarily the visible one.
        fragment = new QuizSolFragment();
        Bundle args = new Bundle();
        args.putParcelable("questionIndex", questionIndex);
        args.putParcelable("OrigQuesIndex", OrigQuesIndex);
        // The cast succeeds only when content is an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        args.putParcelableArrayList("content", (ArrayList<? extends Parcelable>) content);
        args.putInt("position",position);
        fragment.setArguments(args);
        return fragment;
    }
}
