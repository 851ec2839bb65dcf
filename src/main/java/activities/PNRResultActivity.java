/*
 * Looks up one PNR booking and shows it on screen. init sets up the toolbar, the ad banner and a
 * header and footer on the passenger list, then sendGetPNRRequest signs the PNR with an HMAC and
 * sends a GET through WebserviceController. The controller calls back getResponse, which parses
 * the JSON into a PNRModel with its station and passenger models and fills the screen through
 * setResults. It then stores the joined passenger statuses with a timestamp in DBHelper, replacing
 * any earlier row for the same PNR. A "Failure" reply instead hands the PNR to WebViewActivity,
 * and the footer button opens the train's route through MainActivity using the parsed train
 * number.
 */
package activities;

import adapters.PassengersExpandableAdapter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.MainActivity;
import com.midara.indianrail.R;

import contoller.WebserviceController;

import dbhelper.DBHelper;

import interfaces.WebControllerInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import models.PNRModel;
import models.PassengersModel;
import models.StationNameCodeModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.HMACGenerator;
import utils.LinksAndKeys;

/**
 * Implements WebControllerInterface so that the request controller, built with this activity as
 * both context and listener, can deliver its reply to getResponse.
 */
public class PNRResultActivity extends AppCompatActivity implements WebControllerInterface {

