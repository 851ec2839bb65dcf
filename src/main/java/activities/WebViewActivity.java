/*
 * Copies the PNR from the launching intent to the clipboard, then loads the enquiry page named by
 * the pnr_enquiry_url string into an embedded WebView. The toolbar's up arrow goes through
 * onOptionsItemSelected to onBackPressed, so it leaves the screen the same way Back does. The
 * analytics tracker is fetched once from the application in onCreate, and a screen view is sent on
 * every resume.
 */
package activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

/**
 * Fallback for a PNR check when the railway service can't be reached: the PNR from the
 * "pnrNumber" extra is put on the clipboard and the railway's own PNR enquiry page is loaded, so
 * that the user can paste it there.
 */
public class WebViewActivity extends AppCompatActivity {

    Toolbar toolbar;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText("PNR Status");
        // The built-in title is cleared because the custom TextView in the toolbar already shows
        // "PNR Status"; otherwise the name would appear twice.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        String pnrNumber = getIntent().getStringExtra("pnrNumber");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is set before the page starts loading, so the PNR is ready to paste as soon as
        // the enquiry form appears.
        clipboard.setPrimaryClip(ClipData.newPlainText("PNR", pnrNumber));

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links and redirects open inside this WebView instead of
        // being handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getResources().getString(R.string.pnr_enquiry_url));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow is given the same behaviour as Back, which returns to whatever screen
        // started this activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so coming back to this screen from another app counts as a
        // new view.
        mTracker.setScreenName("WebView Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
