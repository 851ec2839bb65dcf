/*
 * Prints a text outline of MainActivity's first screen. It walks the visible view tree depth first
 * and writes fields with their hint and text, buttons with their label, and any other non-empty
 * text, then lists the toolbar's menu titles. It starts the shared RailServer first and never
 * stops it.
 */
package com.midara.indianrail;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. With the stand-in railway service running, it launches
 * MainActivity under Robolectric and prints what its first screen shows. The test suite leaves it
 * out (see pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        AppDriver.startService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder screen = new StringBuilder("\n== " + activity.getClass().getSimpleName() + " ==\n");
        describe(activity.findViewById(android.R.id.content), screen);
        // The menu titles are read from the toolbar, because describe only walks the content view.
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            screen.append("[menu] ").append(menu.getItem(i).getTitle()).append('\n');
        }
        System.out.println(screen);
    }

    private static void describe(View view, StringBuilder screen) {
        // An invisible view hides its whole subtree, so nothing below it is printed; INVISIBLE and
        // GONE both count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button both extend TextView, so they are tested first; otherwise they would
        // fall into the plain text branch.
        if (view instanceof EditText) {
            screen.append("[field] ").append(((EditText) view).getHint()).append(": ").append(((EditText) view).getText()).append('\n');
        } else if (view instanceof Button) {
            screen.append("[button] ").append(((Button) view).getText()).append('\n');
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
