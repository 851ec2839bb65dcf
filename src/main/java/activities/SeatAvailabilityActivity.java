/*
 * Shows seat availability for one train, class and quota between two stations, starting from a
 * chosen date. The route, date, class and quota arrive as intent extras. init builds the toolbar,
 * the ad banner and the list header and footer, then sendGetAvailabilityRequest signs and sends a
 * GET request. The reply comes back through getResponse, which parses it into
 * seatAvailabilityModel, fills the header text views and attaches an adapter of dates. The footer
 * button reads that model to pick the next start date and sends the same request again, so it
 * depends on a reply having been parsed first.
 */
package activities;

import adapters.SeatAvailabilityAdapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

import models.AvailabilityDatesModel;
import models.ClassModel;
import models.QuotaModel;
import models.SeatAvailabilityModel;
import models.StationNameCodeModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.HMACGenerator;
import utils.LinksAndKeys;

/**
 * Acts as its own WebControllerInterface, so the controller created in sendGetAvailabilityRequest
 * is handed this instance and replies arrive in getResponse.
 */
public class SeatAvailabilityActivity extends AppCompatActivity implements WebControllerInterface {

    Toolbar toolbar;

    private Tracker mTracker;

    TextView textViewTrainNumberName, textViewClass, textViewFromCode, textViewFromName, textViewToCode, textViewToName, textViewQuota;
    ListView listViewAvailabilities;

    Button buttonNextSevenAvailability;

    SeatAvailabilityAdapter seatAvailabilityAdapter;

    /**
     * Tag sent with every request and checked in getResponse; a reply carrying any other ID is
     * treated as a failure and closes the screen.
     */
    private int AVAILABILITY_REQUEST_CODE = 1;

