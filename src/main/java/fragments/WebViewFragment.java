/*
 * Loads the page given by the "sourceURL" argument into a WebView inside the activity's fragment
 * container. The analytics tracker is fetched in onCreate, when the fragment is already attached
 * to its activity, and a screen view is sent on each resume. The arguments must be set with that
 * key before the fragment is shown, since onCreateView reads them unchecked.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

/**
 * Shows the web page whose address comes in the "sourceURL" argument.
 */
public class WebViewFragment extends Fragment {

    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is not null here, because onCreate runs after the fragment is attached.
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        // Navigation stays inside this WebView. JavaScript is left at the WebView default, which
        // is off, unlike in WebViewActivity.
        webView.setWebViewClient(new WebViewClient());
        // getArguments() returns null if no arguments were set, so this line would then fail.
        webView.loadUrl(getArguments().getString("sourceURL"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("WebView Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
