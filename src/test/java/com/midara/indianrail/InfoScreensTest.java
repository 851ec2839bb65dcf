/*
 * Checks the settings, help and contact screens reached from MainActivity's toolbar, by what they
 * show and what they ask Android to do. Outgoing actions are read from Robolectric's queue of
 * started activities instead of being launched: emails arrive wrapped in a chooser, calls come as
 * ACTION_CALL intents, and web pages open as a WebViewFragment whose last loaded URL is compared
 * with a string resource.
 */
package com.midara.indianrail;

import static com.midara.indianrail.AppDriver.click;
import static com.midara.indianrail.AppDriver.idle;
import static com.midara.indianrail.AppDriver.openScreen;
import static com.midara.indianrail.AppDriver.shown;
import static com.midara.indianrail.AppDriver.startMain;
import static com.midara.indianrail.AppDriver.text;
import static com.midara.indianrail.AppDriver.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import fragments.HelpFragment;
import fragments.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings, help and feedback, and contact us. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static void assertWebPage(MainActivity main, int urlId) {
        assertEquals(WebViewFragment.class, shown(main).getClass());
        // getLastLoadedUrl reports the URL the fragment asked the WebView to load; Robolectric
        // does not fetch it.
        assertEquals(main.getString(urlId), shadowOf((WebView) main.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The email that a chooser started by main offers to send. */
    private static Intent sentEmail(MainActivity main) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual email intent travels as the chooser's EXTRA_INTENT, and its recipient list
        // must hold exactly the app's email string.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{main.getString(R.string.email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return email;
    }

    /** Settings open feedback, and the terms of use and copyright policy pages. */
    @Test
    public void settingsOpenFeedbackTermsAndCopyrightPolicy() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuSettings);
        click(main, R.id.textViewSendFeedback);
        assertEquals(HelpFragment.class, shown(main).getClass());
        assertEquals("Title", ((EditText) main.findViewById(R.id.editTextTopic)).getHint().toString());

        // Back returns from the feedback screen to settings, and idle lets that finish before the
        // next click looks up the settings views.
        main.onBackPressed();
        idle();
        click(main, R.id.textViewTermsOfUse);
        assertWebPage(main, R.string.terms_of_use);

        main.onBackPressed();
        idle();
        click(main, R.id.textViewCopyrightPolicy);
        assertWebPage(main, R.string.copyright_policy);
    }

    /** Help asks for a topic, then an issue, then mails both. */
    @Test
    public void helpNeedsTopicAndIssueThenMailsThem() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuHelp);
        click(main, R.id.buttonSubmit);
        // With both fields empty, the toast names Topic, so Topic is checked before Issue.
        assertEquals("Please enter Topic", ShadowToast.getTextOfLatestToast());

        type(main, R.id.editTextTopic, "Route");
        click(main, R.id.buttonSubmit);
        assertEquals("Please enter Issue", ShadowToast.getTextOfLatestToast());
        // No chooser has started yet, because a missing field stops the submission before any
        // intent is sent.
        assertNull(shadowOf(main).getNextStartedActivity());

        type(main, R.id.editTextIssue, "No stops shown");
        click(main, R.id.buttonSubmit);
        Intent email = sentEmail(main);
        // Only the ending of the subject is checked; whatever comes before " - Route" is left
        // open.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(" - Route"));
        assertEquals("No stops shown", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Contact us shows the app's name and version, and calls, mails or opens the website. */
    @Test
    public void contactUsCallsMailsAndOpensWebsite() {
        MainActivity main = startMain().get();
        openScreen(main, R.id.menuContactUs);
        assertEquals(main.getString(R.string.app_name) + " - v1.0", text(main, R.id.textViewAppName));

        click(main, R.id.textViewPhoneNumber);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is called directly with ACTION_CALL, and the data is tel: followed by the
        // contact number resource.
        assertEquals("tel:" + main.getString(R.string.contact_number), call.getDataString());

        click(main, R.id.textViewEmail);
        // The email from Contact us passes the same chooser and recipient checks as the one from
        // Help.
        sentEmail(main);

        click(main, R.id.textViewWebsite);
        assertWebPage(main, R.string.website);
    }
}
