/*
 * Takes a train number and a start date and opens LiveStatusActivity with them. The number can be
 * prefilled from a "trainNumber" argument. The date comes from a picker that calls back into
 * onDateSet, which builds a display form for the label and a compact year-month-day form sent as
 * "startDate". The button handler refuses to launch while the label still shows its placeholder,
 * so serverDate is always set when a launch happens. Editing the number or tapping the date hides
 * any error.
 */
package fragments;

import activities.LiveStatusActivity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

import java.util.Calendar;

public class LiveStatusFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    Activity activity;
    TextView textViewDate, textViewError;
    Button buttonGetLiveStatus;
    EditText editTextTrainNumber;
    private Tracker mTracker;

    DatePickerDialog datePickerDialog;
    /**
     * selectedDate is day-month-year text for display. serverDate is eight digits (year, then
     * two-digit month, then two-digit day) for the result screen. Both stay null until a date is
     * picked.
     */
    String selectedDate, serverDate;
    public static final String DATEPICKER_TAG = "datepicker";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_live_status, container, false);
        // Consuming every touch on the root keeps taps from falling through to views beneath this
        // fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        init(view);

        buttonGetLiveStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trainNumber = editTextTrainNumber.getText().toString();

                // Only emptiness is checked here. Any non-empty text, digits or not, is passed on.
                if(trainNumber.equals("")) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.train_number_cannot_be_blank));
                } else if(textViewDate.getText().toString().equalsIgnoreCase(activity.getResources().getString(R.string.click_to_pick_date))) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_date));
                } else {

                    Intent intentResult = new Intent(activity, LiveStatusActivity.class);
                    intentResult.putExtra("trainNumber", trainNumber);
                    // Only the train number and the compact date are passed on. The display form
                    // of the date is not.
                    intentResult.putExtra("startDate", serverDate);
                    activity.startActivity(intentResult);
                }
            }
        });

        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewError.setVisibility(View.GONE);
                datePickerDialog.setVibrate(true);
                // These options are reapplied on every tap, and the selectable years run from 1985
                // through 2028.
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getChildFragmentManager(), DATEPICKER_TAG);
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

        return view;
    }

    private void init(View view) {

        activity = getActivity();

        textViewDate = (TextView) view.findViewById(R.id.textViewDate);
        textViewError = (TextView) view.findViewById(R.id.textViewError);
        buttonGetLiveStatus = (Button) view.findViewById(R.id.getLiveStatus);
        editTextTrainNumber = (EditText) view.findViewById(R.id.editTextTrainNumber);

        Calendar calendar = Calendar.getInstance();

        // The picker opens on today's date, with the month zero-based as Calendar gives it.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);

        // This runs before onCreateView attaches the text watcher, so prefilling the number does
        // not trigger it. If the arguments lack "trainNumber", the field is set to empty text.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String trainNumber = bundle.getString("trainNumber", "");

            editTextTrainNumber.setText(trainNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A screen-view hit is sent on every resume.
        mTracker.setScreenName("Live Status Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The month arrives zero-based, and both day and month are zero-padded by hand in four
     * branches. For day 7 and month index 8, the first branch gives selectedDate "07-09-" plus the
     * year, and serverDate the year followed by "0907". For day 21 and month index 11, the last
     * branch gives "21-12-" plus the year, and the year followed by "1221".
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        if((month+1) < 10) {

            if(day < 10) {
                selectedDate = "0" + day + "-0" + (month+1) + "-" + year;
                serverDate = year + "0" +( month + 1) + "0" + day;
            } else {
                selectedDate = day + "-0" + (month+1) + "-" + year;
                serverDate = year + "0" +( month + 1) + day;
            }
        } else {
            if(day < 10) {
                selectedDate = "0" + day + "-" + (month+1) + "-" + year;
                // The leading empty string forces string concatenation. Without it, year and
                // month+1 would be added as integers before any text is joined.
                serverDate = "" + year + ( month + 1) + "0" + day;
            } else {
                selectedDate = day + "-" + (month+1) + "-" + year;
                serverDate = "" + year + ( month + 1) + day;
            }
        }

        // Replacing the placeholder is what lets the button handler's date check pass.
        textViewDate.setText(selectedDate);
    }
}
