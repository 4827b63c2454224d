/*
 * Checks DatabaseConnector round trips in a Robolectric application context. It stores two menus
 * and two submenus under different menu names, reads them back, updates one row of each by its
 * _id, then deletes everything. The assertions expect getMenus to return "a" before "b" although
 * "b" was stored first, and the row updated to "c" to come last.
 */
package com.norlezo.bsmmubd;

import android.database.Cursor;

import com.norlezo.bsmmubd.helperclass.DatabaseConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseConnectorTest {

    @Test
    public void storesReadsUpdatesAndDeletesMenusAndSubmenus() {
        DatabaseConnector db = new DatabaseConnector(RuntimeEnvironment.getApplication());
        db.insertMenu("{\"Menu\":\"b\"}");
        db.insertMenu("{\"Menu\":\"a\"}");
        db.insertSubMenu("{\"Submenu\":1}", "Academic");
        db.insertSubMenu("{\"Submenu\":2}", "Governance");

        Cursor menus = db.getMenus();
        assertEquals(2, menus.getCount());
        assertTrue(menus.moveToFirst());
        assertEquals("{\"Menu\":\"a\"}", menus.getString(menus.getColumnIndex("menu")));
        // This _id is the one later handed to updateMenu.
        long firstId = menus.getLong(menus.getColumnIndex("_id"));

        Cursor submenus = db.getSubMenus("Governance");
        assertTrue(submenus.moveToFirst());
        assertEquals(1, submenus.getCount());
        assertEquals("{\"Submenu\":2}", submenus.getString(submenus.getColumnIndex("submenu")));
        long submenuId = submenus.getLong(submenus.getColumnIndex("_id"));
        // A menu name with no stored rows gives an empty cursor, which is the count of 0 that
        // SubMenuFragment tests before going to the network.
        assertEquals(0, db.getSubMenus("Gallery").getCount());

        db.updateMenu(firstId, "{\"Menu\":\"c\"}");
        menus = db.getMenus();
        // After the update the changed row is expected at the end of the cursor, not back at its
        // old place.
        assertTrue(menus.moveToLast());
        assertEquals("{\"Menu\":\"c\"}", menus.getString(menus.getColumnIndex("menu")));
        db.updateSubMenu(submenuId, "{\"Submenu\":3}");
        submenus = db.getSubMenus("Governance");
        assertTrue(submenus.moveToFirst());
        assertEquals("{\"Submenu\":3}", submenus.getString(submenus.getColumnIndex("submenu")));

        // Both deletes clear all rows, so afterwards even "Academic", which was never updated,
        // returns no rows.
        db.deleteMenus();
        db.deleteSubMenus();
        assertEquals(0, db.getMenus().getCount());
        assertEquals(0, db.getSubMenus("Academic").getCount());
    }
}
