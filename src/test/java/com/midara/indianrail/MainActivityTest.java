package com.midara.indianrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.Toolbar;
import android.view.Menu;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Job 1: the app opens on the PNR screen, and each toolbar menu entry shows its screen. */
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
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            AppDriver.openScreen(activity, menu.getItem(i).getItemId());
            assertEquals(menu.getItem(i).getTitle().toString(), screens[i], AppDriver.shown(activity).getClass());
        }
    }
}
