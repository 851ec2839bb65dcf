/*
 * Shows the app name with its version and three contact links. init looks up the views, underlines
 * the website text and builds the title from the package's versionName; onCreateView then attaches
 * click handlers that start a phone call, open an email chooser, or swap the host activity's
 * content to a WebViewFragment loading the website. The phone number, email address and website
 * all come from string resources. onResume reports a screen view to the shared tracker.
 */
package fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.MainActivity;
import com.midara.indianrail.R;

public class ContactUsFragment extends Fragment {

    TextView textViewAppName, textViewPhoneNumber, textViewEmail, textViewWebsite;
    Activity activity;
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_contact_us, container, false);

        init(root);

        textViewPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String contactNumber = activity.getResources().getString(R.string.contact_number);
                // ACTION_CALL places the call straight away instead of opening the dialer, which
                // Android permits only when the app holds the call-phone permission; the number is
                // prefixed with tel: to form the URI.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + contactNumber));
                startActivity(callIntent);
            }
        });

        textViewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String emailID = getActivity().getResources().getString(R.string.email);
                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailID});
                i.putExtra(Intent.EXTRA_SUBJECT, "Recipe Hub Contact");
                i.putExtra(Intent.EXTRA_TEXT, "");
                try {
                    startActivity(Intent.createChooser(i, "Send mail using.."));
                } catch (ActivityNotFoundException ex) {
                    // With no matching app, startActivity throws, so the user gets a toast instead
                    // of the app crashing.
                    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String websiteLink = getActivity().getResources().getString(R.string.website);
                // The URL travels to WebViewFragment under the sourceURL key, and the cast that
                // follows requires the host activity to be MainActivity.
                Fragment fragmentWebsite = new WebViewFragment();
                Bundle arguments = new Bundle();
                arguments.putString("sourceURL", websiteLink);
                fragmentWebsite.setArguments(arguments);
                ((MainActivity) activity).ReplaceFragment(fragmentWebsite);
            }
        });

        return root;
    }

    private void init(View view) {

        activity = getActivity();

        textViewAppName = (TextView) view.findViewById(R.id.textViewAppName);
        textViewPhoneNumber = (TextView) view.findViewById(R.id.textViewPhoneNumber);
        textViewEmail = (TextView) view.findViewById(R.id.textViewEmail);
        textViewWebsite = (TextView) view.findViewById(R.id.textViewWebsite);
        // OR-ing in the underline flag keeps the view's existing paint flags.
        textViewWebsite.setPaintFlags(textViewWebsite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Fallback shown if the package lookup fails, so the title still reads the app name
        // followed by - v1.
        String version = "1";
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        textViewAppName.setText(activity.getResources().getString(R.string.app_name) + " - v" + version);

    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Contact Us Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
