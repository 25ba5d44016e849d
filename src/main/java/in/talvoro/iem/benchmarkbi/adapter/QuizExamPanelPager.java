/*
 * Pager adapter that creates one ExamTypeFragment per exam category name. Each fragment gets the
 * quizzes for that exam under "quiz_list" and a list of exam types under "examTypeList". The page
 * count and tab titles come straight from the category list.
 */
package in.talvoro.iem.benchmarkbi.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import in.talvoro.iem.benchmarkbi.fragment.ExamTypeFragment;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;

import java.util.ArrayList;
import java.util.List;

public class QuizExamPanelPager extends FragmentStatePagerAdapter {

    List<QuizIndex> quizIndices;
    List<String > examCategories;

    public QuizExamPanelPager(FragmentManager fm, List<String > examCategories, List<QuizIndex> quizIndices) {
        super(fm);
        this.quizIndices = quizIndices;
        this.examCategories = examCategories;
    }

    /**
     * A new fragment and bundle are built on each call. The fragment state pager adapter asks for
     * a page again when it needs to recreate it.
     */
    @Override
    public Fragment getItem(int position) {

        List<QuizIndex> indices = new ArrayList<>();
        List<String > examTypeList = new ArrayList<>();
        String exam = examCategories.get(position);
        indices = filterData(indices,exam);
        // Picks the sub-types by exam name. For example, "Clerk" gives Prelims and Mains, "SO"
        // gives four officer types, and a name not listed gives an empty list.
        switch (exam){
            case "PO":
            case "Clerk":
            case "RRB":
            case "Assistant":
            case "Grade-B":
            case "IPPB":
                examTypeList.add("Prelims");
                examTypeList.add("Mains");
                break;
            case "SO":
                examTypeList.add("IT Officers");
                examTypeList.add("Agricultural Officers");
                examTypeList.add("Marketing Officers");
                examTypeList.add("HR Officers");
                break;
            case "LIC":
                examTypeList.add("AAO");
                examTypeList.add("ADO");
                break;
        }

        ExamTypeFragment fragment = new ExamTypeFragment();
        Bundle bundle = new Bundle();
        // Both casts hold because indices and examTypeList are created as ArrayList.
        bundle.putParcelableArrayList("quiz_list", (ArrayList<? extends Parcelable>) indices);
        bundle.putStringArrayList("examTypeList", (ArrayList<String>) examTypeList);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For "IPPB" and "LIC" every quiz index is kept. For any other name, only those whose
     * full-length exam equals the name are kept, which needs getFullLength() to be non-null for
     * each quiz.
     */
    private List<QuizIndex> filterData(List<QuizIndex> indices,String exam) {

        for (int i = 0; i < quizIndices.size(); i++) {
            QuizIndex quizIndex = quizIndices.get(i);
            if (!exam.equals("IPPB")) {
                if (!exam.equals("LIC")) {
                    if (quizIndex.getFullLength().getExam().equals(exam)) {
                        indices.add(quizIndex);
                    }
                }else{
                    indices.add(quizIndex);
                }
            }else{
                indices.add(quizIndex);
            }

        }
        return indices;
    }

    @Override
    public int getCount() {
        return examCategories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return examCategories.get(position);
    }
}
