/*
 * Checks the list that a submenu tab shows in three cases: rows already stored; rows fetched and
 * stored when the store is empty; and, when offline with nothing stored, a no-connection dialog
 * with an empty list.
 */
package com.norlezo.bsmmubd;

import android.app.AlertDialog;
import android.widget.ListView;

import com.norlezo.bsmmubd.helperclass.DatabaseConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmenuTest extends AppTestCase {

    @Test
    public void storedSubmenusAreListed() throws Exception {
        MainActivity activity = startApp();
        ListView list = (ListView) showTab(activity, 0).findViewById(R.id.lv);
        assertEquals(Arrays.asList("Vice-Chancellor", "Registrar"), rowNames(list));
    }

    @Test
    public void missingSubmenusAreFetchedStoredAndListed() throws Exception {
        MainActivity activity = startApp();
        DatabaseConnector db = new DatabaseConnector(activity);
        // Clearing every stored submenu forces tab 2 to fetch its rows.
        db.deleteSubMenus();
        ListView list = (ListView) showTab(activity, 2).findViewById(R.id.lv);
        assertEquals(Arrays.asList("Faculties", "Admission", "Academic Calendar"), rowNames(list));
        // The three fetched rows are stored as a single row for Academic.
        assertEquals(1, db.getSubMenus("Academic").getCount());
    }

    @Test
    public void offlineWithNoneStoredShowsTheNoConnectionDialog() throws Exception {
        MainActivity activity = startApp();
        new DatabaseConnector(activity).deleteSubMenus();
        // Going offline before the tab is shown makes that fetch fail.
        goOffline();
        ListView list = (ListView) showTab(activity, 2).findViewById(R.id.lv);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No internet connection available", shadowOf(dialog).getMessage());
        assertEquals(0, list.getCount());
    }
}
