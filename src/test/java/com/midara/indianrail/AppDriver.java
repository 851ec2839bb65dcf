/*
 * Static helpers that the tests combine to act on the app under Robolectric: start one shared
 * RailServer, build MainActivity, pick toolbar entries, type, select and click, and follow the
 * activity a screen starts. After each action that may post work, the helpers run the main looper.
 * waitFor keeps running it until the app's background request has been answered. The single static
 * server is guarded by synchronized start and stop, so every test class can call startService and
 * share it.
 */
package com.midara.indianrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import railservice.RailServer;
import utils.LinksAndKeys;

/** Drives the app as a person does, against the stand-in railway service. */
final class AppDriver {

    /** The stand-in service's time in the tests: Thursday 7 January 2027, 09:00 in India. */
    static final Clock SERVICE_CLOCK = Clock.fixed(Instant.parse("2027-01-07T03:30:00Z"), ZoneId.of("Asia/Kolkata"));

    private static HttpServer service;

    /** Starts the stand-in service where the app looks for it (surefire sets the base URL). */
    static synchronized void startService() throws IOException {
        if (service == null) {
            // The port is taken from LinksAndKeys.BASE_URL, so the server listens where the app
            // sends its requests. Its answers come from the railway.txt file, and its times follow
            // SERVICE_CLOCK.
            service = RailServer.start(URI.create(LinksAndKeys.BASE_URL).getPort(), Paths.get("stubs/server/railway.txt"), SERVICE_CLOCK);
        }
    }

    static synchronized void stopService() {
        // stop(0) closes at once without waiting for open exchanges, and a later startService
        // builds a new server. This must follow a startService, since service is null otherwise.
        service.stop(0);
        service = null;
    }

    static ActivityController<MainActivity> startMain() {
        // setup() runs create, start, post-create, resume and visible, so the first screen is
        // already shown when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Picks a toolbar menu entry of MainActivity. */
    static void openScreen(MainActivity main, int menuItemId) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(menuItemId, 0);
        // Fragment changes are committed through posted work, so the looper runs before the caller
        // inspects shown().
        idle();
    }

    /** The screen that MainActivity shows. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer);
    }

    /** Opens the shown screen's date picker, taps a day (month 1 to 12) and Done. */
    static void pickDate(MainActivity main, int year, int month, int day) {
        click(main, R.id.textViewDate);
        DatePickerDialog picker = (DatePickerDialog) shown(main).getChildFragmentManager().findFragmentByTag("datepicker");
        // The picker takes a zero-based month, as Calendar does, so month 1 is passed as 0.
        picker.onDayOfMonthSelected(year, month - 1, day);
        // The day is selected first and Done is pressed after it; idle then runs the work that the
        // click posted.
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        idle();
    }

    /** Starts the activity that from has just asked for, which must be of type next. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The new activity is built from that very intent, so its extras reach onCreate as in a
        // real launch.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void select(Activity activity, int id, String item) {
        Spinner spinner = (Spinner) activity.findViewById(id);
        // Items are compared with equals, so the spinner's items must be the strings themselves.
        // With no match the selection stays unchanged, and with duplicates the last match wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
            }
        }
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        // Searches from the window's decor view, so views in the toolbar and in fragments are
        // found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs every task already posted to the main looper. Work from background threads arrives
        // only after it posts back, so a single idle may come too early for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, as the app's requests come back. */
    static void waitFor(BooleanSupplier condition) {
        // The wait gives the service ten seconds of wall time. Each pass idles, checks the
        // condition and sleeps 10 ms, which gives the request threads time to run.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that holds at the last
            // poll still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the service's answer");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
