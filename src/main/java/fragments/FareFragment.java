/*
 * Collects a fare query (train number, age, source and destination stations, quota and journey
 * date), checks the fields in a fixed order and opens FareActivity with them as intent extras.
 * init binds the views, sets the adapters and builds the date picker, so it must run before
 * onCreateView attaches any listener. The picker calls back into onDateSet, which fills
 * selectedDate and serverDate and replaces the date label's placeholder text. The button handler
 * blocks the launch while that placeholder is still shown, so a launch means a date was picked.
 * Editing any text field or tapping the date hides the error label.
 */
package fragments;

import activities.FareActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

import java.util.Arrays;
import java.util.Calendar;

public class FareFragment extends Fragment implements DatePickerDialog.OnDateSetListener{
    Activity activity;

    TextView textViewDate;
    private TextView textViewError;
    private AutoCompleteTextView autoCompleteTextViewSource;
    private AutoCompleteTextView autoCompleteTextViewDestination;
    EditText editTextTrainNumber;
    private Button buttonGetFare;
    EditText editTextAge;
    Spinner spinnerQuota;
    /**
     * Day-month text with no year, sent as the "date" extra. It stays null until onDateSet runs.
     */
    String serverDate;
    DatePickerDialog datePickerDialog;

    /**
     * Day-month-year text shown in the date label and sent as "selectedDate". It stays null until
     * onDateSet runs.
     */
    String selectedDate;
    public static final String DATEPICKER_TAG = "datepicker";

    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the app's Application subclass to be the one that supplies
        // getDefaultTracker. The tracker is fetched once per fragment instance and reused by
        // onResume.
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fare, container, false);
        // Consuming every touch that reaches the root keeps taps on empty areas from falling
        // through to views beneath this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Must come before the listener setup below, because it assigns every view field those
        // listeners use.
        init(view);

        buttonGetFare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String source = autoCompleteTextViewSource.getText().toString();
                String destination = autoCompleteTextViewDestination.getText().toString();
                String date = textViewDate.getText().toString();

                // The checks run top to bottom and only the first failure is shown. For example, a
                // blank train number hides every later problem.
                if(editTextTrainNumber.getText().toString().equals("")) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.train_number_cannot_be_blank));
                } else if(editTextAge.getText().toString().equals("")) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_enter_age));
                } else if(source.equals("") || !Arrays.asList(activity.getResources().getStringArray(R.array.station_list)).contains(source)) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_source));
                } else if (destination.equals("") || !Arrays.asList(activity.getResources().getStringArray(R.array.station_list)).contains(destination)) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_destination));
                } else if(date.equalsIgnoreCase(activity.getResources().getString(R.string.click_to_pick_date))) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_date));
                } else {

                    Intent intentFareResult = new Intent(activity, FareActivity.class);
                    intentFareResult.putExtra("trainNumber", editTextTrainNumber.getText().toString());
                    intentFareResult.putExtra("source", source);
                    intentFareResult.putExtra("destination", destination);
                    intentFareResult.putExtra("age", editTextAge.getText().toString());
                    // The quota is the spinner's currently selected quota_list entry. Train number
                    // and age are passed on as raw text without parsing.
                    intentFareResult.putExtra("quota", spinnerQuota.getSelectedItem().toString());
                    intentFareResult.putExtra("date", serverDate);
                    intentFareResult.putExtra("selectedDate", selectedDate);

                    activity.startActivity(intentFareResult);
                }
            }
        });

        // Each of the four watchers does the same thing: it only hides the error label, so a stale
        // message disappears as soon as the user edits a field.
        autoCompleteTextViewSource.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textViewError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        autoCompleteTextViewDestination.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textViewError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextTrainNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textViewError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextAge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textViewError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewError.setVisibility(View.GONE);
                // These options are reapplied on every tap, and the selectable years run from 1985
                // through 2028.
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(false);
                // Showing through the child fragment manager under a fixed tag ties the dialog to
                // this fragment rather than to the activity.
                datePickerDialog.show(getChildFragmentManager(), DATEPICKER_TAG);
            }
        });

        return view;
    }

    /**
     * Caches the activity, binds every view field, attaches the station and quota adapters and
     * creates the date picker. Every handler in onCreateView depends on this having run.
     */
    private void init(View view) {

        activity = getActivity();

        buttonGetFare = (Button) view.findViewById(R.id.buttonGetFare);
        autoCompleteTextViewSource = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewSource);
        autoCompleteTextViewDestination = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewDestination);
        textViewError = (TextView) view.findViewById(R.id.textViewError);
        textViewDate = (TextView) view.findViewById(R.id.textViewDate);
        editTextTrainNumber = (EditText) view.findViewById(R.id.editTextTrainNumber);
        editTextAge = (EditText) view.findViewById(R.id.editTextAge);
        spinnerQuota = (Spinner) view.findViewById(R.id.spinnerQuota);

        // Source and destination share one adapter over station_list. It is the same array the
        // click handler validates against, so every suggestion passes that check.
        ArrayAdapter<String> stationsAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, activity.getResources().getStringArray(R.array.station_list));

        ArrayAdapter<String> quotaAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, activity.getResources().getStringArray(R.array.quota_list));

        autoCompleteTextViewSource.setAdapter(stationsAdapter);
        autoCompleteTextViewDestination.setAdapter(stationsAdapter);

        spinnerQuota.setAdapter(quotaAdapter);

        // The picker opens on the device's current date. Calendar.MONTH is zero-based, matching
        // the month that onDateSet later receives.
        Calendar calendar = Calendar.getInstance();

        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A screen-view hit is sent on every resume, not only on first display.
        mTracker.setScreenName("Fare Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The month arrives zero-based, hence month+1, and day and month are zero-padded by hand
     * across four branches. For day 5 and month index 2, the first branch gives selectedDate
     * "05-03-" followed by the year and serverDate "05-03". For day 15 and month index 10, the
     * last branch gives "15-11-" plus the year, and "15-11".
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

        if((month+1) < 10) {

            if(day < 10) {
                selectedDate = "0" + day + "-0" + (month+1) + "-" + year;
                serverDate = "0" + day + "-0" + (month+1);
            } else {
                selectedDate = day + "-0" + (month+1) + "-" + year;
                serverDate = day + "-0" + (month+1);
            }
        } else {
            if(day < 10) {
                selectedDate = "0" + day + "-" + (month+1) + "-" + year;
                serverDate = "0" + day + "-" + (month+1);
            } else {
                selectedDate = day + "-" + (month+1) + "-" + year;
                serverDate = day + "-" + (month+1);
            }
        }

        // Overwriting the placeholder here is what lets the date check in the button handler pass.
        textViewDate.setText(selectedDate);
    }
}