    /**
     * Stays null until the first reply is parsed, and each later reply replaces it whole.
     */
    SeatAvailabilityModel seatAvailabilityModel;
    /**
     * Raw intent extras; source and destination must contain the station code in parentheses, and
     * selectedDate is overwritten when the next-dates button pages forward.
     */
    String trainNumber, source, destination, date, selectedDate, quota, selectedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_availability);

        init();

        buttonNextSevenAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages forward only when the last reply held at least six dates. In that case the
                // last date becomes the new start date and the whole request is repeated. Example:
                // with six dates, index 5 is taken; with five or fewer, only a toast is shown.
                ArrayList<AvailabilityDatesModel> arrayList = seatAvailabilityModel.getArrayListAvailableDates();

                if (arrayList.size() < 6)
                    Toast.makeText(SeatAvailabilityActivity.this, "No More Available", Toast.LENGTH_LONG).show();
                else {
                    selectedDate = arrayList.get(arrayList.size() - 1).getDate();
                    sendGetAvailabilityRequest();
                }
            }
        });
    }

    private void init() {
        // The analytics tracker is kept for onResume, which runs after onCreate and so always
        // finds it set.
        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        //Setup Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText("Availability Details");
        // Clears the default action bar title because the text sits in the toolbar's own text
        // view; the up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Status bar colouring needs API 21, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.PrimaryDarkColor));
        }
        //Toolbar Finished

        //ADD ADMOB
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The test device id comes from string resources and is added to the ad request built
        // here.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_id))
                .build();
        mAdView.loadAd(adRequest);
        //Finished ADMOB

        trainNumber = getIntent().getStringExtra("trainNumber");
        source = getIntent().getStringExtra("source");
        destination = getIntent().getStringExtra("destination");
        date = getIntent().getStringExtra("date");
        // selectedDate, not date, is what goes into the request and its signature.
        selectedDate = getIntent().getStringExtra("selectedDate");
        selectedClass = getIntent().getStringExtra("selectedClass");
        quota = getIntent().getStringExtra("quota");

        LayoutInflater inflater = getLayoutInflater();
        // Header and footer are inflated without a parent and added before any adapter is set, so
        // they scroll together with the date rows once the adapter arrives.
        View header = inflater.inflate(R.layout.seat_availability_header, null);
        textViewTrainNumberName = (TextView) header.findViewById(R.id.textViewTrainNumberName);
        textViewClass = (TextView) header.findViewById(R.id.textViewClass);
        textViewFromCode = (TextView) header.findViewById(R.id.textViewFromCode);
        textViewFromName = (TextView) header.findViewById(R.id.textViewFromName);
        textViewToCode = (TextView) header.findViewById(R.id.textViewToCode);
        textViewToName = (TextView) header.findViewById(R.id.textViewToName);
        textViewQuota = (TextView) header.findViewById(R.id.textViewQuota);

        listViewAvailabilities = (ListView) findViewById(R.id.listViewAvailabilities);
        listViewAvailabilities.addHeaderView(header);
        View footer = inflater.inflate(R.layout.activity_list_view_footer, null);
        // The footer layout's button with id buttonGetRoute is reused and relabelled as the
        // next-dates button.
        buttonNextSevenAvailability = (Button) footer.findViewById(R.id.buttonGetRoute);
        buttonNextSevenAvailability.setText(getResources().getString(R.string.check_next));
        listViewAvailabilities.addFooterView(footer);

        // The first request is sent last, after every view it will fill has been looked up.
        sendGetAvailabilityRequest();
    }

    private void sendGetAvailabilityRequest() {
        // A new controller is made for each request, with this activity as both context and
        // callback.
        WebserviceController ws = new WebserviceController(this, this);

        String sourceCode = source;
        String destinationCode = destination;
        // Keeps the text between the first '(' and the next ')'. Example: "Central (ABC)" gives
        // "ABC". Without a '(' the whole string is kept, and without a following ')' substring(0,
        // -1) throws StringIndexOutOfBoundsException, which nothing here catches.
        sourceCode = sourceCode.substring(sourceCode.indexOf("(") + 1);
        sourceCode = sourceCode.substring(0, sourceCode.indexOf(")"));
        destinationCode = destinationCode.substring(destinationCode.indexOf("(") + 1);
        destinationCode = destinationCode.substring(0, destinationCode.indexOf(")"));

        // The signed text joins the values in this fixed order: class, date, the literal "json"
        // for the format, source code, public key, quota, train number and destination code.
        // Class, quota and both codes are lowercased. The URL below carries the same values, so
        // any value added or reordered in one should be matched in the other.
        String inputString = selectedClass.toLowerCase() + selectedDate + "json" +
                sourceCode.toLowerCase() + LinksAndKeys.RAILPNR_API_PUBLIC_KEY +
                quota.toLowerCase() + trainNumber + destinationCode.toLowerCase();

        HMACGenerator hmacGenerator = new HMACGenerator();
        // The signature comes from HMACGenerator, keyed with the private key constant. Only the
        // public key and this signature go into the URL.
        String hmacString = hmacGenerator.generateHMAC(LinksAndKeys.RAILPNR_API_PRIVATE_KEY,
                inputString);

        // Path values are joined as they are, without URL encoding and in their original case,
        // while several of them were lowercased for signing.
        String hitURL = LinksAndKeys.GET_SEAT_AVAILABILITY + trainNumber + "/fscode/" +
                sourceCode + "/tscode/" + destinationCode + "/date/" + selectedDate +
                "/class/" + selectedClass + "/quota/" + quota + "/format/json" + "/pbapikey/" +
                LinksAndKeys.RAILPNR_API_PUBLIC_KEY + "/pbapisign/" + hmacString;

        // No extra parameters are passed, and the reply comes back to getResponse tagged with
        // AVAILABILITY_REQUEST_CODE.
        ws.sendGETRequest(hitURL, null, AVAILABILITY_REQUEST_CODE);
    }

    @Override
    public void getResponse(int responseCode, String responseString, String requestType, int requestID) {
        // Only a 200 reply to the availability request is parsed. Any other code or ID falls to
        // the else branch and closes the activity. This includes a failed next-dates request after
        // earlier dates were already on screen.
        if (requestID == AVAILABILITY_REQUEST_CODE && responseCode == 200) {
            try {
                // A missing key or a wrongly typed value makes the org.json getters throw, so an
                // incomplete reply ends in the catch block before any view is filled.
                JSONObject responseObject = new JSONObject(responseString);

                // A fresh model replaces the previous one, so the next-dates button always pages
                // from the latest reply.
                seatAvailabilityModel = new SeatAvailabilityModel();

                seatAvailabilityModel.setTrainNumber(responseObject.getString("train_number"));
                seatAvailabilityModel.setTrainName(responseObject.getString("train_name"));

                ClassModel cm = new ClassModel();
                JSONObject classObject = responseObject.getJSONObject("class");

                cm.setClassName(classObject.getString("class_name"));
                cm.setClassCode(classObject.getString("class_code"));
                seatAvailabilityModel.setAvailabilityClass(cm);

                QuotaModel qm = new QuotaModel();
                JSONObject quotaObject = responseObject.getJSONObject("quota");
                qm.setQuotaName(quotaObject.getString("quota_name"));
                qm.setQuotaCode(quotaObject.getString("quota_code"));
                seatAvailabilityModel.setAvailabilityQuota(qm);

                JSONObject fromObject = responseObject.getJSONObject("from");
                StationNameCodeModel fromStationModel = new StationNameCodeModel();
                fromStationModel.setName(fromObject.getString("name"));
                fromStationModel.setCode(fromObject.getString("code"));
                fromStationModel.setLatitude(fromObject.getDouble("lat"));
                fromStationModel.setLongitude(fromObject.getDouble("lng"));
                seatAvailabilityModel.setStationFrom(fromStationModel);

                JSONObject toObject = responseObject.getJSONObject("to");
                StationNameCodeModel toStationModel = new StationNameCodeModel();
                toStationModel.setName(toObject.getString("name"));
                toStationModel.setCode(toObject.getString("code"));
                toStationModel.setLatitude(toObject.getDouble("lat"));
                toStationModel.setLongitude(toObject.getDouble("lng"));
                seatAvailabilityModel.setStationTo(toStationModel);

                JSONArray availabilityArray = responseObject.getJSONArray("availability");
                ArrayList<AvailabilityDatesModel> arrayListDatesAvailable = new ArrayList<>();

                // Dates are kept in reply order, and the footer button takes the last entry as the
                // next start date.
                for (int j = 0; j < availabilityArray.length(); j++) {
                    JSONObject datesObject = availabilityArray.getJSONObject(j);

                    AvailabilityDatesModel adm = new AvailabilityDatesModel();
                    adm.setDate(datesObject.getString("date"));
                    adm.setStatus(datesObject.getString("status"));

                    arrayListDatesAvailable.add(adm);
                }

                seatAvailabilityModel.setArrayListAvailableDates(arrayListDatesAvailable);

                //Attach Data
                textViewTrainNumberName.setText(seatAvailabilityModel.getTrainNumber() + " - " + seatAvailabilityModel.getTrainName());
                // These text views belong to the header inflated in init, so each successful reply
                // rewrites the list header in place.
                textViewClass.setText(seatAvailabilityModel.getAvailabilityClass().getClassName() + " - " + seatAvailabilityModel.getAvailabilityClass().getClassCode());
                textViewFromCode.setText(seatAvailabilityModel.getStationFrom().getCode());
                textViewFromName.setText(seatAvailabilityModel.getStationFrom().getName());
                textViewToCode.setText(seatAvailabilityModel.getStationTo().getCode());
                textViewToName.setText(seatAvailabilityModel.getStationTo().getName());
                textViewQuota.setText(seatAvailabilityModel.getAvailabilityQuota().getQuotaName() + " - " + seatAvailabilityModel.getAvailabilityQuota().getQuotaCode());

                //Attach Adapter
                seatAvailabilityAdapter = new SeatAvailabilityAdapter(this, seatAvailabilityModel.getArrayListAvailableDates());
                // A new adapter is set on each successful reply, so the rows of the previous page
                // are replaced rather than extended.
                listViewAvailabilities.setAdapter(seatAvailabilityAdapter);

            } catch (Exception e) {
                // The parse error is printed to standard output, and the screen then shows the
                // same toast and closes just as it does for a network failure.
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
        // A screen view hit is sent on every resume, so each return to this screen is counted
        // again.
        mTracker.setScreenName("Seat Availability Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
