/*
 * Lists the trains between two stations on a date for a class, as an expandable list. init reads
 * the route, dates and class from intent extras, sets up the toolbar and ad banner, and calls
 * sendGetTrainsRequest, which signs and sends one GET request. getResponse parses the reply into
 * TrainModel objects with their classes and running days. It then shows a count line and hands the
 * list, date and selectedDate to the expandable adapter. A failed or unparseable reply shows a
 * toast and closes the screen.
 */
package activities;

import adapters.TrainsBetweenStationsExpandableAdapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import models.StationNameCodeModel;
import models.TrainModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.HMACGenerator;
import utils.LinksAndKeys;

public class TrainsBetweenStationsActivity extends AppCompatActivity implements WebControllerInterface {

    Toolbar toolbar;

    private Tracker mTracker;

    ExpandableListView expandableListViewTrains;
    TextView textViewCount;
    LinearLayout linearLayoutCount;

    TrainsBetweenStationsExpandableAdapter trainsBetweenStationsExpandableAdapter;

    /**
     * Tag sent with this screen's one request and checked when the reply arrives.
     */
    private int TRAINS_REQUEST_CODE = 1;

    ArrayList<TrainModel> trainsList;
    String totalTrainsCount;
    /**
     * source and destination hold display text with the code in parentheses. date is used for the
     * request and signature, while selectedDate is only passed through to the adapter.
     */
    String source, destination, date, selectedDate, selectedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable_list_view);

        init();
    }

    private void init() {
        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        //Setup Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText("Trains List");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Status bar colour is only set on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.PrimaryDarkColor));
        }
        //Toolbar Finished

        //ADD ADMOB
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The test device id from string resources is added to this ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();
        mAdView.loadAd(adRequest);
        //Finished ADMOB

        source = getIntent().getStringExtra("source");
        destination = getIntent().getStringExtra("destination");
        date = getIntent().getStringExtra("date");
        selectedDate = getIntent().getStringExtra("selectedDate");
        selectedClass = getIntent().getStringExtra("selectedClass");

        // The count row is looked up here but only made visible after a successful reply.
        expandableListViewTrains = (ExpandableListView) findViewById(R.id.expandableListView);
        textViewCount = (TextView) findViewById(R.id.textViewCount);
        linearLayoutCount = (LinearLayout) findViewById(R.id.linearLayoutCount);
        getLayoutInflater();
        // The request is sent once, at the end of init; this screen has no paging.
        sendGetTrainsRequest();
    }

    private void sendGetTrainsRequest() {
        String sourceCode = source;
        String destinationCode = destination;
        // Extracts the code between parentheses, so "Central (ABC)" gives "ABC". Text with no ')'
        // after the '(' makes substring throw before any request is sent.
        sourceCode = sourceCode.substring(sourceCode.indexOf("(") + 1);
        sourceCode = sourceCode.substring(0, sourceCode.indexOf(")"));
        destinationCode = destinationCode.substring(destinationCode.indexOf("(") + 1);
        destinationCode = destinationCode.substring(0, destinationCode.indexOf(")"));

        // The signed text is class, date, the literal "json", source code, the literal "time",
        // public key and destination code. "time" matches orderby/time in the URL, and the class
        // and both codes are lowercased. The URL below carries the same values, so a change to one
        // should be mirrored in the other.
        String inputString = selectedClass.toLowerCase() + date + "json" +
                sourceCode.toLowerCase() + "time" + LinksAndKeys.RAILPNR_API_PUBLIC_KEY +
                destinationCode.toLowerCase();

        HMACGenerator hmacGenerator = new HMACGenerator();
        // The signature is keyed with the private key constant; only the public key and the
        // signature appear in the URL.
        String hmacString = hmacGenerator.generateHMAC(LinksAndKeys.RAILPNR_API_PRIVATE_KEY,
                inputString);

        WebserviceController ws = new WebserviceController(this, this);
        String hitURL = LinksAndKeys.GET_TRAIN_BETWEEN_STATIONS + sourceCode + "/tscode/" +
                destinationCode + "/date/" + date + "/class/" + selectedClass + "/orderby/time/format/json" +
                "/pbapikey/" + LinksAndKeys.RAILPNR_API_PUBLIC_KEY + "/pbapisign/" + hmacString;

        ws.sendGETRequest(hitURL, null, TRAINS_REQUEST_CODE);
    }

    @Override
    public void getResponse(int responseCode, String responseString, String requestType, int requestID) {
        // Non-200 codes and other request IDs go to the else branch, which shows a toast and
        // finishes.
        if (requestID == TRAINS_REQUEST_CODE && responseCode == 200) {
            try {
                JSONObject responseObject = new JSONObject(responseString);

                JSONArray trainsArray = responseObject.getJSONArray("trains");
                trainsList = new ArrayList<>();
                // The count is taken from the array length before parsing. It matches trainsList
                // whenever parsing completes, because any failure leaves through the catch block
                // and ends the screen.
                totalTrainsCount = "" + trainsArray.length();

                for (int i = 0; i < trainsArray.length(); i++) {
                    TrainModel tm = new TrainModel();
                    JSONObject trainsObject = trainsArray.getJSONObject(i);
                    tm.setNumber(trainsObject.getString("number"));
                    tm.setName(trainsObject.getString("name"));
                    tm.setSourceArrivalTime(trainsObject.getString("src_arrival_time"));
                    tm.setSourceDepartureTime(trainsObject.getString("src_departure_time"));
                    tm.setDestinationArrivalTime(trainsObject.getString("dest_arrival_time"));
                    tm.setDestinationDepartureTime(trainsObject.getString("dest_departure_time"));

                    StationNameCodeModel fromStationModel = new StationNameCodeModel();
                    // The from and to stations are read from the top-level object, so every train
                    // gets its own copy of the same two stations, rebuilt on each pass.
                    JSONObject fromObject = responseObject.getJSONObject("from_station");
                    fromStationModel.setName(fromObject.getString("name"));
                    fromStationModel.setCode(fromObject.getString("code"));
                    tm.setFrom(fromStationModel);

                    StationNameCodeModel toStationModel = new StationNameCodeModel();
                    JSONObject toObject = responseObject.getJSONObject("to_station");
                    toStationModel.setName(toObject.getString("name"));
                    toStationModel.setCode(toObject.getString("code"));
                    tm.setTo(toStationModel);

                    // Classes use the hyphenated keys class-code and available, and both values
                    // are stored as strings.
                    JSONArray classesArray = trainsObject.getJSONArray("classes");
                    ArrayList<ClassModel> arrayListClassesAvailable = new ArrayList<>();
                    for (int j = 0; j < classesArray.length(); j++) {
                        JSONObject classesObject = classesArray.getJSONObject(j);

                        ClassModel cm = new ClassModel();
                        cm.setClassCode(classesObject.getString("class-code"));
                        cm.setAvailable(classesObject.getString("available"));

                        arrayListClassesAvailable.add(cm);
                    }
                    tm.setAvailableClasses(arrayListClassesAvailable);

                    // Running days follow the same pattern with the keys day-code and runs, kept
                    // in reply order.
                    JSONArray daysArray = trainsObject.getJSONArray("days");
                    ArrayList<DayModel> arrayListDaysRunning = new ArrayList<>();
                    for (int j = 0; j < daysArray.length(); j++) {
                        JSONObject daysObject = daysArray.getJSONObject(j);

                        DayModel dm = new DayModel();
                        dm.setDayCode(daysObject.getString("day-code"));
                        dm.setRuns(daysObject.getString("runs"));

                        arrayListDaysRunning.add(dm);
                    }
                    tm.setRunningDays(arrayListDaysRunning);

                    trainsList.add(tm);
                }

                // An empty trains array still reaches this line, so the screen shows "Total 0
                // trains…" and an empty list without any toast.
                textViewCount.setText("Total " + totalTrainsCount + " trains found between " + source + " and " + destination + " on " + date);
                linearLayoutCount.setVisibility(View.VISIBLE);

                //Attach Adapter
                trainsBetweenStationsExpandableAdapter = new TrainsBetweenStationsExpandableAdapter(this, trainsList, date, selectedDate);
                // The adapter receives both dates, although only date was used in the request.
                expandableListViewTrains.setAdapter(trainsBetweenStationsExpandableAdapter);

            } catch (Exception e) {
                // The parse error is printed to standard output, and the screen then closes just
                // as it does for a server failure.
                System.out.println("PNR JSON Catch ---- " + e);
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
            case android.R.id.home:
                // The toolbar's up arrow behaves exactly like the back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view hit is sent on each resume, so returning to this screen counts again.
        mTracker.setScreenName("Trains Between Stations Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
