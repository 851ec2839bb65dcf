/*
 * Tests the PNR path end to end against the local RailServer, which is started once for the class.
 * Each test types a PNR on the first screen, follows the PNRResultActivity it starts, and waits
 * for the answer to fill the passenger list. The checks cover the journey shown, the statuses
 * saved through DBHelper, the recent-PNR list on the first screen, the fallback to the railway's
 * web page while the server is stopped, and the refusal of a short or unknown PNR.
 */
package com.midara.indianrail;

import static com.midara.indianrail.AppDriver.click;
import static com.midara.indianrail.AppDriver.follow;
import static com.midara.indianrail.AppDriver.startMain;
import static com.midara.indianrail.AppDriver.text;
import static com.midara.indianrail.AppDriver.type;
import static com.midara.indianrail.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import activities.PNRResultActivity;
import activities.WebViewActivity;

import dbhelper.DBHelper;

import java.io.IOException;
import java.util.ArrayList;

import models.LastPNRsModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PnrTest {

    @BeforeClass
    public static void startService() throws IOException {
        AppDriver.startService();
    }

    private static PNRResultActivity checkPnr(MainActivity main, String pnr) {
        type(main, R.id.editTextPNRNumber, pnr);
        click(main, R.id.buttonGetPNRStatus);
        return follow(main, PNRResultActivity.class);
    }

    private static ExpandableListAdapter passengers(PNRResultActivity result) {
        // The adapter is set only once the answer has been handled, so its presence marks the
        // screen as filled.
        waitFor(() -> ((ExpandableListView) result.findViewById(R.id.expandableListView)).getExpandableListAdapter() != null);
        return ((ExpandableListView) result.findViewById(R.id.expandableListView)).getExpandableListAdapter();
    }

    /** The PNR screen opens the result, which shows the journey and passengers and saves their statuses. */
    @Test
    public void pnrStatusShowsJourneyPassengersAndSavesStatuses() {
        PNRResultActivity result = checkPnr(startMain().get(), "4512345678");
        ExpandableListAdapter passengers = passengers(result);

        assertEquals("12952 - MMCT RAJDHANI", text(result, R.id.textViewTrainNumberName));
        assertEquals("Journey Date: 20-12-2026", text(result, R.id.textViewJourneyDate));
        assertEquals("NDLS", text(result, R.id.textViewFromCode));
        assertEquals("Boarding upto Mumbai Central", text(result, R.id.textViewBoardingTo));
        assertEquals(2, passengers.getGroupCount());
        // Group 1, child 0 is the second passenger's detail row, and its status texts sit in the
        // views with the arrival and departure ids.
        View second = passengers.getChildView(1, 0, true, null, null);
        assertEquals("W/L 12", ((TextView) second.findViewById(R.id.textViewActualArrival)).getText().toString());
        assertEquals("RAC 4", ((TextView) second.findViewById(R.id.textViewActualDeparture)).getText().toString());

        // A new DBHelper on the result's context reads the same database the screen wrote to.
        ArrayList<LastPNRsModel> saved = new DBHelper(result).GetAllItems();
        assertEquals(1, saved.size());
        assertEquals("4512345678", saved.get(0).getPNRNumber());
        // The saved status joins the passengers' statuses with a comma and a space, in passenger
        // order: CNF B4 23 for the first passenger, then RAC 4 for the second.
        assertEquals("CNF B4 23, RAC 4", saved.get(0).getLastKnownStatus());
    }

    /** Back on the PNR screen the checked PNR is listed, and its image checks it again. */
    @Test
    public void recentPnrIsListedAndItsImageChecksItAgain() {
        ActivityController<MainActivity> main = startMain();
        passengers(checkPnr(main.get(), "2345678901"));
        // Pausing and resuming the activity makes the first screen show its recent list again, as
        // happens when the user comes back to it.
        main.pause().resume();

        ListView recent = (ListView) main.get().findViewById(R.id.listViewLastPNRs);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(1, recent.getAdapter().getCount());
        View row = recent.getAdapter().getView(0, null, recent);
        assertEquals("2345678901", ((TextView) row.findViewById(R.id.textViewPNRNumber)).getText().toString());
        // This PNR has one passenger at W/L 1, and that status becomes the row's last known
        // status.
        assertEquals("Last Known Status: W/L 1", ((TextView) row.findViewById(R.id.textViewLastKnownStatus)).getText().toString());

        row.findViewById(R.id.imageViewCheckPNR).performClick();
        // The image starts a new check of the PNR, so a fresh PNRResultActivity is expected and
        // its answer is awaited again.
        PNRResultActivity again = follow(main.get(), PNRResultActivity.class);
        assertEquals(1, passengers(again).getGroupCount());
        assertEquals("12301 - HWH RAJDHANI", text(again, R.id.textViewTrainNumberName));
    }

    /** With the service unreachable, the railway's own PNR page opens with the PNR copied. */
    @Test
    public void unreachableServiceOpensRailwayPageWithPnrCopied() throws IOException {
        // Stopping the shared server makes every request fail to connect. The finally block
        // restarts it so later tests in the class still have a service.
        AppDriver.stopService();
        try {
            PNRResultActivity result = checkPnr(startMain().get(), "4512345678");
            // On failure the result finishes itself and starts the web page, so the test waits for
            // it to finish before following.
            waitFor(result::isFinishing);
            WebViewActivity page = follow(result, WebViewActivity.class);

            ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard's first item holds the PNR exactly as it was typed.
            assertEquals("4512345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            WebView webView = (WebView) page.findViewById(R.id.webView);
            assertEquals(page.getString(R.string.pnr_enquiry_url), shadowOf(webView).getLastLoadedUrl());
        } finally {
            AppDriver.startService();
        }
    }

    @Test
    public void pnrOfOtherThanTenDigitsIsRefused() {
        MainActivity main = startMain().get();
        // Only nine digits are typed, so the first screen shows the error itself and starts
        // nothing.
        type(main, R.id.editTextPNRNumber, "451234567");
        click(main, R.id.buttonGetPNRStatus);

        TextView error = (TextView) main.findViewById(R.id.textViewError);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(main.getString(R.string.ten_digits_mandatory), error.getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void unknownPnrClosesResultWithMessage() {
        PNRResultActivity result = checkPnr(startMain().get(), "1111111111");
        waitFor(result::isFinishing);
        // The unknown PNR is reported with the same toast about unreachable servers, and no row is
        // saved for it.
        assertEquals("We are unable to reach railway servers. Please try later.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new DBHelper(result).NumberOfRows());
    }
}
