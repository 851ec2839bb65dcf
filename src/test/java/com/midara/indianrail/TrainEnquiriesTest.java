/*
 * Drives the main screen's fare, live status, arriving trains and cancelled trains forms as a user
 * would, then checks the texts and rows that result. Each test starts a fresh MainActivity and
 * opens one menu entry with openScreen. It fills fields with type, select and pickDate, then
 * presses a button with click. Where a result screen should open, the test reaches it with follow.
 * The expected numbers and texts come from the railway service started once in startService, so
 * they hold only for its data and its clock. The refusal tests leave one field missing or wrong,
 * then expect an error message and no started activity.
 */
package com.midara.indianrail;

import static com.midara.indianrail.AppDriver.click;
import static com.midara.indianrail.AppDriver.follow;
import static com.midara.indianrail.AppDriver.openScreen;
import static com.midara.indianrail.AppDriver.pickDate;
import static com.midara.indianrail.AppDriver.select;
import static com.midara.indianrail.AppDriver.startMain;
import static com.midara.indianrail.AppDriver.text;
import static com.midara.indianrail.AppDriver.type;
import static com.midara.indianrail.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import activities.ArrivingTrainsActivity;
import activities.FareActivity;
import activities.LiveStatusActivity;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fare enquiry, live status, arriving and cancelled trains; the service's clock is fixed. */
@RunWith(RobolectricTestRunner.class)
public class TrainEnquiriesTest {

    /**
     * Runs once before any test of the class, since every test here sends requests that need the
     * service answering.
     */
    @BeforeClass
    public static void startService() throws IOException {
        AppDriver.startService();
    }

    /**
     * The list may have no adapter yet when the result screen first opens; reading a count or a
     * row from a null adapter would fail, so this waits for the adapter before returning it.
     */
    private static ListAdapter rows(ListView list) {
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /** The fare form lists the fare of each class of the train. */
    @Test
    public void fareListsEachClass() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuFareEnquiry);
        type(main, R.id.editTextTrainNumber, "12952");
        // Age 30 is 12 or over, so the service's fare rule charges each class in full; an age
        // under 12 would halve every fare before rounding.
        type(main, R.id.editTextAge, "30");
        type(main, R.id.autoCompleteTextViewSource, "New Delhi (NDLS)");
        type(main, R.id.autoCompleteTextViewDestination, "Surat (ST)");
        pickDate(main, 2027, 1, 7);
        click(main, R.id.buttonGetFare);
        FareActivity result = follow(main, FareActivity.class);
        ListAdapter fares = rows((ListView) result.findViewById(R.id.listViewArrivingTrains));

