/*
 * Tests how MainActivity switches screens and handles Back. The first test pairs every toolbar
 * entry, in menu order, with the fragment it must show. The others check that Back asks for
 * confirmation only on the first screen of a MainActivity opened at launch, and that a
 * MainActivity opened from a PNR result closes at once. The last test needs the local RailServer,
 * because a real PNR result must load before its Route button is used.
 */
package com.midara.indianrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ExpandableListView;

import activities.PNRResultActivity;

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

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.LinksAndKeys;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The app opens on the PNR screen, and each toolbar menu entry shows its screen. */
    @Test
    public void opensOnPnrScreenAndMenuOpensEachScreen() {
        MainActivity activity = AppDriver.startMain().get();
        assertEquals(PNRFragment.class, AppDriver.shown(activity).getClass());
        assertNotNull(activity.findViewById(R.id.editTextPNRNumber));

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        Class<?>[] screens = {PNRFragment.class, TrainBetweenStationsFragment.class,
                SeatAvailabilityFragment.class, FareFragment.class, LiveStatusFragment.class,
                RoutesFragment.class, ArrivingTrainsFragment.class, CancelledTrainsFragment.class,
                SettingsFragment.class, HelpFragment.class, ContactUsFragment.class};
        // The menu must hold exactly these eleven entries, so adding or removing one means
        // updating this array in the same order.
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            AppDriver.openScreen(activity, menu.getItem(i).getItemId());
            // The entry's title is the failure message, so a failure names the menu item whose
            // screen is wrong.
            assertEquals(menu.getItem(i).getTitle().toString(), screens[i], AppDriver.shown(activity).getClass());
        }
    }

    /** Back on the first screen asks before leaving, and Yes leaves. */
    @Test
    public void backOnFirstScreenAsksBeforeLeaving() {
        MainActivity main = AppDriver.startMain().get();
        AppDriver.openScreen(main, R.id.menuHelp);
        // From Help, the first Back returns to the PNR screen without a dialog; only a second
        // Back, on the first screen, asks.
        main.onBackPressed();
        AppDriver.idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(PNRFragment.class, AppDriver.shown(main).getClass());

        main.onBackPressed();
        AppDriver.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.exit_confirmation), AppDriver.text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The activity keeps running while the dialog is open, and it finishes only after the
        // positive button is pressed.
        assertFalse(main.isFinishing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(main.isFinishing());
    }

    /** A MainActivity opened from a result screen's Route button closes without asking. */
    @Test
    public void mainOpenedFromResultScreenClosesWithoutAsking() throws IOException {
        AppDriver.startService();
        MainActivity first = AppDriver.startMain().get();
        AppDriver.type(first, R.id.editTextPNRNumber, "4512345678");
        AppDriver.click(first, R.id.buttonGetPNRStatus);
        PNRResultActivity result = AppDriver.follow(first, PNRResultActivity.class);
        // Waits for the service's answer to fill the result before Route is pressed.
        AppDriver.waitFor(() -> ((ExpandableListView) result.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null);
        AppDriver.click(result, R.id.buttonGetRoute);

        MainActivity route = AppDriver.follow(result, MainActivity.class);
        assertEquals(RoutesFragment.class, AppDriver.shown(route).getClass());
        // In the service data, PNR 4512345678 belongs to train 12952, and that number arrives
        // already filled in on the route screen.
        assertEquals("12952", AppDriver.text(route, R.id.editTextTrainNumber));
        route.onBackPressed();
        // No idle is needed here, because finishing happens within onBackPressed itself.
        assertTrue(route.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // The flag is true again once this MainActivity has closed, so a MainActivity launched
        // normally later still asks before leaving.
        assertTrue(LinksAndKeys.isDialogNeeded);
    }
}
