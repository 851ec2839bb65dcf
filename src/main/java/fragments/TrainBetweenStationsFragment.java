/*
 * Lets the user pick a source station, a destination station, a travel date and a class, checks
 * them, and opens TrainsBetweenStationsActivity with those values as extras. onCreate fetches the
 * analytics tracker, onCreateView inflates the layout and calls init to bind views, adapters and
 * the date picker, then attaches listeners that read those fields. onDateSet writes the formatted
 * date into the selectedDate and serverDate fields and the date label, and the Get Trains click
 * handler reads all three later. Editing either station or tapping the date hides the error label
 * again.
 */
package fragments;

import activities.TrainsBetweenStationsActivity;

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
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

import java.util.Arrays;
import java.util.Calendar;

public class TrainBetweenStationsFragment extends Fragment implements DatePickerDialog.OnDateSetListener {

    public static final String DATEPICKER_TAG = "datepicker";

    private AutoCompleteTextView autoCompleteTextViewSource;
    private AutoCompleteTextView autoCompleteTextViewDestination;
    private Button buttonGetTrains;
    private TextView textViewError;
    TextView textViewDate;
    DatePickerDialog datePickerDialog;
    /**
     * selectedDate holds "dd-MM-yyyy" and serverDate holds "dd-MM". Both stay null until onDateSet
     * runs.
     */
    String selectedDate;
    String serverDate;
    Spinner spinnerClass;
    /**
     * The host activity is captured in init and used for resources and for starting the result
     * screen.
     */
    Activity activity;
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        // The tracker is fetched once per fragment. The cast requires the host's application
        // object to be an IndianRailApplication.
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_between_stations,container,false);

        // Returning true consumes every touch that reaches the root view itself, so it is not
        // passed on to views beneath or to parent handlers.
        view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }

        });

        // init must run before the listeners below are attached, because they dereference the view
        // fields it assigns.
        init(view);

        buttonGetTrains.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String source = autoCompleteTextViewSource.getText().toString();
                String destination = autoCompleteTextViewDestination.getText().toString();
                String date = textViewDate.getText().toString();
                // A station is accepted only if it exactly matches an entry of station_list, since
                // List.contains uses case-sensitive equals. Checks run in the order source,
                // destination, date, and only the first failure is shown.
                if(source.equals("") || !Arrays.asList(activity.getResources().getStringArray(R.array.station_list)).contains(source)){
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.please_select_source));
                }else{
                    if(destination.equals("")|| !Arrays.asList(activity.getResources().getStringArray(R.array.station_list)).contains(destination)){
                        textViewError.setVisibility(View.VISIBLE);
                        textViewError.setText(activity.getResources().getString(R.string.please_select_destination));
                    }else{
                        // The date counts as unpicked while the label still shows the
                        // click_to_pick_date prompt. onDateSet replaces that text.
                        if(date.equalsIgnoreCase(activity.getResources().getString(R.string.click_to_pick_date))){
                            textViewError.setVisibility(View.VISIBLE);
                            textViewError.setText(activity.getResources().getString(R.string.please_select_date));
                        }else{
                            Intent intentTrainsResult = new Intent(activity, TrainsBetweenStationsActivity.class);
                            intentTrainsResult.putExtra("source", source);
                            intentTrainsResult.putExtra("destination", destination);
                            // The "date" extra carries the full dd-MM-yyyy string, while
                            // "selectedDate" carries the dd-MM serverDate.
                            intentTrainsResult.putExtra("date",selectedDate);
                            intentTrainsResult.putExtra("selectedDate",serverDate);
                            intentTrainsResult.putExtra("selectedClass",spinnerClass.getSelectedItem().toString());
                            activity.startActivity(intentTrainsResult);
                        }
                    }
                }
            }
        });

        autoCompleteTextViewSource.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the source clears a shown error, so a stale message does not linger
                // while the user corrects input.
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

        textViewDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewError.setVisibility(View.GONE);
                // The picker is configured again on every tap, with selectable years limited to
                // 1985 through 2028, before it is shown.
                datePickerDialog.setVibrate(true);
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(false);
                // The picker is shown through the child fragment manager under DATEPICKER_TAG.
                datePickerDialog.show(getChildFragmentManager(), DATEPICKER_TAG);
            }
        });
        return view;
    }

    private void init(View view){
        activity=getActivity();
        buttonGetTrains= (Button) view.findViewById(R.id.buttonGetTrains);
        autoCompleteTextViewSource= (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewSource);
        autoCompleteTextViewDestination= (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextViewDestination);
        textViewError= (TextView) view.findViewById(R.id.textViewError);
        textViewDate= (TextView) view.findViewById(R.id.textViewDate);
        spinnerClass= (Spinner) view.findViewById(R.id.spinnerClass);

        // One adapter instance backs both station fields, so both suggest from the same
        // station_list.
        ArrayAdapter<String> arrayAdapterStation=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,activity.getResources().getStringArray(R.array.station_list));
        ArrayAdapter<String> arrayAdapterClass=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,activity.getResources().getStringArray(R.array.class_list));

        autoCompleteTextViewSource.setAdapter(arrayAdapterStation);
        autoCompleteTextViewDestination.setAdapter(arrayAdapterStation);
        spinnerClass.setAdapter(arrayAdapterClass);

        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date. Calendar.MONTH is zero-based, matching what onDateSet
        // receives.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set screen name.
        mTracker.setScreenName("Trains Between Stations Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The month arrives zero-based, so it is shifted to 1..12 before formatting.
        month=month+1;
        // Day and month are each zero-padded to two digits independently, giving four branches.
        // For example, day 5 with month index 2 becomes "05-03-" plus the year, and serverDate
        // becomes "05-03".
        if(month<10){
            if(day<10){
                selectedDate="0"+ day + "-0" + month + "-" + year;
                serverDate="0"+ day + "-0" + month;
            }else{
                selectedDate=day + "-0" + month + "-" + year;
                serverDate=day + "-0" + month;
            }
        }else{
            if(day<10){
                selectedDate="0"+ day + "-" + month + "-" + year;
                serverDate="0"+ day + "-" + month;
            }else{
                selectedDate=day + "-" + month + "-" + year;
                serverDate=day + "-" + month;

            }
        }
        // Showing the formatted date replaces the prompt text, which lets the click handler's date
        // check pass.
        textViewDate.setText(selectedDate);
    }
}
