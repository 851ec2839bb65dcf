/*
 * Shows where a train is now and how it has run along its route for one start date. init reads the
 * train number and start date from the Intent, sets up the toolbar, status bar and banner ad, and
 * sends a GET request through WebserviceController, which answers in getResponse. That method
 * builds a LiveStatusModel from the top-level position and train number, plus one
 * LiveStatusRouteModel per "route" entry, each holding a nested StationNameCodeModel. It then
 * fills the two header views and binds the routes to an expandable list. A non-200 reply or any
 * parse error shows a toast and finishes the activity, and onResume logs a screen view.
 */
package activities;

import adapters.LiveRoutesExpandableAdapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ExpandableListView;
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

import models.LiveStatusModel;
import models.LiveStatusRouteModel;
import models.StationNameCodeModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.LinksAndKeys;

public class LiveStatusActivity extends AppCompatActivity implements WebControllerInterface{

    /**
     * Tag sent with the request and matched in getResponse.
     */
    private int LIVE_STATUS_REQUEST_CODE=1;
    TextView textViewPosition,textViewTrainNumber;
    ExpandableListView expandableListViewRoutes;
    String trainNumber,startDate;
    /**
     * Set only by getResponse; it stays null until a reply has been parsed.
     */
    LiveStatusModel liveStatus;
    private LiveRoutesExpandableAdapter adapterLiveStatus;
    ArrayList<LiveStatusRouteModel>arrayListRoutes;
    private Tracker mTracker;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_status);
        init();
    }

    private void init() {
        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title=(TextView)toolbar.findViewById(R.id.textViewToolbarTitle);
        title.setText("Live Status");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            getWindow().setStatusBarColor(getResources().getColor(R.color.PrimaryDarkColor));
        }
        //admob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device_id)).build();
        mAdView.loadAd(adRequest);

        trainNumber=getIntent().getStringExtra("trainNumber");
        startDate=getIntent().getStringExtra("startDate");
        expandableListViewRoutes=(ExpandableListView)findViewById(R.id.expandableListViewPassengers);
        textViewTrainNumber=(TextView)findViewById(R.id.textViewTrainNumber);
        textViewPosition=(TextView)findViewById(R.id.textViewPosition);

        sendGetLiveRequest(trainNumber,startDate);
    }

    private void sendGetLiveRequest(String trainNumber, String startDate) {
        HashMap<String, String> paramsList = new HashMap<String, String>();
        WebserviceController ws = new WebserviceController(this, this);
        // trainNumber and startDate go into the path unchanged, so startDate must already be in
        // the form the service expects.
        String hitURL = LinksAndKeys.GET_LIVE_STATUS + trainNumber +"/doj/"+ startDate +"/apikey/" + LinksAndKeys.API_KEY;
        ws.sendGETRequest(hitURL, paramsList, LIVE_STATUS_REQUEST_CODE);
    }

    @Override
    public void getResponse(int responseCode, String response, String requestType, int requestCode) {

        // Only this screen's tag with HTTP 200 is parsed; any other reply closes the screen.
        if(requestCode==LIVE_STATUS_REQUEST_CODE && responseCode==200){
            try {
                JSONObject responseObject = new JSONObject(response);

                // The header fields are read before the route array, so a reply without position
                // or train_number fails before any stop is parsed.
                liveStatus=new LiveStatusModel();
                liveStatus.setPosition(responseObject.getString("position"));
                liveStatus.setTrainNumber(responseObject.getString("train_number"));

                JSONArray routesArray = responseObject.getJSONArray("route");
                LiveStatusRouteModel lsrm=null;
                arrayListRoutes=new ArrayList<LiveStatusRouteModel>();
                JSONObject routeObject = null;

                // Stops are added in the order they appear in the JSON array.
                for (int i = 0; i < routesArray.length(); i++) {
                    lsrm=new LiveStatusRouteModel();
                    routeObject = routesArray.getJSONObject(i);
                    lsrm.setStation(routeObject.getString("station"));
                    lsrm.setScheduledArrival(routeObject.getString("scharr"));
                    // getBoolean accepts a JSON boolean or the string "true" or "false" in any
                    // case; any other value throws into the catch.
                    lsrm.setHasArrived(routeObject.getBoolean("has_arrived"));
                    lsrm.setActualDeparture(routeObject.getString("actdep"));
                    lsrm.setDistance(routeObject.getString("distance"));
                    lsrm.setActualArrival(routeObject.getString("actarr"));
                    lsrm.setLateMinutes(routeObject.getString("latemin"));
                    lsrm.setActualArrivalDate(routeObject.getString("actarr_date"));
                    lsrm.setStatus(routeObject.getString("status"));
                    lsrm.setDay(routeObject.getString("day"));
                    lsrm.setNo(routeObject.getString("no"));
                    lsrm.setScheduledArrivalDate(routeObject.getString("scharr_date"));
                    lsrm.setScheduledDeparture(routeObject.getString("schdep"));
                    lsrm.setHasDeparted(routeObject.getBoolean("has_departed"));
                    // Each stop carries a nested "station_" object, and its name and code are
                    // copied into their own StationNameCodeModel.
                    JSONObject stationNameCode=routeObject.getJSONObject("station_");
                    StationNameCodeModel sncm=new StationNameCodeModel();
                    sncm.setName(stationNameCode.getString("name"));
                    sncm.setCode(stationNameCode.getString("code"));
                    lsrm.setStationNameCode(sncm);

                    arrayListRoutes.add(lsrm);
                }
                // The adapter reads the routes back through getRoutes, so it gets the list built
                // just above.
                liveStatus.setRoutes(arrayListRoutes);
                // The "" prefix hands setText text rather than whatever type the getter returns.
                textViewTrainNumber.setText(""+liveStatus.getTrainNumber());
                textViewPosition.setText(""+liveStatus.getPosition());

                adapterLiveStatus = new LiveRoutesExpandableAdapter(this, liveStatus.getRoutes());
                expandableListViewRoutes.setAdapter(adapterLiveStatus);


            }
            catch (Exception e)
            {
                // Any exception while parsing or binding lands here, so a bad reply sends the user
                // back instead of leaving a half-filled screen.
                System.out.println("PNR JSON Catch ---- " + e);
                Toast.makeText(this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
                finish();
            }

        }else {
            Toast.makeText(this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up acts like Back, returning to the screen that started this one.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume(){
        super.onResume();
        // [START screen_view_hit]
        mTracker.setScreenName("Live Status Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }
}
