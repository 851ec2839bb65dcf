package fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.MainActivity;
import com.midara.indianrail.R;

public class SettingsFragment extends Fragment {
    TextView textViewSendFeedback, textViewCopyrightPolicy, textViewTermsOfUse;
    /**
     * Set in init. The click handlers cast it to MainActivity, so the fragment must be hosted by
     * MainActivity or the cast throws ClassCastException.
     */
    Activity activity;
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Obtain the shared Tracker instance.
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        /* This is a initial layer for UI. Target is to disable UI response under fragment */

        // disable default response for touch
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Binds the three text views; the click listeners below would dereference null without it.
        init(view);

        textViewSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh HelpFragment on each click, told through "sourceFragment" that it was
                // opened from settings feedback.
                Fragment fragmentFeedback = new HelpFragment();

                Bundle bundle = new Bundle();
                bundle.putString("sourceFragment", "settingFeedback");
                fragmentFeedback.setArguments(bundle);

                ((MainActivity) activity).ReplaceFragment(fragmentFeedback);
            }
        });

        textViewTermsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from the terms_of_use string resource and reaches
                // WebViewFragment as "sourceURL".
                String url = getActivity().getResources().getString(R.string.terms_of_use);

                Fragment fragmentTermsOfUse = new WebViewFragment();

                Bundle bundle = new Bundle();
                bundle.putString("sourceURL", url);
                fragmentTermsOfUse.setArguments(bundle);

                ((MainActivity) activity).ReplaceFragment(fragmentTermsOfUse);

            }
        });

        textViewCopyrightPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getActivity().getResources().getString(R.string.copyright_policy);

                Fragment fragmentCopyrightPolicy = new WebViewFragment();

                Bundle bundle = new Bundle();
                bundle.putString("sourceURL", url);
                fragmentCopyrightPolicy.setArguments(bundle);

                ((MainActivity) activity).ReplaceFragment(fragmentCopyrightPolicy);
            }
        });

        return view;
    }

    /* This method initializes the views */
    private void init(View view) {
        activity = getActivity();
        textViewSendFeedback = (TextView) view.findViewById(R.id.textViewSendFeedback);
        textViewTermsOfUse = (TextView) view.findViewById(R.id.textViewTermsOfUse);
        textViewCopyrightPolicy = (TextView) view.findViewById(R.id.textViewCopyrightPolicy);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTracker is a reference to the tracker field defined above.
        mTracker.setScreenName("Settings Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
