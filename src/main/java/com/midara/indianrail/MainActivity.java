/*
 * Hosts every enquiry screen as a fragment in one container. onCreate places the first fragment
 * once. Menu choices swap fragments through ReplaceFragment, which records each swap on the back
 * stack. onBackPressed unwinds that stack before it considers leaving. It reads and writes the
 * static LinksAndKeys.isDialogNeeded flag, which it shares with the screens that start a new
 * MainActivity, so exiting depends on how this instance was launched.
 */
package com.midara.indianrail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fragments.ArrivingTrainsFragment;
import fragments.CancelledTrainsFragment;
import fragments.ContactUsFragment;
import fragments.FareFragment;
import fragments.HelpFragment;
import fragments.LiveStatusFragment;
import fragments.PNRFragment;
import fragments.RoutesFragment;
import fragments.SeatAvailabilityFragment;
import fragments.SettingsFragment;
import fragments.TrainBetweenStationsFragment;

import utils.LinksAndKeys;

/**
 * The app's home. Its toolbar menu opens each enquiry screen in the content area. It opens on the
 * PNR screen, unless a result screen starts it with "comingFor": then it opens on the seat
 * availability form (AVAILABILITY_RESULT) or the route form (ROUTE_RESULT), filled from the
 * launching intent's extras.
 */
public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        IndianRailApplication application = (IndianRailApplication) getApplication();
        mTracker = application.getDefaultTracker();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle)).setText(R.string.app_name);
        // The custom TextView in the toolbar shows the app name, so the default title is cleared
        // to avoid showing it twice.
        getSupportActionBar().setTitle(null);

        // After a recreation the fragment manager restores the current fragment itself; adding one
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            String comingFor = getIntent().getStringExtra("comingFor");
            Fragment firstFragment;
            if ("AVAILABILITY_RESULT".equals(comingFor)) {
                firstFragment = new SeatAvailabilityFragment();
                // All intent extras are passed on as the fragment's arguments, so the fragment
                // reads whichever keys the result screen put there to fill its form.
                firstFragment.setArguments(getIntent().getExtras());
            } else if ("ROUTE_RESULT".equals(comingFor)) {
                firstFragment = new RoutesFragment();
                firstFragment.setArguments(getIntent().getExtras());
            } else {
                firstFragment = new PNRFragment();
            }
            // The first fragment is added without a back-stack entry, so the stack count is 0 on
            // it, and onBackPressed treats it as the last screen.
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayoutContainer, firstFragment).commit();
        }
    }

    /** Shows fragment in the content area; Back returns to the screen it replaced. */
    public void ReplaceFragment(Fragment fragment) {
        // Each call adds one back-stack entry, so Back undoes the replacements one at a time, in
        // reverse order.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameLayoutContainer, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection builds a new fragment, even for the screen already showing, so choosing
        // the same item twice leaves two entries to back out of.
        switch (item.getItemId()) {
            case R.id.menuPNRStatus:
                ReplaceFragment(new PNRFragment());
                return true;
            case R.id.menuTrainsBetweenStations:
                ReplaceFragment(new TrainBetweenStationsFragment());
                return true;
            case R.id.menuSeatAvailability:
                ReplaceFragment(new SeatAvailabilityFragment());
                return true;
            case R.id.menuFareEnquiry:
                ReplaceFragment(new FareFragment());
                return true;
            case R.id.menuLiveStatus:
                ReplaceFragment(new LiveStatusFragment());
                return true;
            case R.id.menuTrainRoute:
                ReplaceFragment(new RoutesFragment());
                return true;
            case R.id.menuArrivingTrains:
                ReplaceFragment(new ArrivingTrainsFragment());
                return true;
            case R.id.menuCancelledTrains:
                ReplaceFragment(new CancelledTrainsFragment());
                return true;
            case R.id.menuSettings:
                ReplaceFragment(new SettingsFragment());
                return true;
            case R.id.menuHelp:
                ReplaceFragment(new HelpFragment());
                return true;
            case R.id.menuContactUs:
                ReplaceFragment(new ContactUsFragment());
                return true;
            default:
                // Unknown items fall through to the framework, which reports them as not handled.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back on the first screen asks before leaving while LinksAndKeys.isDialogNeeded is true. A
     * MainActivity that a result screen opened (the flag cleared) closes without asking, and sets
     * the flag back so that the MainActivity beneath asks again.
     */
    @Override
    public void onBackPressed() {
        // Replaced screens are popped first. The exit logic below runs only on the first fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (!LinksAndKeys.isDialogNeeded) {
            LinksAndKeys.isDialogNeeded = true;
            finish();
        } else {
            // Choosing No passes a null listener, so it only dismisses the dialog and the activity
            // stays open.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.exit_confirmation)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A view is reported on every resume, including a return from a pushed activity.
        mTracker.setScreenName("Main Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
