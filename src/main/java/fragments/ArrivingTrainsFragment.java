/*
 * Shows a form for picking a station and a number of hours, then opens ArrivingTrainsActivity with
 * them. onCreate fetches the shared analytics tracker; onCreateView inflates the layout, calls
 * init to look up views and fill the station autocomplete and hours spinner from string arrays,
 * then wires the button and text listeners, which rely on the fields init has set. onResume
 * reports a screen view each time the fragment comes to the front.
 */
package fragments;

import activities.ArrivingTrainsActivity;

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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

import java.util.Arrays;

public class ArrivingTrainsFragment extends Fragment {

	Activity activity;
	private Button buttonGetArrivingTrains;
	private AutoCompleteTextView autoCompleteTextViewStation;
	private TextView textViewError;
	private Spinner spinnerNumberOfHours;
	private Tracker mTracker;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment is attached to an activity whose Application is
		// IndianRailApplication; otherwise the cast fails.
		IndianRailApplication application = (IndianRailApplication) getActivity()
				.getApplication();
		mTracker = application.getDefaultTracker();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_arriving_trains,
				container, false);
		// Consuming every touch on the root view keeps taps from passing through to views laid out
		// behind this fragment.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		init(view);

		buttonGetArrivingTrains.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String station = autoCompleteTextViewStation.getText()
						.toString();

				// Only a name typed or picked exactly as it appears in station_list is accepted;
				// an empty field or partial text shows the error instead.
				if (station.equals("")
						|| !Arrays.asList(
								activity.getResources().getStringArray(
										R.array.station_list)).contains(station)) {
					textViewError.setVisibility(View.VISIBLE);
					textViewError.setText(activity.getResources().getString(
							R.string.please_select_source));
				} else {
					Intent intentArrivingTrainsResult = new Intent(activity,
							ArrivingTrainsActivity.class);
					intentArrivingTrainsResult.putExtra("stationName", station);
					// Only the first space-separated word of the spinner item is sent, so an item
					// reading 6 hours would pass 6.
					intentArrivingTrainsResult.putExtra("numberOfHours",
							spinnerNumberOfHours.getSelectedItem().toString()
									.split(" ")[0]);
					activity.startActivity(intentArrivingTrainsResult);
				}
			}
		});

		autoCompleteTextViewStation.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any edit hides the error again, so it stays visible only until the user changes
				// the station text.
				textViewError.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		return view;
	}

	private void init(View view) {

		// activity is cached here and used later by the click listener, so init must run before
		// any click can occur.
		activity = getActivity();

		buttonGetArrivingTrains = (Button) view
				.findViewById(R.id.buttonGetArrivingTrains);
		autoCompleteTextViewStation = (AutoCompleteTextView) view
				.findViewById(R.id.autoCompleteTextViewStation);
		textViewError = (TextView) view.findViewById(R.id.textViewError);
		spinnerNumberOfHours = (Spinner) view
				.findViewById(R.id.spinnerNumberOfHours);

		ArrayAdapter<String> stationsAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, activity
						.getResources().getStringArray(R.array.station_list));

		ArrayAdapter<String> hoursAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_list_item_1, activity
						.getResources().getStringArray(R.array.hours_list));

		autoCompleteTextViewStation.setAdapter(stationsAdapter);
		spinnerNumberOfHours.setAdapter(hoursAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		mTracker.setScreenName("Arriving Trains Fragment");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
