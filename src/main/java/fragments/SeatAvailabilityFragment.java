/*
 * Collects a train number, source and destination stations, a travel date, a class and a quota,
 * validates them and opens SeatAvailabilityActivity with them as extras. init binds the views and
 * attaches adapters built from the station, class and quota string arrays. It also creates one
 * date picker seeded with today's date and prefills fields from arguments, turning station codes
 * into full list entries. Clicking the date label shows the picker, and onDateSet writes the
 * formatted date into both date fields and the label. Each text watcher and the date click hide
 * the shared error view, and the button shows the first failing check in it.
 */
package fragments;

import activities.SeatAvailabilityActivity;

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

public class SeatAvailabilityFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Host activity cached by init; the click handler reads resources through it and starts the
     * result activity with it.
     */
    Activity activity;
    private Button buttonGetAvailability;
    private AutoCompleteTextView autoCompleteTextViewSource, autoCompleteTextViewDestination;
    private TextView textViewError;
    TextView textViewDate;
    Spinner spinnerClass, spinnerQuota;
    private Tracker mTracker;
    /**
     * Tag under which the picker is shown in the child fragment manager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    EditText editTextTrainNumber;
    /**
     * serverDate is sent under "date" and selectedDate is the text shown in textViewDate. Both are
     * set in onDateSet; serverDate also comes from the "date" argument, else stays null until a
     * date is picked.
     */
    String serverDate, selectedDate;
    /**
     * Created once in init with the current day and reused on every date click; its callback is
     * this fragment's onDateSet.
     */
    DatePickerDialog datePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seat_availability, container, false);
        /* This is a initial layer for UI. Target is to disable UI response under fragment */

        // disable default response for touch
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // init assigns every view field and the picker, so it has to run before any listener below
        // is set.
        init(view);

        buttonGetAvailability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each station text must equal a whole entry of station_list. Picking a suggestion
                // fills in a full entry, but a partly typed name fails the checks below.
                String source = autoCompleteTextViewSource.getText().toString();
                String destination = autoCompleteTextViewDestination.getText().toString();
                String date = textViewDate.getText().toString();

                /* If train number is empty */
                if (editTextTrainNumber.getText().toString().equals("")) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.train_number_cannot_be_blank));
                }
                /* If train number is not empty and source is empty or not a known station */
                else if (source.equals("") || !source.equals("") &&
                        !Arrays.asList(activity.getResources().getStringArray(R.array.station_list)).contains(source)) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_source));
                }
                /* If train number and source are valid and destination is empty or not a known station */
                else if (destination.equals("") || !destination.equals("") &&
                        !Arrays.asList(activity.getResources().getStringArray(R.array.station_list)).contains(destination)) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_destination));
                }
                /* If train number, source and destination are valid but no date has been picked */
                else if (date.equalsIgnoreCase(activity.getResources().getString(R.string.click_to_pick_date))) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_date));
                }
                /* Get seat availability information once all values are validated */
                else {
                    Intent intentAvailabilityResult = new Intent(activity,
                            SeatAvailabilityActivity.class);
                    intentAvailabilityResult.putExtra("trainNumber", editTextTrainNumber.getText().toString());
                    intentAvailabilityResult.putExtra("source", source);
                    intentAvailabilityResult.putExtra("destination", destination);
                    // Sends the dd-MM-yyyy value from onDateSet, or the "date" argument when the
                    // label was prefilled and no new date was picked.
                    intentAvailabilityResult.putExtra("date", serverDate);
                    intentAvailabilityResult.putExtra("selectedDate", textViewDate.getText().toString());
                    // These extras hold the toString of the selected spinner entries, taken from
                    // class_list and quota_list.
                    intentAvailabilityResult.putExtra("selectedClass", spinnerClass.getSelectedItem().toString());
                    intentAvailabilityResult.putExtra("quota", spinnerQuota.getSelectedItem().toString());
                    activity.startActivity(intentAvailabilityResult);
                }
            }
        });

        // These three watchers hide the error on any edit, since the message may no longer apply.
        // They are attached after init, so prefilling from arguments does not trigger them.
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
        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewError.setVisibility(View.GONE);
                // These settings are applied again to the same dialog instance on every click,
                // before it is shown.
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getChildFragmentManager(), DATEPICKER_TAG);
            }
        });

        return view;
    }

    /* This method initializes the views */
    private void init(View view) {
        activity = getActivity();
        buttonGetAvailability = (Button) view.findViewById(R.id.buttonGetAvailability);
        autoCompleteTextViewSource = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewSource);
        autoCompleteTextViewDestination = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewDestination);
        textViewError = (TextView) view.findViewById(R.id.textViewError);
        textViewDate = (TextView) view.findViewById(R.id.textViewDate);
        spinnerClass = (Spinner) view.findViewById(R.id.spinnerClass);
        spinnerQuota = (Spinner) view.findViewById(R.id.spinnerQuota);
        editTextTrainNumber = (EditText) view.findViewById(R.id.editTextTrainNumber);

        // The stations adapter is shared by both autocomplete fields, so they offer the same
        // suggestions.
        ArrayAdapter<String> stationsAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                        activity.getResources().getStringArray(R.array.station_list));
        ArrayAdapter<String> classesAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                        activity.getResources().getStringArray(R.array.class_list));
        ArrayAdapter<String> quotaAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                        activity.getResources().getStringArray(R.array.quota_list));
        autoCompleteTextViewSource.setAdapter(stationsAdapter);
        autoCompleteTextViewDestination.setAdapter(stationsAdapter);
        spinnerClass.setAdapter(classesAdapter);
        spinnerQuota.setAdapter(quotaAdapter);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which matches the +1 done in onDateSet.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String trainNumber = bundle.getString("trainNumber", "");
            String fromStation = bundle.getString("fromStation", "");
            String toStation = bundle.getString("toStation", "");
            // Stored straight into the field used for the "date" extra; a missing key gives "".
            serverDate = bundle.getString("date", "");
            String selectedDate = bundle.getString("selectedDate", "");

            // Map the station codes to their full entries, which contain the code in parentheses
            String[] stationStrings = getResources().getStringArray(R.array.station_list);
            int fromIndex = -1, toIndex = -1;
            for (int i = 0; i < stationStrings.length; i++) {
                if (stationStrings[i].contains("(" + fromStation + ")")) {
                    fromIndex = i;
                    break;
                }
            }
            for (int i = 0; i < stationStrings.length; i++) {
                if (stationStrings[i].contains("(" + toStation + ")")) {
                    toIndex = i;
                    break;
                }
            }
            // -1 means no entry matched, so the argument is kept as given.
            if (fromIndex != -1) {
                fromStation = stationStrings[fromIndex];
            }
            if (toIndex != -1) {
                toStation = stationStrings[toIndex];
            }

            editTextTrainNumber.setText(trainNumber);
            autoCompleteTextViewSource.setText(fromStation);
            autoCompleteTextViewDestination.setText(toStation);
            // Shows the prefilled label, which lets the date check pass without opening the
            // picker.
            textViewDate.setText(selectedDate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTracker is a reference to the tracker field defined above.
        mTracker.setScreenName("Seat Availability Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        month = month + 1;
        // Four branches cover each mix of one- and two-digit day and month, prefixing "0" to
        // whichever is below 10.
        if (month < 10) {
            if (day < 10) {
                selectedDate = "0" + day + "-" + "0" + month + "-" + year;
                serverDate = "0" + day + "-" + "0" + month + "-" + year;
            } else {
                selectedDate = day + "-" + "0" + month + "-" + year;
                serverDate = day + "-" + "0" + month + "-" + year;
            }
        } else {
            if (day < 10) {
                selectedDate = "0" + day + "-" + month + "-" + year;
                serverDate = "0" + day + "-" + month + "-" + year;
            } else {
                selectedDate = day + "-" + month + "-" + year;
                serverDate = day + "-" + month + "-" + year;
            }
        }

        // The label now differs from click_to_pick_date, so the date check on the button passes.
        textViewDate.setText(selectedDate);
    }
}