    ExpandableListView expandableListViewPassengers;
    private PassengersExpandableAdapter adapterPassengers;
    Toolbar toolbar;
    String pnrNumber;
    ArrayList<PassengersModel> passengersList;
    /**
     * Stays null until getResponse parses a 200 reply; the route button's click handler reads its
     * train number, so it depends on a parse having finished.
     */
    PNRModel responsePNR;
    private Tracker mTracker;
    DBHelper dbHelper;
    private TextView textViewTrainNumberName, textViewJourneyDate, textViewClass, textViewChartStatus,
            textViewFromCode, textViewBoardingFrom, textViewToCode, textViewBoardingTo, textViewFromName,
            textViewToName;
    private Button buttonGetRoute;
    /**
     * Comma-separated current statuses of every passenger, built in getResponse and saved to the
     * database as the PNR's latest status; for example, two passengers with statuses A and B give
     * "A, B".
     */
    String lastKnownStatus = "";
    /**
     * Sent with the request and compared with requestID in getResponse to recognise the PNR reply.
     */
    private int PNR_REQUEST_CODE = 1;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expandable_list_view);
        init();
    }

    private void init() {
        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView textViewTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        textViewTitle.setText("PNR Status");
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

        dbHelper = new DBHelper(PNRResultActivity.this);

        // The PNR arrives as the "pnrNumber" extra of the launching intent and is used both in the
        // signed request and as the database key.
        pnrNumber = getIntent().getStringExtra("pnrNumber");

        expandableListViewPassengers = (ExpandableListView) findViewById(R.id.expandableListView);

        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent so it can be added as a list header; its TextViews are kept as
        // fields so that setResults can fill them once the reply arrives.
        final View header = inflater.inflate(R.layout.activity_pnr_result_header, null);

        textViewTrainNumberName = (TextView) header.findViewById(R.id.textViewTrainNumberName);
        textViewJourneyDate = (TextView) header.findViewById(R.id.textViewJourneyDate);
        textViewClass = (TextView) header.findViewById(R.id.textViewClass);
        textViewChartStatus = (TextView) header.findViewById(R.id.textViewChartStatus);
        textViewFromCode = (TextView) header.findViewById(R.id.textViewFromCode);
        textViewFromName = (TextView) header.findViewById(R.id.textViewFromName);
        textViewBoardingFrom = (TextView) header.findViewById(R.id.textViewBoardingFrom);
        textViewToCode = (TextView) header.findViewById(R.id.textViewToCode);
        textViewToName = (TextView) header.findViewById(R.id.textViewToName);
        textViewBoardingTo = (TextView) header.findViewById(R.id.textViewBoardingTo);

        // Header and footer are added here, before any adapter exists; setResults attaches the
        // adapter only later, which matches ListView's requirement on older platforms that headers
        // come before setAdapter.
        expandableListViewPassengers.addHeaderView(header);

        final View footer = inflater.inflate(R.layout.activity_list_view_footer, null);
        buttonGetRoute = (Button) footer.findViewById(R.id.buttonGetRoute);
        expandableListViewPassengers.addFooterView(footer);

        // The request is sent before the button listener is attached; the reply comes back later
        // through getResponse, not as a return value.
        sendGetPNRRequest(pnrNumber);

        buttonGetRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PNRResultActivity.this, MainActivity.class);
                intent.putExtra("comingFor", "ROUTE_RESULT");
                // responsePNR is read when the button is clicked, not when the listener is
                // created, so this reads whatever the last successful parse stored.
                intent.putExtra("trainNumber", responsePNR.getTrainNumber());
                PNRResultActivity.this.startActivity(intent);
                // The flag is a static field, so this change is visible to any other class that
                // reads it after MainActivity starts.
                LinksAndKeys.isDialogNeeded = false;
            }
        });

    }

    /**
     * Builds a signed GET URL. The HMAC input is "json", the public key and the PNR joined in that
     * order and signed with the private key. The URL path then carries the PNR, the format, the
     * public key and that signature.
     */
    private void sendGetPNRRequest(String pnrNumber) {

        @SuppressWarnings("ALL") String inputString = "json" + LinksAndKeys.RAILPNR_API_PUBLIC_KEY + pnrNumber;
        HMACGenerator hmacGenerator = new HMACGenerator();
        String hmacString = hmacGenerator.generateHMAC(LinksAndKeys.RAILPNR_API_PRIVATE_KEY, inputString);

        WebserviceController ws = new WebserviceController(this, this);
        String hitURL = LinksAndKeys.GET_PNR + pnrNumber + "/format/json" + "/pbapikey" + "/" + LinksAndKeys.RAILPNR_API_PUBLIC_KEY + "/pbapisign" + "/" + hmacString;
        // No body is sent; PNR_REQUEST_CODE comes back as requestID in getResponse.
        ws.sendGETRequest(hitURL, null, PNR_REQUEST_CODE);

    }

    /**
     * Three outcomes. The literal "Failure" string, checked first and whatever the request ID,
     * opens WebViewActivity with the PNR and closes this screen. A 200 reply to the PNR request is
     * parsed and shown. Any other code or request ID shows an error toast and finishes.
     */
    @Override
    public void getResponse(int responseCode, String responseString, String requestType, int requestID) {
        if (responseString.equals("Failure")) {
            Intent webViewIntent = new Intent(this, WebViewActivity.class);
            webViewIntent.putExtra("pnrNumber", pnrNumber);
            startActivity(webViewIntent);
            finish();
            Toast.makeText(PNRResultActivity.this, "PNR is copied. Just paste in the box as we are unable to reach our servers.", Toast.LENGTH_LONG).show();
        } else if (requestID == PNR_REQUEST_CODE && responseCode == 200) {
            // A missing key or wrong type makes a get call throw, and the catch below turns that
            // into the error toast and finish; setResults runs only after every field has parsed,
            // so a partial model is never shown.
            try {
                JSONObject responseObject = new JSONObject(responseString);
                responsePNR = new PNRModel();
                responsePNR.setResponseCode(responseObject.getString("response_code"));
                responsePNR.setPnr(responseObject.getString("pnr"));
                responsePNR.setTrainNumber(responseObject.getString("train_num"));
                responsePNR.setTrainName(responseObject.getString("train_name"));
                responsePNR.setDateOfJourney(responseObject.getString("doj"));

                JSONObject fromStationObject = responseObject.getJSONObject("from_station");
                StationNameCodeModel fromStationModel = new StationNameCodeModel();
                fromStationModel.setCode(fromStationObject.getString("code"));
                fromStationModel.setName(fromStationObject.getString("name"));
                responsePNR.setFromStation(fromStationModel);

                JSONObject toStationObject = responseObject.getJSONObject("to_station");
                StationNameCodeModel toStationModel = new StationNameCodeModel();
                toStationModel.setCode(toStationObject.getString("code"));
                toStationModel.setName(toStationObject.getString("name"));
                responsePNR.setToStation(toStationModel);

                JSONObject reservationUptoObject = responseObject.getJSONObject("reservation_upto");
                StationNameCodeModel reservationUptoModel = new StationNameCodeModel();
                reservationUptoModel.setCode(reservationUptoObject.getString("code"));
                reservationUptoModel.setName(reservationUptoObject.getString("name"));
                responsePNR.setReservationUpto(reservationUptoModel);

                JSONObject boardingPointObject = responseObject.getJSONObject("boarding_point");
                StationNameCodeModel boardingPointModel = new StationNameCodeModel();
                boardingPointModel.setCode(boardingPointObject.getString("code"));
                boardingPointModel.setName(boardingPointObject.getString("name"));
                responsePNR.setBoardingPoint(boardingPointModel);

                responsePNR.setJourneyClass(responseObject.getString("class"));
                responsePNR.setNumberOfPassengers(responseObject.getString("no_of_passengers"));
                responsePNR.setChartPrepared(responseObject.getString("chart_prepared"));

                // Each array entry becomes one PassengersModel; an empty array leaves the list
                // empty and lastKnownStatus unchanged.
                JSONArray passengersArray = responseObject.getJSONArray("passengers");
                passengersList = new ArrayList<>();
                for (int i = 0; i < passengersArray.length(); i++) {
                    PassengersModel pm = new PassengersModel();
                    JSONObject passengersObject = passengersArray.getJSONObject(i);

                    pm.setNo(passengersObject.getString("sr"));
                    pm.setBookingStatus(passengersObject.getString("booking_status"));
                    pm.setCurrentStatus(passengersObject.getString("current_status"));
                    passengersList.add(pm);

                    // The separator is left off after the last passenger, so statuses A, B and C
                    // join as "A, B, C".
                    if (i != passengersArray.length() - 1) {
                        lastKnownStatus = lastKnownStatus + passengersObject.getString("current_status") + ", ";
                    } else {
                        lastKnownStatus = lastKnownStatus + passengersObject.getString("current_status");
                    }

                }

                responsePNR.setPassengers(passengersList);

                // The screen is filled before the database write, so an exception from DBHelper is
                // still caught below and finishes the activity after the data has been shown.
                setResults(responsePNR);

                // Current local time, formatted as day-month-year followed by a 12-hour clock time
                // with an AM/PM marker.
                String date = new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date());

                // Delete followed by insert keeps a single row per PNR holding the latest status
                // and time; both branches end in the same insert.
                if (dbHelper.isItemPresent(pnrNumber)) {
                    dbHelper.DeleteItems(pnrNumber);
                    dbHelper.InsertItem(pnrNumber, lastKnownStatus, date);
                } else {
                    dbHelper.InsertItem(pnrNumber, lastKnownStatus, date);
                }

            } catch (Exception e) {
                System.out.println("PNR JSON Catch ---- " + e);
                Toast.makeText(PNRResultActivity.this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
                finish();
            }
        } else {
            Toast.makeText(PNRResultActivity.this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Copies the parsed model into the header TextViews and sets a new passenger adapter. The
     * station getters are dereferenced directly, which works because getResponse sets all four
     * station models before calling this.
     */
    private void setResults(PNRModel pnrModel) {
        textViewTrainNumberName.setText(pnrModel.getTrainNumber() + " - " + pnrModel.getTrainName());
        textViewJourneyDate.setText("Journey Date: " + pnrModel.getDateOfJourney());
        textViewClass.setText(pnrModel.getJourneyClass() + " Class, ");
        textViewChartStatus.setText("Chart prepared: " + pnrModel.getChartPrepared());
        textViewFromCode.setText(pnrModel.getFromStation().getCode());
        textViewFromName.setText(pnrModel.getFromStation().getName());
        textViewBoardingFrom.setText("Boarding from " + pnrModel.getBoardingPoint().getName());
        textViewToCode.setText(pnrModel.getToStation().getCode());
        textViewToName.setText(pnrModel.getToStation().getName());
        // The header's "upto" line shows reservation_upto, while the destination code and name
        // above it come from to_station.
        textViewBoardingTo.setText("Boarding upto " + pnrModel.getReservationUpto().getName());

        adapterPassengers = new PassengersExpandableAdapter(PNRResultActivity.this, pnrModel.getPassengers());
        expandableListViewPassengers.setAdapter(adapterPassengers);
    }

    /**
     * The toolbar's up arrow (android.R.id.home) behaves like the back button; other items get the
     * default handling.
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
     * Sends a screen-view hit on every resume, so returning to this screen counts again; mTracker
     * is set in init during onCreate, which runs before onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("PNR Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
