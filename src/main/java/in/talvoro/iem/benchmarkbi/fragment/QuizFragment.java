/*
 * Loads the list of quizzes from the server and shows it in a ViewPager with three tabs.
 * onCreateView finds the tab strip and the pager, installs the back key handler and enqueues the
 * request. The callback converts the JSON array to QuizIndex objects, sorts them newest first,
 * saves them to the QUIZ_LIST file and then builds the pager adapter. The pager views must be
 * found before the request starts, because setPageAdapter uses them when the response arrives.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.QuizMainTabPager;
import in.talvoro.iem.benchmarkbi.model.QuizIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;
import in.talvoro.iem.benchmarkbi.utils.Scont;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizFragment extends Fragment implements Scont {
    private static final String TAG = "QuizFragment";

    Filler filler;
    TabLayout main_tab;
    ViewPager viewPager;

    /**
     * Set by the response callback to the sorted list, which is both saved and passed to the
     * pager.
     */
    List<QuizIndex> quizIndices;

    public QuizFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView starts the request whose callback uses it.
        filler = new Filler(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        init(view);
        onBackPressed(view);
        getQuizList();
        return view;
    }

    private void setPageAdapter(List<QuizIndex> quizIndices) {
        List<String> categories = new ArrayList<>();
        categories.add("Subject Test");
        categories.add("Topic Test");
        categories.add("Full length Test");
        // The tab titles are fixed; the pager receives the full quiz list together with the
        // titles. Its tab fragments are this fragment's children, so they go with it.
        QuizMainTabPager adapter = new QuizMainTabPager(getChildFragmentManager(), getContext(), categories, quizIndices);
        viewPager.setAdapter(adapter);
        // The tab strip is linked after the adapter is set, so it builds its tabs from that
        // adapter.
        main_tab.setupWithViewPager(viewPager);
    }

    private void onBackPressed(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = true;
                // Only the release of the back key is consumed; the press and other keys return
                // false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Fragment fragment = new HomeFragment();
                    replaceFragment(fragment);
                } else {
                    handled = false;
                }
                return handled;
            }
        });
    }

    /**
     * Swaps the given fragment into R.id.frame and returns the commit id.
     */
    private int replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return fragmentManager.beginTransaction().replace(R.id.frame, fragment).commit();
    }

    private void getQuizList() {
        // apil comes from Scont. The body arrives as a JSON array and is turned back into text so
        // that Filler can convert it.
        apil.getAllQuizNames().enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                if (response.isSuccessful()) {
                    JsonArray jsonArray = response.body();
                    String result = jsonArray.toString();
                    try {
                        Log.i(TAG, "onResponse: QuizData  " + result);
                        quizIndices = filler.stringToPojo(result, QuizIndex.class);
                        // A null or empty list leaves the pager without an adapter and writes no
                        // file.
                        if (quizIndices != null && quizIndices.size() > 0) {
                            Collections.sort(quizIndices, new Comparator<QuizIndex>() {
                                @Override
                                public int compare(QuizIndex lhs, QuizIndex rhs) {
                                    // Descending by getDate: dates 1, 3, 2 become 3, 2, 1.
                                    return rhs.getDate().compareTo(lhs.getDate());
                                }
                            });

                            // The list is saved after sorting, so the file holds it newest first.
                            String quizListJson = filler.pojoToJsonString(quizIndices);
                            filler.stringToFile(quizListJson, "QUIZ_LIST");

                            Log.i(TAG, "onResponse: QI size " + quizIndices.size());
                            setPageAdapter(quizIndices);
                        }
                    } catch (ClassNotFoundException | IOException e) {
                        // Conversion and file errors are only printed; if the file write fails,
                        // setPageAdapter is skipped and no tabs appear.
                        e.printStackTrace();
                    }
                } else {
                    // Responses that are not successful are logged and change nothing else.
                    Log.i(TAG, "onResponse: Failure");
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Log.i(TAG, "onFailure: Retrofit");
                t.printStackTrace();
            }
        });
    }

    private void init(View view) {
        main_tab = view.findViewById(R.id.main_tab);
        viewPager = view.findViewById(R.id.viewPager);
    }


}
