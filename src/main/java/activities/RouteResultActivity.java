/*
 * Shows a train's route. init reads the "trainNumber" extra and sets up the toolbar and ad banner,
 * then sendGetRoutesRequest sends an HMAC-signed GET through WebserviceController. getResponse
 * parses the reply's "train" object into a TrainModel with its running days, classes and route
 * stops. It writes the name, the available classes and the running days into three TextViews and
 * passes the stops to the ListView through RouteResultsAdapter. A parse error or any non-200 reply
 * shows an error toast and closes the activity.
 */
package activities;

import adapters.RouteResultsAdapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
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

import models.ClassModel;
import models.DayModel;
import models.RouteModel;
import models.RouteResultModel;
import models.StationNameCodeModel;
import models.TrainModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.HMACGenerator;
import utils.LinksAndKeys;

/**
 * Receives the route reply through getResponse, because sendGetRoutesRequest passes this activity
 * to the controller as the listener.
 */
public class RouteResultActivity extends AppCompatActivity implements WebControllerInterface {

    ListView listViewRoutes;
    RouteResultsAdapter routeResultsAdapter;
    Toolbar toolbar;
    String trainNumber;
    RouteResultModel routeResult;
    TextView textViewName, textViewClasses, textViewDays;
    private Tracker mTracker;
    /**
     * Tags the route request so getResponse can match requestID; any other ID falls to the error
     * branch.
     */
    private int GET_ROUTE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_results);
        init();
    }

    private void init() {
        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewTitle.setText("Routes");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.PrimaryDarkColor));
        }

        // Google AdMob
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device_id)).build();
        mAdView.loadAd(adRequest);

        // Read from the "trainNumber" extra; it becomes both part of the signed input and a
        // segment of the URL path.
        trainNumber = getIntent().getStringExtra("trainNumber");

        listViewRoutes = (ListView) findViewById(R.id.listView);

        textViewName = (TextView) findViewById(R.id.textViewName);
        textViewClasses = (TextView) findViewById(R.id.textViewClasses);
        textViewDays = (TextView) findViewById(R.id.textViewDays);

        getLayoutInflater();

        sendGetRoutesRequest(trainNumber);
    }

    /**
     * Uses the same signing scheme as the PNR lookup: an HMAC over "json", the public key and the
     * train number, made with the private key and appended to the GET_ROUTE URL after the format
     * and key segments.
     */
    private void sendGetRoutesRequest(String trainNumber) {

        String inputString = "json" + LinksAndKeys.RAILPNR_API_PUBLIC_KEY + trainNumber;
        HMACGenerator hmacGenerator = new HMACGenerator();
        String hmacString = hmacGenerator.generateHMAC(LinksAndKeys.RAILPNR_API_PRIVATE_KEY, inputString);


        WebserviceController ws = new WebserviceController(this, this);
        String hitURL = LinksAndKeys.GET_ROUTE + trainNumber + "/format/json" + "/pbapikey" + "/" + LinksAndKeys.RAILPNR_API_PUBLIC_KEY + "/pbapisign" + "/" + hmacString;
        ws.sendGETRequest(hitURL, null, GET_ROUTE_REQUEST_CODE);
    }


    @Override
    public void getResponse(int responseCode, String responseString, String requestType, int requestID) {

        // Only a 200 reply to this request is parsed; there is no "Failure" branch here, so every
        // other outcome shows the error toast and finishes.
        if (requestID == GET_ROUTE_REQUEST_CODE && responseCode == 200) {
            try {
                JSONObject responseObject = new JSONObject(responseString);
                routeResult = new RouteResultModel();
                TrainModel tm = new TrainModel();
                tm.setNumber(responseObject.getJSONObject("train").getString("number"));
                tm.setName(responseObject.getJSONObject("train").getString("name"));
                tm.setFullName(responseObject.getJSONObject("train").getString("full_name"));

                // Each day entry holds a day code and a runs flag; the flags are read again below
                // to build the running-days text.
                JSONArray daysArray = responseObject.getJSONObject("train").getJSONArray("days");
                ArrayList<DayModel> daysList = new ArrayList<>();
                for (int i = 0; i < daysArray.length(); i++) {
                    DayModel dm = new DayModel();
                    JSONObject daysObject = daysArray.getJSONObject(i);

                    dm.setDayCode(daysObject.getString("day-code"));
                    dm.setRuns(daysObject.getString("runs"));
                    daysList.add(dm);
                }
                tm.setRunningDays(daysList);

                JSONArray classesArray = responseObject.getJSONObject("train").getJSONArray("classes");
                ArrayList<ClassModel> classesList = new ArrayList<>();

                for (int i = 0; i < classesArray.length(); i++) {
                    ClassModel cm = new ClassModel();
                    JSONObject classObject = classesArray.getJSONObject(i);

                    cm.setClassCode(classObject.getString("class-code"));
                    cm.setAvailable(classObject.getString("available"));
                    classesList.add(cm);

                }

                tm.setAvailableClasses(classesList);

                tm.setPantry(responseObject.getJSONObject("train").getString("pantry"));

                JSONArray routesArray = responseObject.getJSONObject("train").getJSONArray("route");
                ArrayList<RouteModel> routesList = new ArrayList<>();
                for (int i = 0; i < routesArray.length(); i++) {
                    RouteModel rm = new RouteModel();
                    JSONObject routesObject = routesArray.getJSONObject(i);

                    rm.setNo(routesObject.getString("no"));
                    rm.setArrivalTime(routesObject.getString("arrival_time"));
                    rm.setDepartureTime(routesObject.getString("departure_time"));
                    rm.setStopTime(routesObject.getString("stop_time"));
                    rm.setDay(routesObject.getString("day"));
                    rm.setDistance(routesObject.getString("distance"));

                    JSONObject stationNameCode = routesObject.getJSONObject("station");
                    StationNameCodeModel sncm = new StationNameCodeModel();
                    sncm.setName(stationNameCode.getString("name"));
                    sncm.setCode(stationNameCode.getString("code"));
                    // A missing or non-numeric location only sets this station's coordinates to 0
                    // instead of aborting the whole parse; any other missing field still reaches
                    // the outer catch.
                    try {
                        sncm.setLatitude(Double.parseDouble(stationNameCode.getJSONObject("location").getString("lat")));
                        sncm.setLongitude(Double.parseDouble(stationNameCode.getJSONObject("location").getString("lng")));
                    } catch (Exception e) {
                        sncm.setLatitude(0);
                        sncm.setLongitude(0);
                    }

                    rm.setStation(sncm);

                    routesList.add(rm);
                }
                // The route list keeps the order of the response array, and the adapter below
                // shows the stops in that order.
                routeResult.setRoutes(routesList);
                routeResult.setTrain(tm);

                textViewName.setText(tm.getName() + " - " + tm.getNumber());

                // Joins the codes of classes whose available flag is "Y" in any letter case,
                // putting ", " only before the second and later codes; for example, flags Y, N, y
                // on codes A, B, C give "A, C", and no available class leaves the text empty.
                String classesAvailable = "";
                for (int i = 0; i < tm.getAvailableClasses().size(); i++) {
                    if (tm.getAvailableClasses().get(i).getAvailable().equalsIgnoreCase("Y")) {
                        if (!classesAvailable.isEmpty()) {
                            classesAvailable = classesAvailable + ", ";
                        }
                        classesAvailable = classesAvailable + tm.getAvailableClasses().get(i).getClassCode();
                    }
                }

                // The same join is used for running days, listing only days whose runs flag equals
                // "Y" ignoring case.
                String daysRunning = "";
                for (int i = 0; i < tm.getRunningDays().size(); i++) {
                    if (tm.getRunningDays().get(i).getRuns().equalsIgnoreCase("Y")) {
                        if (!daysRunning.isEmpty()) {
                            daysRunning = daysRunning + ", ";
                        }
                        daysRunning = daysRunning + tm.getRunningDays().get(i).getDayCode();
                    }
                }

                textViewClasses.setText("Classes Available: " + classesAvailable);
                textViewDays.setText("Days Running: " + daysRunning);

                routeResultsAdapter = new RouteResultsAdapter(RouteResultActivity.this, routeResult.getRoutes());
                listViewRoutes.setAdapter(routeResultsAdapter);

            } catch (Exception e) {
                System.out.println("Routes JSON Catch ---- " + e);
                Toast.makeText(RouteResultActivity.this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(RouteResultActivity.this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * The toolbar's up arrow (android.R.id.home) acts as back; other items go to the superclass.
     */
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends a screen-view hit on every resume, using the tracker set in init during onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Routes Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