        // The title repeats the typed train and stations and the picked date as dd-MM-yyyy; GN is
        // the quota, which this test never sets, so it comes from the form as it opens.
        assertEquals("Fare results for 12952 from New Delhi (NDLS) to Surat (ST) for GN quota on 07-01-2027",
                text(result, R.id.textViewName));
        assertEquals(3, fares.getCount());
        // A null convertView and parent make the adapter build a fresh row view, whose text views
        // are then read by id.
        View firstAc = fares.getView(0, null, null);
        assertEquals("First AC (1A)", text(firstAc, R.id.textViewStationName));
        assertEquals("Fare: Rs. 4704", text(firstAc, R.id.textViewDayDistance));
        assertEquals("Fare: Rs. 2016", text(fares.getView(2, null, null), R.id.textViewDayDistance));
    }

    /** Live status shows where the train is and which stops it has reached. */
    @Test
    public void liveStatusShowsPositionAndStops() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuLiveStatus);
        type(main, R.id.editTextTrainNumber, "12615");
        pickDate(main, 2027, 1, 6);
        click(main, R.id.getLiveStatus);
        LiveStatusActivity result = follow(main, LiveStatusActivity.class);
        ExpandableListView stops = (ExpandableListView) result.findViewById(R.id.expandableListViewPassengers);
        waitFor(() -> stops.getExpandableListAdapter() != null);

        assertEquals("12615", text(result, R.id.textViewTrainNumber));
        // Under the service's liveStatus rules, this text means the first stop's scheduled
        // departure plus 90 minutes gives 20:45 (so 19:15 scheduled), and the clock is at or past
        // 20:45 on 06-01-2027 but before the next stop's actual arrival.
        assertEquals("Departed Chennai Central (MAS) at 20:45 on 06-01-2027, 90 min late.", text(result, R.id.textViewPosition));
        ExpandableListAdapter adapter = stops.getExpandableListAdapter();
        // Five groups, one per stop of 12615 in route order; group 0 is the stop the position line
        // says the train has left.
        assertEquals(5, adapter.getGroupCount());
        View chennai = adapter.getGroupView(0, false, null, stops);
        assertEquals("Departed", text(chennai, R.id.textViewArrStatus));
        // Group 1 is the next stop, which the position line shows the train has not reached yet,
        // hence this status.
        assertEquals("Not yet arrived", text(adapter.getGroupView(1, false, null, stops), R.id.textViewArrStatus));
        // The child of group 0 holds that stop's times; 20:45 is the same actual departure given
        // in the position line.
        assertEquals("Actual: 20:45", text(adapter.getChildView(0, 0, true, null, stops), R.id.textViewActualDeparture));
    }

    /** The trains due at a station within the chosen hours, with their actual times. */
    @Test
    public void arrivingTrainsListsTrainsDueWithinHours() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuArrivingTrains);
        type(main, R.id.autoCompleteTextViewStation, "New Delhi (NDLS)");
        // The spinner entry is chosen by its text; the service lists only trains whose time at the
        // station falls between its clock and that many hours later, so the clock decides the
        // count of 2 below.
        select(main, R.id.spinnerNumberOfHours, "4 Hours");
        click(main, R.id.buttonGetArrivingTrains);
        ArrivingTrainsActivity result = follow(main, ArrivingTrainsActivity.class);
        ListAdapter trains = rows((ListView) result.findViewById(R.id.listViewArrivingTrains));

        // Rows follow scheduled time at the station, 10:00 before 11:55, as the service orders
        // trains by that time.
        assertEquals(2, trains.getCount());
        View arriving = trains.getView(0, null, null);
        assertEquals("HWH RAJDHANI - 12301", text(arriving, R.id.textViewStationName));
        assertEquals("Sch. Arr.: 10:00 Act. Arr.: 10:40", text(arriving, R.id.textViewSchArr));
        // 00:40 is the 40 minutes from 10:00 to 10:40 written as hours and minutes; the departure
        // delay is "--" because this train has no departure time at the station.
        assertEquals("Arr. Delay: 00:40 Dep. Delay: --", text(arriving, R.id.textViewStoppage));
        View starting = trains.getView(1, null, null);
        assertEquals("PASCHIM EXPRESS - 12926", text(starting, R.id.textViewStationName));
        // This train starts at the station, so its departure is the time checked: 11:55 plus 25
        // minutes late gives 12:20.
        assertEquals("Sch. Dep.: 11:55 Act. Dep.: 12:20", text(starting, R.id.textViewSchDep));
    }

    /** Picking a date lists that day's cancelled trains on the same screen. */
    @Test
    public void cancelledTrainsListedForPickedDate() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuCancelledTrains);
        pickDate(main, 2026, 12, 25);
        ListAdapter trains = rows((ListView) main.findViewById(R.id.listViewCancelledTrains));

        assertEquals("25-12-2026", text(main, R.id.textViewDate));
        assertEquals(2, trains.getCount());
        View rajdhani = trains.getView(0, null, null);
        assertEquals("HWH RAJDHANI - 12301", text(rajdhani, R.id.textViewStationName));
        // From and To name the train's first and last stops in the service's data; no station is
        // asked for on this screen.
        assertEquals("From: Howrah Jn", text(rajdhani, R.id.textViewSchArr));
        assertEquals("To: New Delhi", text(rajdhani, R.id.textViewSchDep));
        // Cancelled trains keep the order of their records in the service's data, which is why the
        // Rajdhani comes first.
        assertEquals("BPL SHATABDI - 12002", text(trains.getView(1, null, null), R.id.textViewStationName));
    }

    /**
     * Only the train number is filled, and stations, age and date are all empty, yet the expected
     * error is the age message, so the form must report the missing age ahead of the other missing
     * fields.
     */
    @Test
    public void fareWithoutAgeIsRefused() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuFareEnquiry);
        type(main, R.id.editTextTrainNumber, "12952");
        click(main, R.id.buttonGetFare);
        assertEquals(main.getString(R.string.please_enter_age), text(main, R.id.textViewError));
        // No activity may have been started: the refused form stays on MainActivity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void liveStatusWithoutDateIsRefused() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuLiveStatus);
        type(main, R.id.editTextTrainNumber, "12615");
        click(main, R.id.getLiveStatus);
        assertEquals(main.getString(R.string.please_select_date), text(main, R.id.textViewError));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void arrivingTrainsAtUnknownStationIsRefused() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuArrivingTrains);
        // "Delhi" lacks the "(CODE)" part that the other tests type for a station, and the form
        // answers with the please_select_source message.
        type(main, R.id.autoCompleteTextViewStation, "Delhi");
        click(main, R.id.buttonGetArrivingTrains);
        assertEquals(main.getString(R.string.please_select_source), text(main, R.id.textViewError));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
