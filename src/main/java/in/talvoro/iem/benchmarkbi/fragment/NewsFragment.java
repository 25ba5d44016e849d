/*
 * Shows a list of news items in a FoldableListLayout, ordered according to the fragment arguments
 * and optionally opened at one item. onCreate reads the list and a bookmark flag from the
 * arguments. onCreateView sorts the list, finds the start position from the NEWS_ID argument and
 * attaches the adapter. onStart, which the fragment lifecycle runs after onCreateView, then reads
 * the saved bookmark file and passes it to that adapter. Releasing the back key swaps in a
 * HomeFragment.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.foldablelayout.FoldableListLayout;
import com.alexvasilkov.foldablelayout.shading.FoldShading;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.NewsViewPagerAdapter;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.Filler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewsFragment extends Fragment {
    private static final String TAG = "NewsFragment";
    FoldableListLayout foldableListLayout;
    NewsViewPagerAdapter newsViewPagerAdapter;
    /**
     * Index of the first item whose NEWS_ID matches the argument; it stays -1 when no id is given
     * or none matches.
     */
    int adapterPosition = -1;
    List<NewsIndex> newsIndices;
    /**
     * Chooses the sort in onCreateView: null sorts by date, the exact text "Bookmark" sorts by
     * bookmark date, and any other value keeps the argument order.
     */
    String bookmark;

    public NewsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry "NewsIndices"; onCreateView sorts this list without a null
        // check.
        newsIndices = getArguments().getParcelableArrayList("NewsIndices");
        bookmark = getArguments().getString("Bookmark");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
        List<NewsIndex> bookMarkList = new ArrayList<>();
        // A missing file or a failed read leaves bookMarkList empty, so the adapter is still
        // called, with an empty list.
        try {
            File prevFile = new File(getActivity().getFilesDir(),"BOOKMARK_LIST");
            if (prevFile.exists()){
                 bookMarkList = new Filler(getContext().getApplicationContext()).fileToPojo("BOOKMARK_LIST", NewsIndex.class);
            }else {
                Log.i(TAG, "NewsViewPagerAdapter: File NOT exist");
            }

        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        // newsViewPagerAdapter is created in onCreateView, which the lifecycle runs before
        // onStart, so it is already set here.
        newsViewPagerAdapter.applyBookmarkChangeIfAny(bookMarkList);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);

        foldableListLayout = view.findViewById(R.id.container);


        onBackPressed(view);
        if (bookmark == null){
            // Newest first by getDate: dates 1, 3, 2 become 3, 2, 1.
            Collections.sort(newsIndices, new Comparator<NewsIndex>() {
                @Override
                public int compare(NewsIndex lhs, NewsIndex rhs) {
                    return rhs.getDate().compareTo(lhs.getDate());
                }
            });
        }

        if (bookmark != null){
            if (bookmark.equals("Bookmark")){
                Log.i(TAG, "onCreateView: Bookmark ");
                // The comparator sorts by bookmark date descending and the reverse below flips
                // that, so the earliest bookmark comes first: 1, 3, 2 sorts to 3, 2, 1 and ends as
                // 1, 2, 3.
                Collections.sort(newsIndices, new Comparator<NewsIndex>() {
                    @Override
                    public int compare(NewsIndex lhs, NewsIndex rhs) {
                        return rhs.getBookMarkDate().compareTo(lhs.getBookMarkDate());
                    }
                });

                Collections.reverse(newsIndices);
            }
        }

        // The lookup runs after sorting, so the index it finds matches the order the adapter
        // receives.
        String news_id = getArguments().getString("NEWS_ID");
        Log.i(TAG, "onCreateView: newsId "+ news_id);

        // The position is looked up after the bookmark sort above, so it indexes the order shown.
        if (news_id != null && !(news_id.trim().isEmpty()) && newsIndices != null && newsIndices.size() > 0) {
            for (int i = 0; i < newsIndices.size(); i++) {
                NewsIndex newsIndex = newsIndices.get(i);
                if (newsIndex.getNEWS_ID().equals(news_id)){
                    adapterPosition = i;
                    break;
                }
            }
        }

        newsViewPagerAdapter = new NewsViewPagerAdapter(getActivity(), newsIndices);

        foldableListLayout.setAdapter(newsViewPagerAdapter);

        // Position 0 is already the first page and -1 means no match, so only a later position
        // needs a scroll.
        if (adapterPosition > 0){
            foldableListLayout.scrollToPosition(adapterPosition);
        }

        // Both callbacks are empty, so no shading is drawn over the folds.
        foldableListLayout.setFoldShading(new FoldShading() {
            @Override
            public void onPreDraw(Canvas canvas, Rect rect, float rotation, int gravity) {

            }

            @Override
            public void onPostDraw(Canvas canvas, Rect rect, float rotation, int gravity) {

            }
        });

        return view;
    }

    private void onBackPressed(View view) {
        // The view has to hold focus for its key listener to receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                boolean handled = true;
                // Only the release of the back key is consumed; the press and every other key
                // return false and go on to other handlers.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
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
     * Replaces whatever is in R.id.frame and returns the id from commit.
     */
    private int replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        return fragmentManager.beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
    }
}
