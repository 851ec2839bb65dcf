/*
 * Shows the trains due at one station within a given number of hours. init reads the station name
 * and hour count from the launching Intent, sets up the toolbar, status bar colour and banner ad,
 * then sends a GET request through a WebserviceController that reports back to this activity's
 * getResponse. getResponse turns the JSON "train" array into ArrivingTrainsModel rows and binds
 * them to the list. A non-200 reply or a parse failure shows a toast and closes the screen.
 * onResume reports a screen view to the analytics tracker each time the screen comes to the front.
 */
package activities;

import adapters.ArrivingTrainsAdapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

import contoller.WebserviceController;

import interfaces.WebControllerInterface;

import java.util.ArrayList;
import java.util.HashMap;

import models.ArrivingTrainsModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.LinksAndKeys;

public class ArrivingTrainsActivity extends AppCompatActivity implements WebControllerInterface {

    /**
     * Tag sent with the request and checked in getResponse; only one request is sent from here, so
     * a reply with any other code is treated as a failure.
     */
    private int GET_ARRIVING_TRAINS_REQUEST_CODE=1;
    String stationName,numberOfHours;
    ListView listViewArrivingTrains;
    TextView textViewName;
    ArrivingTrainsAdapter arrivingTrainsAdapter;
    ArrayList<ArrivingTrainsModel>trainsList;
    private Tracker mTracker;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arriving_trains);
        init();
    }

    private void init() {
        // The tracker is set here, inside onCreate, which runs before onResume, so mTracker is
        // ready when onResume sends its hit.
        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title=(TextView)toolbar.findViewById(R.id.textViewToolbarTitle);
        title.setText("Arriving Trains");
        // Clears the built-in action bar title so only the custom TextView inside the toolbar
        // shows a heading.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // setStatusBarColor only exists from API 21, and the colour is only drawn once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both calls sit behind this check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(getResources().getColor(R.color.PrimaryDarkColor));
        }
        //admob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device_id)).build();
        mAdView.loadAd(adRequest);
        // Both extras must come from the launching screen; a null stationName makes the substring
        // calls in sendArrivalsRequest throw.
        stationName=getIntent().getStringExtra("stationName");
        numberOfHours=getIntent().getStringExtra("numberOfHours");
        listViewArrivingTrains=(ListView)findViewById(R.id.listViewArrivingTrains);
        textViewName=(TextView)findViewById(R.id.textViewName);

        getLayoutInflater();

        textViewName.setText("Trains arriving within "+numberOfHours+" hours at =-"+stationName);
        sendArrivalsRequest(stationName,numberOfHours);
    }

    private void sendArrivalsRequest(String stationName, String numberOfHours) {
        // Takes the text between the first "(" and the next ")": "New Delhi (NDLS)" becomes
        // "NDLS)" after the first substring and "NDLS" after the second. Without a ")" the end
        // index is -1 and substring throws.
        String stationCode=stationName;
        stationCode=stationCode.substring(stationCode.indexOf("(")+1);
        stationCode=stationCode.substring(0,stationCode.indexOf(")"));
        HashMap<String, String> paramsList = new HashMap<String, String>();
        WebserviceController ws = new WebserviceController(this, this);
        // The URL path is built by plain concatenation, so the station code and hour count go in
        // exactly as given, with no encoding.
        String hitURL = LinksAndKeys.GET_ARRIVING_TRAINS + stationCode + "/hours/" + numberOfHours + "/apikey/" + LinksAndKeys.API_KEY;
        ws.sendGETRequest(hitURL, paramsList, GET_ARRIVING_TRAINS_REQUEST_CODE);
    }

    @Override
    public void getResponse(int responseCode, String response, String requestType, int requestCode) {

        // Anything other than this request's tag with HTTP 200 falls to the else branch, which
        // closes the screen.
        if (requestCode == GET_ARRIVING_TRAINS_REQUEST_CODE && responseCode == 200) {
            try {

                JSONObject responseObject = new JSONObject(response);

                // A missing key makes getJSONArray or getString throw JSONException, which the
                // catch turns into the same toast and finish as a failed request; an empty array
                // just gives an empty list.
                JSONArray trainsArray = responseObject.getJSONArray("train");
                ArrivingTrainsModel atm=null;
                // A new list on each reply, so the adapter never holds rows from an earlier
                // response.
                trainsList=new ArrayList<ArrivingTrainsModel>();
                JSONObject trainsObject =null;

                for (int i = 0; i < trainsArray.length(); i++) {
                    atm=new ArrivingTrainsModel();
                    trainsObject = trainsArray.getJSONObject(i);

                    atm.setScharr(trainsObject.getString("scharr"));
                    atm.setDelayarr(trainsObject.getString("delayarr"));
                    atm.setSchdep(trainsObject.getString("schdep"));
                    atm.setName(trainsObject.getString("name"));
                    atm.setActdep(trainsObject.getString("actdep"));
                    atm.setDelaydep(trainsObject.getString("delaydep"));
                    atm.setActarr(trainsObject.getString("actarr"));
                    atm.setNumber(trainsObject.getString("number"));

                    trainsList.add(atm);
                }

                arrivingTrainsAdapter=new ArrivingTrainsAdapter(ArrivingTrainsActivity.this,trainsList);
                listViewArrivingTrains.setAdapter(arrivingTrainsAdapter);

            } catch (Exception e) {
                System.out.println("Routes JSON Catch ---- " + e);
                Toast.makeText(this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
                finish();
            }

        } else {
            Toast.makeText(this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like Back, returning to whichever screen started this one.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume(){
        super.onResume();
        // [START screen_view_hit]
        mTracker.setScreenName("Arriving Trains Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }
}
