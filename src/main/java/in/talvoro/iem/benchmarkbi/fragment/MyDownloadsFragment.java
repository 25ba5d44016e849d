/*
 * Takes a list of files from the fragment arguments when the fragment is created, then shows them
 * in a ListView through MyDownloadsAdapter once the view is built.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.talvoro.iem.benchmarkbi.R;
import in.talvoro.iem.benchmarkbi.adapter.MyDownloadsAdapter;

import java.io.File;
import java.util.List;

/**
 * Lists the downloaded material files passed in the "FILES" argument.
 */
public class MyDownloadsFragment extends Fragment {

    ListView downloads_listView;
    List<File> files;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, and "FILES" must hold a serialized List; the cast does not check
        // the element type, so elements that are not File objects are not caught here.
        files = (List<File>) getArguments().getSerializable("FILES");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_downloads, container, false);
        downloads_listView = view.findViewById(R.id.downloads_listView);
        downloads_listView.setAdapter(new MyDownloadsAdapter(getContext(), files));
        return view;
    }
}
