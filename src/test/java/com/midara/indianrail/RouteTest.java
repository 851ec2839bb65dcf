/*
 * Tests the route screen against the local RailServer. A train number typed on MainActivity's
 * route screen starts RouteResultActivity, whose header lines and stop list are compared with the
 * service data for train 12301. A second test checks that a blank number is refused on the form
 * itself.
 */
package com.midara.indianrail;

import static com.midara.indianrail.AppDriver.click;
import static com.midara.indianrail.AppDriver.follow;
import static com.midara.indianrail.AppDriver.idle;
import static com.midara.indianrail.AppDriver.openScreen;
import static com.midara.indianrail.AppDriver.startMain;
import static com.midara.indianrail.AppDriver.text;
import static com.midara.indianrail.AppDriver.type;
import static com.midara.indianrail.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import activities.RouteResultActivity;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @BeforeClass
    public static void startService() throws IOException {
        AppDriver.startService();
    }

    /** The route screen opens the train's name, classes, days and its stops in order. */
    @Test
    public void routeShowsTrainClassesDaysAndStopsInOrder() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuTrainRoute);
        type(main, R.id.editTextTrainNumber, "12301");
        click(main, R.id.buttonGetRoute);
        RouteResultActivity result = follow(main, RouteResultActivity.class);
        ListView list = (ListView) result.findViewById(R.id.listView);
        // The list's adapter appears once the route has loaded, so the test waits for it before
        // reading any text.
        waitFor(() -> list.getAdapter() != null);

        assertEquals("HWH RAJDHANI - 12301", text(result, R.id.textViewName));
        assertEquals("Classes Available: 1A, 2A, 3A", text(result, R.id.textViewClasses));
        // Six days are listed, joined by a comma and a space in week order starting from MON.
        assertEquals("Days Running: MON, TUE, WED, THU, FRI, SAT", text(result, R.id.textViewDays));
        ListAdapter stops = list.getAdapter();
        // Each station shows as its name followed by its code in parentheses, in the order the
        // train reaches them.
        String[] expected = {"Howrah Jn (HWH)", "Prayagraj Jn (PRYJ)", "Kanpur Central (CNB)", "New Delhi (NDLS)"};
        assertEquals(expected.length, stops.getCount());
        for (int i = 0; i < expected.length; i++) {
            View row = stops.getView(i, null, list);
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.textViewStationName)).getText().toString());
        }
        View kanpur = stops.getView(2, null, list);
        // The third stop is reached on day 2, 1031 km from the start.
        assertEquals("Day: 2, Travel Distance: 1031 Kms", ((TextView) kanpur.findViewById(R.id.textViewDayDistance)).getText().toString());
        assertEquals("Stoppage Time: 5 Minutes", ((TextView) kanpur.findViewById(R.id.textViewStoppage)).getText().toString());

        // Views built by getView say nothing about layout, so idle lets the list lay itself out,
        // and the last two checks make sure rows really appear on screen.
        idle();
        assertTrue("the stops list has no height on screen", list.getHeight() > 0);
        assertTrue("the stops list shows no rows", list.getChildCount() > 0);
    }

    @Test
    public void emptyTrainNumberIsRefused() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuTrainRoute);
        // Nothing has been typed, so the field is empty when the button is pressed.
        click(main, R.id.buttonGetRoute);

        TextView error = (TextView) main.findViewById(R.id.textViewError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.train_number_cannot_be_blank), error.getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
