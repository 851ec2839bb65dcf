/*
 * Lets the user pick a date and lists the trains cancelled on it, fetched from the web service.
 * Tapping the date label opens a date picker; onDateSet formats the chosen day as dd-MM-yyyy,
 * shows it, and sends a GET request through WebserviceController with this fragment as callback.
 * getResponse checks the request code and HTTP status, turns the trains JSON array into
 * CancelledTrainsModel objects and hands them to a new CancelledTrainsAdapter on the list. Every
 * failure path ends in the same toast and leaves whatever list was shown before.
 */
package fragments;

import adapters.CancelledTrainsAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

import contoller.WebserviceController;

import interfaces.WebControllerInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import models.CancelledTrainsModel;
import models.StationNameCodeModel;
import models.TrainModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.LinksAndKeys;

public class CancelledTrainsFragment extends Fragment implements
        WebControllerInterface, DatePickerDialog.OnDateSetListener {

    Activity activity;
    ArrayList<CancelledTrainsModel> trainsList;
    CancelledTrainsAdapter cancelledTrainsAdapter;
    TextView textViewDate;
    ListView listViewCancelledTrains;
    DatePickerDialog datePickerDialog;
    String selectedDate;
    public static final String DATEPICKER_TAG = "datepicker";
    private Tracker mTracker;

    /**
     * Identifies the cancelled-trains request so getResponse can tell its reply apart from other
     * requests made with this callback.
     */
    private int GET_CANCELLED_TRAINS_REQUEST_CODE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_cancelled_trains, container, false);
        // Returning true consumes touches that reach the root, so they do not fall through to
        // views behind the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });

        init(view);

        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Picker options are reapplied on every tap before showing; the dialog itself is
                // the one built once in init.
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getChildFragmentManager(), DATEPICKER_TAG);
            }
        });

        return view;
    }

    private void init(View view) {

        activity = getActivity();
        textViewDate = (TextView) view.findViewById(R.id.textViewDate);
        listViewCancelledTrains = (ListView) view.findViewById(R.id.listViewCancelledTrains);
        Calendar calendar = Calendar.getInstance();
        // Built once with today's year, month and day as the starting selection, and this fragment
        // as the date listener.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
    }

    private void sendCancellationListRequest(String date) {
        HashMap<String, String> paramsList = new HashMap<String, String>();
        WebserviceController ws = new WebserviceController(activity, this);
        // The date goes in the URL path and nothing is put in paramsList.
        String hitURL = LinksAndKeys.GET_CANCELLED_TRAINS + date + "/apikey/" + LinksAndKeys.API_KEY;
        ws.sendGETRequest(hitURL, paramsList, GET_CANCELLED_TRAINS_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Cancelled Trains Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {

        // The month arrives zero-based, matching the Calendar.MONTH value passed in init, so it is
        // shifted to 1-12 before formatting.
        month = month + 1;
        // Day and month are each padded to two digits; for example day 5 with picker month 2 gives
        // 05-03 followed by a dash and the year.
        if (month < 10) {
            if (day < 10) {
                selectedDate = "0" + day + "-0" + month + "-" + year;
            } else {
                selectedDate = day + "-0" + month + "-" + year;
            }
        } else {
            if (day < 10) {
                selectedDate = "0" + day + "-" + month + "-" + year;
            } else {
                selectedDate = day + "-" + month + "-" + year;
            }
        }

        textViewDate.setText(selectedDate);

        // Each date pick sends a fresh request, and the list is only replaced once its reply is
        // parsed.
        sendCancellationListRequest(selectedDate);
    }

    @Override
    public void getResponse(int responseCode, String responseString, String requestType, int requestID) {

        // Both the request code and a 200 status are required; any other code or status goes
        // straight to the toast in the else branch.
        if (requestID == GET_CANCELLED_TRAINS_REQUEST_CODE && responseCode == 200) {

            try {
                JSONObject obj = new JSONObject(responseString);
                JSONArray trainsArray = obj.getJSONArray("trains");
                // A fresh list is built for each reply, so earlier results are never merged with
                // new ones.
                trainsList = new ArrayList<CancelledTrainsModel>();
                for (int k = 0; k < trainsArray.length(); k++) {
                    CancelledTrainsModel ctm = new CancelledTrainsModel();
                    JSONObject trainsObject = trainsArray.getJSONObject(k);
                    // Each entry must carry train, source and dest objects with number, name and
                    // code strings; getJSONObject and getString throw when one is missing.
                    JSONObject train = trainsObject.getJSONObject("train");
                    TrainModel trainModel = new TrainModel();
                    trainModel.setNumber(train.getString("number"));
                    trainModel.setName(train.getString("name"));
                    ctm.setTrain(trainModel);
                    JSONObject sourceObject = trainsObject.getJSONObject("source");
                    StationNameCodeModel sourceStationModel = new StationNameCodeModel();
                    sourceStationModel.setName(sourceObject.getString("name"));
                    sourceStationModel.setCode(sourceObject.getString("code"));
                    ctm.setSourceStation(sourceStationModel);
                    JSONObject destinationObject = trainsObject.getJSONObject("dest");
                    StationNameCodeModel destinationStationModel = new StationNameCodeModel();
                    destinationStationModel.setName(destinationObject.getString("name"));
                    destinationStationModel.setCode(destinationObject.getString("code"));
                    ctm.setDestinationStation(destinationStationModel);
                    trainsList.add(ctm);
                }

                // The adapter is replaced rather than updated, and only after every entry parsed,
                // so one bad entry leaves the previous list shown.
                cancelledTrainsAdapter = new CancelledTrainsAdapter(activity, trainsList);
                listViewCancelledTrains.setAdapter(cancelledTrainsAdapter);

            } catch (Exception e) {
                System.out.println("Routes JSON Catch ---- " + e);
                Toast.makeText(activity, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "We are unable to reach railway servers. Please try later.", Toast.LENGTH_LONG).show();
        }
    }
}
