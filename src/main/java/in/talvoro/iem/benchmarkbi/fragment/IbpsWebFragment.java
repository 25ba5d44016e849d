/*
 * A fragment whose view is one WebView that loads the IBPS_URL page as soon as the view is
 * created, so each new view starts again from that page.
 */
package in.talvoro.iem.benchmarkbi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.talvoro.iem.benchmarkbi.R;

/**
 * Shows the IBPS web site in a WebView; links open inside the same view.
 */
public class IbpsWebFragment extends Fragment {

    static final String IBPS_URL = "https://www.ibps.in/";
    WebView webview;

    public IbpsWebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ibps_web, container, false);
        webview = view.findViewById(R.id.webview);
        // Without a WebViewClient, tapping a link hands the URL to another app; setting the
        // default client keeps navigation in this view.
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(IBPS_URL);
        return view;
    }
}
