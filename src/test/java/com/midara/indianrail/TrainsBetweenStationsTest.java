/*
 * Checks the trains-between-stations form and how a listed train is handed on to the seat
 * availability and route forms. A test fills both stations with form, picks a date and presses Get
 * Trains. The list screen's expandable list then has one group per train and, under each, a child
 * with its run days and its buttons. Pressing a child's button starts MainActivity again with
 * another fragment shown and its fields filled from that train, and the test reaches that activity
 * with follow from the list screen.
 */
package com.midara.indianrail;

import static com.midara.indianrail.AppDriver.click;
import static com.midara.indianrail.AppDriver.follow;
import static com.midara.indianrail.AppDriver.openScreen;
import static com.midara.indianrail.AppDriver.pickDate;
import static com.midara.indianrail.AppDriver.shown;
import static com.midara.indianrail.AppDriver.startMain;
import static com.midara.indianrail.AppDriver.text;
import static com.midara.indianrail.AppDriver.type;
import static com.midara.indianrail.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import activities.SeatAvailabilityActivity;
import activities.TrainsBetweenStationsActivity;

import fragments.RoutesFragment;
import fragments.SeatAvailabilityFragment;

import java.io.IOException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.LinksAndKeys;

@RunWith(RobolectricTestRunner.class)
public class TrainsBetweenStationsTest {

    /**
     * Runs once before any test of the class, since every test here sends requests to the service.
     */
    @BeforeClass
    public static void startService() throws IOException {
        AppDriver.startService();
    }

    /**
     * The Availability click sets this static flag to false; putting it back to true after each
     * test keeps a later test from starting with the value this one left.
     */
    @After
    public void restoreLeavingDialog() {
        LinksAndKeys.isDialogNeeded = true;
    }

    /**
     * Opens the form and fills both stations but leaves the date and the button to the caller, so
     * a test can press Get Trains with fields still missing.
     */
    private static MainActivity form(String source, String destination) {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuTrainsBetweenStations);
        type(main, R.id.autoCompleteTextViewSource, source);
        type(main, R.id.autoCompleteTextViewDestination, destination);
        return main;
    }

    /**
     * The form lists the trains with their count, and a train's Availability and Route
     * buttons open the seat availability and route forms filled with it.
     */
    @Test
    public void trainsListHandsTrainOverToAvailabilityAndRouteForms() {
        MainActivity main = form("New Delhi (NDLS)", "Mumbai Central (MMCT)");
        pickDate(main, 2027, 1, 7);
        click(main, R.id.buttonGetTrains);
        TrainsBetweenStationsActivity list = follow(main, TrainsBetweenStationsActivity.class);
        ExpandableListView trains = (ExpandableListView) list.findViewById(R.id.expandableListView);
        // The adapter may be absent when the list screen opens, so the test waits for it before
        // reading groups.
        waitFor(() -> trains.getExpandableListAdapter() != null);

        assertEquals("Total 2 trains found between New Delhi (NDLS) and Mumbai Central (MMCT) on 07-01-2027",
                text(list, R.id.textViewCount));
        ExpandableListAdapter adapter = trains.getExpandableListAdapter();
        View first = adapter.getGroupView(0, false, null, trains);
        // Groups follow departure time at the source station, as the service sorts them, so
        // PASCHIM EXPRESS leaving NDLS at 11:55 is group 0 and 12952 is group 1.
        assertEquals("PASCHIM EXPRESS", text(first, R.id.textViewTrainName));
        assertEquals("Scheduled Departure at NDLS: 11:55", text(first, R.id.textViewDepartureTime));
        // 10:40 is earlier than the 11:55 departure, so the arrival falls on a later day of the
        // run; the label shows only the time.
        assertEquals("Scheduled Arrival at MMCT: 10:40", text(first, R.id.textViewArrivalTime));
        assertEquals("12952", text(adapter.getGroupView(1, false, null, trains), R.id.textViewTrainNumber));

        // Child 0 of group 1 holds 12952's run days and its Availability and Route buttons; both
        // clicks below use this same view.
        View details = adapter.getChildView(1, 0, true, null, trains);
        // All seven days, in the service's MON-to-SUN order, so this train runs every day.
        assertEquals("MON, TUE, WED, THU, FRI, SAT, SUN", text(details, R.id.textViewActualArrival));
        details.findViewById(R.id.buttonGetAvailability).performClick();
        // The flag is already cleared by the click itself, before the new screen is followed.
        assertFalse(LinksAndKeys.isDialogNeeded);
        MainActivity availability = follow(list, MainActivity.class);
        assertEquals(SeatAvailabilityFragment.class, shown(availability).getClass());
        assertEquals("12952", text(availability, R.id.editTextTrainNumber));
        assertEquals("New Delhi (NDLS)", text(availability, R.id.autoCompleteTextViewSource));
        assertEquals("Mumbai Central (MMCT)", text(availability, R.id.autoCompleteTextViewDestination));
        // The form shows the day as dd-MM, yet the intent checked below carries the full
        // 07-01-2027, so the year picked on the first form is kept.
        assertEquals("07-01", text(availability, R.id.textViewDate));
        click(availability, R.id.buttonGetAvailability);
        SeatAvailabilityActivity seats = follow(availability, SeatAvailabilityActivity.class);
        assertEquals("07-01-2027", seats.getIntent().getStringExtra("date"));
        // Waits for the seat list's adapter before reading the title of the screen.
        waitFor(() -> ((ListView) seats.findViewById(R.id.listViewAvailabilities)).getAdapter() != null);
        assertEquals("12952 - MMCT RAJDHANI", text(seats, R.id.textViewTrainNumberName));

        // The same child view from the list screen is clicked again, so follow is called on list a
        // second time and yields the route form.
        details.findViewById(R.id.buttonGetRoute).performClick();
        MainActivity route = follow(list, MainActivity.class);
        assertEquals(RoutesFragment.class, shown(route).getClass());
        assertEquals("12952", text(route, R.id.editTextTrainNumber));
    }

    @Test
    public void unknownStationThenMissingDateAreRefused() {
        // "Mumbai" has no "(CODE)" part, so the destination is refused first; once it is
        // corrected, the date, never picked, is refused next.
        MainActivity main = form("New Delhi (NDLS)", "Mumbai");
        click(main, R.id.buttonGetTrains);
        assertEquals(main.getString(R.string.please_select_destination), text(main, R.id.textViewError));

        type(main, R.id.autoCompleteTextViewDestination, "Mumbai Central (MMCT)");
        click(main, R.id.buttonGetTrains);
        assertEquals(main.getString(R.string.please_select_date), text(main, R.id.textViewError));
        // Neither refused press started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
