/*
 * Builds the quiz tab pages, each a fragment showing the entries of the shared quiz list whose
 * category equals a fixed label. The tab count and titles come from the categories list, but the
 * page for each position is chosen by index: 0 gets "Subject Test" entries, 1 gets "Topic Test"
 * entries, and every other position gets "Full length Test" entries. Each filtered list is handed
 * to its fragment in an argument Bundle under the key "quiz_list".
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.talvoro.iem.benchmarkbi.fragment.QuizFullLengthFragment;
import in.talvoro.iem.benchmarkbi.fragment.QuizListFragment;
import in.talvoro.iem.benchmarkbi.fragment.QuizTestCardFragment;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.List;

public class QuizMainTabPager extends FragmentStatePagerAdapter {

    List<QuizIndex> quizIndices;
    List<String> categories;
    Context context;

    public QuizMainTabPager(FragmentManager fm, Context context, List<String> categories, List<QuizIndex> quizIndices) {
        super(fm);
        this.context = context;
        this.categories = categories;
        this.quizIndices = quizIndices;
    }

    @Override
    public Fragment getItem(int position) {
        // Position alone picks both the label and the fragment type, while titles come from
        // categories, so a tab's title matches its content only if categories lists the tabs in
        // this same order.
        switch (position){
            case 0:
                ArrayList<QuizIndex> subTest = new ArrayList<>();
                for (int i = 0; i<quizIndices.size(); i++){
                    QuizIndex quizIndex = quizIndices.get(i);
                    // The match is exact and case-sensitive, so "Subject test" would be left out;
                    // entries with a null category are skipped instead of throwing.
                    if (quizIndex.getCategory() != null && quizIndex.getCategory().equals("Subject Test")){
                        subTest.add(quizIndex);
                    }
                }
                QuizListFragment quizListFragment = new QuizListFragment();
                Bundle args = new Bundle();
                args.putParcelableArrayList("quiz_list", subTest);
                quizListFragment.setArguments(args);
                return quizListFragment;
            case 1:
                ArrayList<QuizIndex> topicTest = new ArrayList<>();
                for (int i = 0; i<quizIndices.size(); i++) {
                    QuizIndex quizIndex = quizIndices.get(i);
                    if (quizIndex.getCategory() != null && quizIndex.getCategory().equals("Topic Test")) {
                        topicTest.add(quizIndex);
                    }
                }
                QuizTestCardFragment quizTestCardFragment = new QuizTestCardFragment();
                Bundle args1 = new Bundle();
                args1.putParcelableArrayList("quiz_list", topicTest);
                quizTestCardFragment.setArguments(args1);
                return quizTestCardFragment;
            // Position 2 and any higher position land here, so with four categories the fourth tab
            // would also show full-length tests.
            default:
                ArrayList<QuizIndex> fullLength = new ArrayList<>();
                for (int i = 0; i<quizIndices.size(); i++) {
                    QuizIndex quizIndex = quizIndices.get(i);
                    if (quizIndex.getCategory() != null && quizIndex.getCategory().equals("Full length Test")) {
                        fullLength.add(quizIndex);
                    }
                }
                QuizFullLengthFragment quizFullLengthFragment = new QuizFullLengthFragment();
                Bundle args2 = new Bundle();
                args2.putParcelableArrayList("quiz_list", fullLength);
                quizFullLengthFragment.setArguments(args2);
                return quizFullLengthFragment;
        }
    }

    @Override
    public int getCount() {
        // The count follows categories, not the quiz list; an empty categories list yields no
        // pages even when quizzes exist.
        return categories.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position);
    }
}
