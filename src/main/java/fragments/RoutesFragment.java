/*
 * Collects a train number and opens RouteResultActivity with it under the "trainNumber" extra.
 * onCreate gets the analytics tracker. onCreateView inflates the layout, calls init to bind views
 * and prefill the number from arguments, then wires the click and text listeners. onResume logs a
 * screen view. The error TextView is shared state: the button shows it for a blank number, and any
 * edit hides it again.
 */
package fragments;

import activities.RouteResultActivity;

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

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

public class RoutesFragment extends Fragment {
    /**
     * Host activity, cached by init; the click handler uses it for resources and to start the
     * result activity.
     */
    Activity activity;
    private EditText editTextTrainNumber;
    private Button buttonGetRoute;
    private Tracker mTracker;
    private TextView textViewError;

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
        View view = inflater.inflate(R.layout.fragment_routes, container, false);
        /* This is a initial layer for UI. Target is to disable UI response under fragment */

        // disable default response for touch
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Must run before the listeners below, since it assigns the view fields they dereference.
        init(view);

        buttonGetRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* Check if train number is empty or not */
                String trainNumber = editTextTrainNumber.getText().toString();
                // Only the exact empty string is rejected; a number made of spaces passes and is
                // sent as typed.
                if (trainNumber.equals("")) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.train_number_cannot_be_blank));
                }
                /* If train number is filled up */
                else {
                    Intent intentRouteResult = new Intent(activity,
                            RouteResultActivity.class);
                    intentRouteResult.putExtra("trainNumber", trainNumber);
                    activity.startActivity(intentRouteResult);
                }
            }
        });

        // This is attached after init, so the prefill from arguments does not fire it; later edits
        // clear a shown error.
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

    /* This method initializes the views */
    private void init(View view) {
        activity = getActivity();
        buttonGetRoute = (Button) view.findViewById(R.id.buttonGetRoute);
        editTextTrainNumber = (EditText) view.findViewById(R.id.editTextTrainNumber);
        textViewError = (TextView) view.findViewById(R.id.textViewError);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields "", which leaves the field blank.
            String trainNumber = bundle.getString("trainNumber", "");
            editTextTrainNumber.setText(trainNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTracker is a reference to the tracker field defined above.
        mTracker.setScreenName("Routes Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
