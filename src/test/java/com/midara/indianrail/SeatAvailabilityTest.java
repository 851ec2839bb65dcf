/*
 * Tests seat availability against the local RailServer. A form on MainActivity takes the train,
 * stations, date and class, and SeatAvailabilityActivity then lists a status for each date. The
 * list's adapter is wrapped in a HeaderViewListAdapter, so the helpers unwrap it. Comparing
 * adapters by identity shows when check-next has replaced the batch. SERVICE_CLOCK fixes the
 * service's current day, so the dates and statuses stay the same from run to run.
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
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import activities.SeatAvailabilityActivity;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SeatAvailabilityTest {

    @BeforeClass
    public static void startService() throws IOException {
        AppDriver.startService();
    }

    private static MainActivity form(String trainNumber, String source, String destination) {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuSeatAvailability);
        type(main, R.id.editTextTrainNumber, trainNumber);
        // Station fields get the exact "Name (CODE)" text of a station, typed straight into the
        // field.
        type(main, R.id.autoCompleteTextViewSource, source);
        type(main, R.id.autoCompleteTextViewDestination, destination);
        return main;
    }

    private static ListAdapter dates(ListView list) {
        // Returns null until the first answer arrives, which is the signal waitFor uses.
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void assertRow(ListAdapter dates, int position, String date, String status) {
        // Rows reuse the station-name and day-distance ids for the date and the status. A null
        // parent is passed because the row is only read, never attached.
        View row = dates.getView(position, null, null);
        assertEquals(date, text(row, R.id.textViewStationName));
        assertEquals("Status: " + status, text(row, R.id.textViewDayDistance));
    }

    /**
     * The form shows the train, class and quota with each date's status; check-next asks
     * from the last date shown, and says so once fewer than six dates come back.
     */
    @Test
    public void availabilityShowsStatusesAndChecksNextDates() {
        MainActivity main = form("12007", "Chennai Central (MAS)", "Bengaluru City Jn (SBC)");
        // The month is given as 1 to 12; pickDate turns it into the picker's zero-based month.
        pickDate(main, 2027, 1, 7);
        select(main, R.id.spinnerClass, "EC");
        click(main, R.id.buttonGetAvailability);
        SeatAvailabilityActivity result = follow(main, SeatAvailabilityActivity.class);
        ListView list = (ListView) result.findViewById(R.id.listViewAvailabilities);
        waitFor(() -> dates(list) != null);

        assertEquals("12007 - MYS SHATABDI", text(result, R.id.textViewTrainNumberName));
        assertEquals("Executive Chair Car - EC", text(result, R.id.textViewClass));
        assertEquals("General - GN", text(result, R.id.textViewQuota));
        assertEquals("Chennai Central", text(result, R.id.textViewFromName));
        ListAdapter firstBatch = dates(list);
        // The first answer holds six dates.
        assertEquals(6, firstBatch.getCount());
        assertRow(firstBatch, 0, "07-01-2027", "WL 2");
        assertRow(firstBatch, 1, "08-01-2027", "AVAILABLE 4");
        assertRow(firstBatch, 5, "12-01-2027", "AVAILABLE 4");

        // On this screen the view with the id buttonGetRoute is the check-next button.
        click(result, R.id.buttonGetRoute);
        // Check-next sets a new adapter, so a different instance shows that the answer has
        // arrived.
        waitFor(() -> dates(list) != firstBatch);
        ListAdapter nextBatch = dates(list);
        // Five dates come back, fewer than six, which marks this as the last batch.
        assertEquals(5, nextBatch.getCount());
        // The next batch starts from the last date shown before, so that date appears again at the
        // top.
        assertRow(nextBatch, 0, "12-01-2027", "AVAILABLE 4");
        assertRow(nextBatch, 1, "14-01-2027", "AVAILABLE 4");

        click(result, R.id.buttonGetRoute);
        // After a short batch, check-next sends no request and only shows a toast, so no wait is
        // needed.
        assertEquals("No More Available", ShadowToast.getTextOfLatestToast());
        // The list keeps the very same adapter instance.
        assertSame(nextBatch, dates(list));
    }

    @Test
    public void unknownStationThenMissingDateAreRefused() {
        // Plain "Chennai" is not a station entry in "Name (CODE)" form, so the source is refused
        // before the missing date is checked.
        MainActivity main = form("12007", "Chennai", "Bengaluru City Jn (SBC)");
        click(main, R.id.buttonGetAvailability);
        assertEquals(main.getString(R.string.please_select_source), text(main, R.id.textViewError));

        type(main, R.id.autoCompleteTextViewSource, "Chennai Central (MAS)");
        click(main, R.id.buttonGetAvailability);
        // Once the source is valid, the unset date is the next error, and no activity has been
        // started at any point.
        assertEquals(main.getString(R.string.please_select_date), text(main, R.id.textViewError));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
