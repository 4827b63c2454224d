/*
 * Runs MainActivity under Robolectric and checks what a user sees and what it stores: the startup
 * progress dialog, one tab per menu in the bundled "menu" asset, the tab indicator color,
 * prefetched submenus, the sync menu item online and offline, and the leave dialog on back.
 * Startup and sync run in the background, so tests call Start.waitForApp before reading tabs or
 * the database. The startApp, tabTitles, showTab and goOffline helpers come from AppTestCase.
 */
package com.norlezo.bsmmubd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norlezo.bsmmubd.helperclass.DatabaseConnector;
import com.norlezo.bsmmubd.stubs.Start;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    /**
     * Native graphics makes Robolectric really paint views, which pixelUnderTab needs in order to
     * read the indicator color from a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startSeedsTheStoreAndShowsOneTabPerBundledMenu() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.load_content), shadowOf(progress).getMessage());
        Start.waitForApp();
        assertFalse(progress.isShowing());

        // Expected titles come from the same asset the app reads, kept in order, so the test
        // follows that file's content rather than fixed names.
        JSONArray bundled = new JSONObject(activity.loadJSONFromAsset("menu")).getJSONArray("Menu");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bundled.length(); i++)
            names.add(bundled.getJSONObject(i).getString("menu_name"));
        assertEquals(names, tabTitles(activity));
        Cursor menus = new DatabaseConnector(activity).getMenus();
        // Only one menu row is expected, although there are at least four tabs (tab 3 is used
        // below).
        assertEquals(1, menus.getCount());

        int indicator = activity.getResources().getColor(R.color.tabsScrollColor);
        // Tab 0 is selected at start, so only it has the indicator; tab 3 must show another color
        // until it is selected.
        assertEquals(indicator, pixelUnderTab(activity, 0));
        assertTrue(indicator != pixelUnderTab(activity, 3));
        showTab(activity, 3);
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals(indicator, pixelUnderTab(activity, 3));
    }

    /**
     * Renders the whole window into a bitmap and returns the color at the horizontal middle of the
     * bottom row of tab i, where the indicator is drawn. For example, a tab at (100, 200) that is
     * 120 wide and 48 high is read at (160, 247); height - 1 keeps the point inside the tab.
     */
    private static int pixelUnderTab(MainActivity activity, int i) {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        View tab = ((ViewGroup) activity.tabs.getChildAt(0)).getChildAt(i);
        int[] at = new int[2];
        tab.getLocationInWindow(at);
        return picture.getPixel(at[0] + tab.getWidth() / 2, at[1] + tab.getHeight() - 1);
    }

    @Test
    public void startPrefetchesSubmenusOfPageMenusThatHaveNone() throws Exception {
        MainActivity activity = startApp();
        DatabaseConnector db = new DatabaseConnector(activity);
        Cursor about = db.getSubMenus("About");
        assertTrue(about.moveToFirst());
        assertTrue(about.getString(about.getColumnIndex("submenu")).contains("Mission"));
        assertEquals(1, about.getCount());
        // seeded submenus are not fetched again
        assertEquals(1, db.getSubMenus("Administration").getCount());
        // The test expects Gallery, unlike About, to get no submenus from the prefetch.
        assertEquals(0, db.getSubMenus("Gallery").getCount());
    }

    @Test
    public void syncOnlineReplacesTheMenuWithTheServers() throws Exception {
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.sync);
        Start.waitForApp();
        assertEquals(Arrays.asList("Administration", "Governance", "Academic", "History", "Gallery", "Videos"), tabTitles(activity));
        // Still one menu row after sync: the server's menu replaces the stored one rather than
        // being added to it.
        assertEquals(1, new DatabaseConnector(activity).getMenus().getCount());
    }

    @Test
    public void syncOfflineShowsAToastAndKeepsTheTabs() throws Exception {
        MainActivity activity = startApp();
        goOffline();
        shadowOf(activity).clickMenuItem(R.id.sync);
        Start.waitForApp();
        assertEquals(activity.getString(R.string.cant_load_content), ShadowToast.getTextOfLatestToast());
        // Tab 3 is still About from the bundled menu; the server's list would put History there.
        assertEquals("About", tabTitles(activity).get(3));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity activity = startApp();
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.leave_app), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.no), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the click posts, so isFinishing is read only after
        // the dialog has handled it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
