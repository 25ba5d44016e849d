/*
 * Shows the solutions of a finished quiz as swipeable pages, with a side drawer of per-question
 * status cells. onCreateView binds the views, collects each answered question's status in order,
 * and then loads the stored quiz saved under the quiz's name through Filler.fileToPojo. The status
 * grid and the pager adapter are set only when that load returns at least one quiz; the first
 * loaded quiz and the answered quiz both go to the pager adapter. Tapping a grid cell moves the
 * pager to the same index and closes the drawer.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.QuizSoluPagerAdapter;
import in.talvoro.iem.benchmarkbi.adapter.StatusGridAdapter;
import in.talvoro.iem.benchmarkbi.model.QuestionIndex;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuizSolutionFragment extends Fragment {

    private static final String TAG = "QuizSolutionFragment";
    QuizIndex quizIndex;
    ViewPager viewpager;
    Filler filler;
    List<QuizIndex> originalQuizIndices;
    List<QuestionIndex> viewedQuestions;
    List<String> statusList;

    public DrawerLayout drawer_layout;
    GridView status_grid;
    ImageButton nav_open_ib;
    StatusGridAdapter statusGridAdapter;

    public QuizSolutionFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument must be present, because onCreateView reads its questions and quiz name.
        quizIndex = getArguments().getParcelable("quizIndex");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_solution, container, false);
        filler = new Filler(getContext());
        init(view);

        viewedQuestions = quizIndex.getQuestions();
        // Statuses keep the question order, so grid cell i belongs to question i.
        statusList = new ArrayList<>(viewedQuestions.size());
        for (int i=0; i<viewedQuestions.size(); i++) {
            statusList.add(viewedQuestions.get(i).getAnsStatus());
        }

        // On an IOException or ClassNotFoundException the stack trace is printed and the view is
        // returned with an empty grid and pager.
        try {
            originalQuizIndices = filler.fileToPojo(quizIndex.getQuizName(), QuizIndex.class);
            if (originalQuizIndices.size() > 0) {
                setStatusAdapter();
                QuizSoluPagerAdapter adapter = new QuizSoluPagerAdapter(this.getChildFragmentManager(), originalQuizIndices.get(0), quizIndex);
                viewpager.setAdapter(adapter);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setStatusAdapter() {
        statusGridAdapter = new StatusGridAdapter(getContext(), statusList);
        status_grid.setAdapter(statusGridAdapter);

        status_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is used directly as the page index.
                viewpager.setCurrentItem(position);
                // The drawer opens from the end edge through nav_open_ib, so only that side is
                // checked and closed.
                if (drawer_layout.isDrawerOpen(Gravity.END)) {
                    drawer_layout.closeDrawer(Gravity.END);
                }
            }
        });
    }

    private void init(View view) {
        viewpager = view.findViewById(R.id.viewpager);
        drawer_layout = view.findViewById(R.id.drawer_layout);
        status_grid = view.findViewById(R.id.status_grid);
        nav_open_ib = view.findViewById(R.id.nav_open_ib);

        nav_open_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.END);
            }
        });
    }

}
