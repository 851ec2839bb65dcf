/*
 * Fetches and lists the fares for one train between two stations for a given age, quota and
 * journey date. init reads these values from the launching Intent, sets up the toolbar, status bar
 * and banner ad, and reuses the arriving-trains layout, whose list and header views hold the fare
 * rows and summary. sendFareRequest builds the request URL and fills the header. The
 * WebserviceController answers through getResponse, which maps the "fare" array into FareModel
 * rows for a FareAdapter. A non-200 reply or any parsing error shows a toast and closes the
 * screen, and onResume logs a screen view.
 */
package activities;

import adapters.FareAdapter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

import models.FareModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.LinksAndKeys;

public class FareActivity extends AppCompatActivity implements WebControllerInterface {

    /**
     * Tag compared in getResponse; the single request sent from this screen uses it.
     */
    int GET_FARE_REQUEST_CODE=1;
    ListView listViewFares;
    TextView textViewHeader;
    ArrayList<FareModel>fareList;
    FareAdapter fareAdapter;
    String trainNumber,source,destination,age,quota,date,selectedDate;
    private Tracker mTracker;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the arriving-trains layout, so the view ids looked up below are the ones that
        // layout defines.
        setContentView(R.layout.activity_arriving_trains);
        init();
    }

    private void init() {
        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title=(TextView)toolbar.findViewById(R.id.textViewToolbarTitle);
        title.setText("Fare Results");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //color ui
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
        source=getIntent().getStringExtra("source");
        destination=getIntent().getStringExtra("destination");
        age=getIntent().getStringExtra("age");
        quota=getIntent().getStringExtra("quota");
        date=getIntent().getStringExtra("date");
        // selectedDate is the value placed in the URL as the journey date and shown in the header.
        selectedDate=getIntent().getStringExtra("selectedDate");

        listViewFares=(ListView)findViewById(R.id.listViewArrivingTrains);
        textViewHeader=(TextView)findViewById(R.id.textViewName);

        getLayoutInflater();

        sendFareRequest();

    }

    private void sendFareRequest() {
        // source and destination must hold a station code in brackets: "Mumbai Central (MMCT)"
        // gives "MMCT". If no ")" follows the "(", the second substring throws.
        String from=source;
        String to=destination;
        from=from.substring(from.indexOf("(")+1);
        from=from.substring(0,from.indexOf(")"));
        to=to.substring(to.indexOf("(")+1);
        to=to.substring(0,to.indexOf(")"));

        WebserviceController ws = new WebserviceController(this, this);
        String hitURL = LinksAndKeys.GET_FARE + trainNumber + "/source/" + from + "/dest/" + to + "/age/" + age + "/quota/" + quota + "/doj/" + selectedDate + "/apikey/" + LinksAndKeys.API_KEY;
        // No extra parameters are passed; everything the service needs is in the URL path.
        ws.sendGETRequest(hitURL, null, GET_FARE_REQUEST_CODE);

        //show stuff
        textViewHeader.setText("Fare results for "+trainNumber+" from "+source+" to "+destination+" for "+quota+" quota on "+selectedDate);
        // Turns off all-caps so the station names and quota keep the case they arrived in.
        textViewHeader.setAllCaps(false);
    }

    @Override
    public void getResponse(int responseCode, String response, String requestType, int requestCode) {

        // Only this screen's tag with HTTP 200 is parsed; anything else shows the toast and
        // finishes.
        if(requestCode==GET_FARE_REQUEST_CODE && responseCode==200) {
            try
            {
                JSONObject responseObject = new JSONObject(response);

                // Each entry needs code, name and fare; a missing key throws into the catch, which
                // closes the screen instead of showing a partial list.
                JSONArray fareArray = responseObject.getJSONArray("fare");
                JSONObject fareObject=null;
                FareModel fm=null;
                fareList=new ArrayList<FareModel>();

                for (int i = 0; i < fareArray.length(); i++)
                {
                    fm=new FareModel();
                    fareObject = fareArray.getJSONObject(i);
                    fm.setCode(fareObject.getString("code"));
                    fm.setName(fareObject.getString("name"));
                    fm.setFare(fareObject.getString("fare"));
                    fareList.add(fm);
                }

                // The adapter is built only after the whole array has parsed, so the list is set
                // once with every row.
                fareAdapter=new FareAdapter(this,fareList);
                listViewFares.setAdapter(fareAdapter);

            }
            catch (Exception e)
            {
                System.out.println("Routes JSON Catch ---- " + e);
                Toast.makeText(this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
                finish();
            }

        }
        else
        {
            Toast.makeText(this, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // [START screen_view_hit]
        mTracker.setScreenName("Fare Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // [END screen_view_hit]
    }
}
