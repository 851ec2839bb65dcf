/*
 * Accepts a PNR number, requires it to be exactly ten characters and opens PNRResultActivity with
 * it. On each resume it reloads previously checked PNRs through DBHelper and lists them under a
 * heading, or hides both when there are none. init must run before the button and watcher setup,
 * because it binds the views and creates the DBHelper that onResume reads.
 */
package fragments;

import activities.PNRResultActivity;

import adapters.LastPNRsAdapter;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

import dbhelper.DBHelper;

import java.util.ArrayList;

import models.LastPNRsModel;

public class PNRFragment extends Fragment {
    Activity activity;
    private Button buttonGetPNRStatus;
    private EditText editTextPNRNumber;
    private TextView textViewError;
    private TextView textViewLastPNRs;
    private ListView listViewLastPNRs;
    ArrayList<LastPNRsModel> lastCheckedPNRs;
    DBHelper dbHelper;
    LastPNRsAdapter lastPNRsAdapter;
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pnr, container, false);
        // Consuming every touch on the root keeps taps from reaching views underneath this
        // fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        init(view);

        buttonGetPNRStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pnrNum = editTextPNRNumber.getText().toString();

                // An empty field also fails the length test. Any ten characters pass, since digits
                // are not checked here.
                if (pnrNum.equals("") || pnrNum.length() != 10) {
                    textViewError.setVisibility(View.VISIBLE);
                    textViewError.setText(activity.getResources().getString(R.string.ten_digits_mandatory));
                } else {

                    Intent intentPNRResult = new Intent(activity, PNRResultActivity.class);
                    intentPNRResult.putExtra("pnrNumber", pnrNum);
                    activity.startActivity(intentPNRResult);
                }
            }
        });

        editTextPNRNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the error, so the message only stays until the user changes the
                // number.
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

        buttonGetPNRStatus = (Button) view.findViewById(R.id.buttonGetPNRStatus);
        editTextPNRNumber = (EditText) view.findViewById(R.id.editTextPNRNumber);
        textViewError = (TextView) view.findViewById(R.id.textViewError);
        textViewLastPNRs = (TextView) view.findViewById(R.id.textViewLastPNRs);
        listViewLastPNRs = (ListView) view.findViewById(R.id.listViewLastPNRs);
        // One DBHelper is created per view creation and reused by every later onResume.
        dbHelper = new DBHelper(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list matches the store's contents whenever the user
        // returns to this screen.
        lastCheckedPNRs = dbHelper.GetAllItems();

        // An empty result hides both the heading and the list, so no empty section is shown.
        if(lastCheckedPNRs.size() > 0) {
            textViewLastPNRs.setVisibility(View.VISIBLE);
            listViewLastPNRs.setVisibility(View.VISIBLE);

            // A new adapter is built on each resume instead of updating the previous one.
            lastPNRsAdapter = new LastPNRsAdapter(activity, lastCheckedPNRs);
            listViewLastPNRs.setAdapter(lastPNRsAdapter);
        } else {
            textViewLastPNRs.setVisibility(View.GONE);
            listViewLastPNRs.setVisibility(View.GONE);
        }

        // A screen-view hit is sent on every resume, after the list is refreshed.
        mTracker.setScreenName("PNR Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
