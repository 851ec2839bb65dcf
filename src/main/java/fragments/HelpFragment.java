/*
 * Builds a help or feedback email from a topic and a description and hands it to whichever mail
 * app the user picks. The mode comes from the "sourceFragment" argument read in init. The value
 * "settingFeedback" switches the hints, the empty-field toasts and the subject prefix; any other
 * value, or no arguments, gives the help wording. init must run before the mode checks in
 * onCreateView, because it sets sourceFragment.
 */
package fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.midara.indianrail.IndianRailApplication;
import com.midara.indianrail.R;

public class HelpFragment extends Fragment {
    Activity activity;
    EditText editTextTopic, editTextIssue;
    Button buttonSubmit;
    /**
     * Defaults to empty so the equals checks work when no arguments are passed. Bundle.getString
     * with a default also returns "" when the key is absent.
     */
    private String sourceFragment = "";
    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IndianRailApplication application = (IndianRailApplication) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_help, container, false);

        init(root);

        if(sourceFragment.equals("settingFeedback")) {
            editTextTopic.setHint("Title");
            editTextIssue.setHint("We are always looking forward to read feedback from our users. Type here.");
        }

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String topicToast;
                String issueToast;

                if(sourceFragment.equals("settingFeedback")) {
                    topicToast = "Please enter Title";
                    issueToast = "Please enter Feedback";
                } else {
                    topicToast = "Please enter Topic";
                    issueToast = "Please enter Issue";
                }

                // The topic is checked before the issue, so a tap shows at most one toast.
                if(editTextTopic.getText().toString().equals("")) {
                    Toast.makeText(activity, topicToast, Toast.LENGTH_SHORT).show();
                } else if(editTextIssue.getText().toString().equals("")){
                    Toast.makeText(activity, issueToast, Toast.LENGTH_SHORT).show();
                } else {

                    String emailID = getActivity().getResources().getString(R.string.email);
                    String subject;

                    if(sourceFragment.equals("settingFeedback")) {
                        subject = "Recipe Hub Feedback";
                    } else {
                        subject = "Recipe Hub Help";
                    }

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);

                    // The message/rfc822 type limits the chooser to apps that handle email
                    // messages.
                    emailIntent.setType("message/rfc822");

                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailID});

                    // The subject is the mode's fixed prefix, a dash, then the typed topic. The
                    // single recipient comes from the email string resource.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + " - "+ editTextTopic.getText().toString());

                    emailIntent.putExtra(Intent.EXTRA_TEXT, editTextIssue.getText().toString());

                    // createChooser always shows a picker, even if a default handler exists. If no
                    // app can take the intent, the exception is caught and a toast is shown
                    // instead.
                    try {
                        startActivity(Intent.createChooser(emailIntent, "Send mail using.."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Consuming all touches on the root keeps them from reaching views underneath this
        // fragment.
        root.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return root;
    }

    private void init(View root) {

        activity = getActivity();
        // Arguments are optional. Without them sourceFragment keeps its empty default and the help
        // wording is used.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            sourceFragment = bundle.getString("sourceFragment", "");
        }

        editTextTopic = (EditText) root.findViewById(R.id.editTextTopic);
        editTextIssue = (EditText) root.findViewById(R.id.editTextIssue);
        buttonSubmit = (Button) root.findViewById(R.id.buttonSubmit);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A screen-view hit is sent on every resume.
        mTracker.setScreenName("Help Fragment");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
