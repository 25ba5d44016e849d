/*
 * Lists general-knowledge news items newest first and opens the tapped one in GkExamItemActivity.
 * The items come from the NewsIndices argument in onCreate. onCreateView sorts them, binds a
 * GkExamAdapter and sets the heading, and the Back key swaps in HomeFragment.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import in.talvoro.iem.benchmarkbi.GkExamItemActivity;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.GkExamAdapter;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class GkFragment extends Fragment {

    ListView listView;
    TextView heading_tx;
    String heading;
    private List<NewsIndex> newsIndices;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This list is sorted in place in onCreateView, and that sorted list is what gets passed
        // to the item activity.
        newsIndices = getArguments().getParcelableArrayList("NewsIndices");

        heading = getArguments().getString("heading");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gk, container, false);

        onBackPressed(view);

        init(view);

        // A null or empty list leaves the list view without an adapter and the heading unchanged.
        if (newsIndices != null && newsIndices.size() > 0) {

            // newest first
            Collections.sort(newsIndices, new Comparator<NewsIndex>() {
                @Override
                public int compare(NewsIndex lhs, NewsIndex rhs) {
                    // The arguments are reversed: for dates d1 earlier than d2, compare(d1, d2)
                    // returns d2.compareTo(d1), a positive value, so d1 is placed after d2.
                    return rhs.getDate().compareTo(lhs.getDate());
                }
            });

            GkExamAdapter gkExamAdapter = new GkExamAdapter(newsIndices, getContext());
            listView.setAdapter(gkExamAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(getContext(), GkExamItemActivity.class);
                    // The whole sorted list goes along with the position, so the position indexes
                    // the same sorted order shown in the list.
                    intent.putParcelableArrayListExtra("newsIndices", (ArrayList<? extends Parcelable>) newsIndices);
                    intent.putExtra("position", position);
                    getContext().startActivity(intent);
                }
            });

            heading_tx.setText(R.string.gk_updates);

        }
        return view;
    }

    private void init(View view) {

        listView = view.findViewById(R.id.listView);
        heading_tx = view.findViewById(R.id.heading_tx);
    }

    private void onBackPressed(View view) {

        // The key listener fires only while this root view holds focus. Back is handled once, on
        // ACTION_UP, and returning true stops the activity from also handling it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Fragment fragment = new HomeFragment();
                    replaceFragment(fragment);

                    return true;
                }
                else
                    return false;
            }
        });
    }


    private int replaceFragment(Fragment fragment) {

        // Replaces the activity's R.id.frame container; the returned int is the commit identifier.
        return this.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame, fragment).commit();
    }
}
