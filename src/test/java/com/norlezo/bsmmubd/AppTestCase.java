/*
 * Base class for the app's Robolectric tests: before each test it starts the content server, and
 * its static helpers launch MainActivity, cut the network, read tab titles, tap tabs, list row
 * names and read dialog text. The tab helpers assume the tab view's child 0 holds one TextView per
 * title, which matches how SlidingTabLayout adds its TabStrip.
 */
package com.norlezo.bsmmubd;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norlezo.bsmmubd.helperclass.menuAttributes;
import com.norlezo.bsmmubd.stubs.ContentServer;
import com.norlezo.bsmmubd.stubs.Start;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its launcher does, against the stubs/ content server, on a fresh store. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    static MainActivity startApp() throws Exception {
        // setup drives the activity through create, start and resume, and the method then waits on
        // Start before returning it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.waitForApp();
        return activity;
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector.isConnectingToInternet returns false, so the
        // app falls back to its stored rows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static List<String> tabTitles(MainActivity activity) {
        ViewGroup strip = (ViewGroup) activity.tabs.getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++)
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        return titles;
    }

    /** Taps the title of tab i and returns the view of the page it shows. */
    static View showTab(MainActivity activity, int i) throws Exception {
        ((ViewGroup) activity.tabs.getChildAt(0)).getChildAt(i).performClick();
        Start.waitForApp();
        // The click only changes the pager's current item, so the page is then fetched through the
        // adapter. Its view is null if the fragment has none.
        return ((Fragment) activity.pager.getAdapter().instantiateItem(activity.pager, i)).getView();
    }

    /** The names shown by a list of menuAttributes rows. */
    static List<String> rowNames(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((menuAttributes) list.getAdapter().getItem(i)).getMenu_name());
        return names;
    }

    static String message(Dialog dialog) {
        // Reads the platform's standard message TextView inside the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
