package in.talvoro.iem.benchmarkbi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.talvoro.iem.benchmarkbi.MasterActivity;
import in.talvoro.iem.benchmarkbi.NewsViewPage;
import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.CustomHomeCurrentAffairsAdapter;
import in.talvoro.iem.benchmarkbi.model.NewsIndex;
import in.talvoro.iem.benchmarkbi.utils.OnItemClickListener;

import java.util.List;

/**
 * Home feed: lists all news items, and a tap opens the item in NewsViewPage. The list comes from
 * the "NewsIndices" argument, or from MasterActivity when the fragment is created without one.
 */
public class HomeFragment extends Fragment implements OnItemClickListener {

    /**
     * Public so MasterActivity can hand over a fresh list and then call onStart to redraw.
     */
    public List<NewsIndex> newsIndices;
    RecyclerView recyclerView;

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newsIndices = getArguments().getParcelableArrayList("NewsIndices");
        }
        if (newsIndices == null && getActivity() instanceof MasterActivity) {
            newsIndices = ((MasterActivity) getActivity()).newsIndices;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebinds on every start, so a list handed over while the fragment was away is shown.
        if (newsIndices != null) {
            recyclerView.setAdapter(new CustomHomeCurrentAffairsAdapter(newsIndices, this));
        }
    }

    @Override
    public void onItemClick(NewsIndex item) {
        Intent intent = new Intent(getContext(), NewsViewPage.class);
        intent.putExtra("NewsIndex", item);
        startActivity(intent);
    }
}
