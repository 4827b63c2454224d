package com.norlezo.bsmmubd.helperclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseConnector {

    // database name
    private String DB_NAME = "jsonContents";
    // table name
    private String FIRST_TABLE_NAME = "menuTable";
    // second table name
    private String SECOND_TABLE_NAME = "submenuTable";
    /**
     * Shared by every method below; each insert, update and delete opens it and closes it again.
     */
    private SQLiteDatabase database; // for interacting with the database
    private DatabaseOpenHelper dbOpenHelper; // creates the database

    //Constructor
    public DatabaseConnector(Context context) {
        // create a new DatabaseOpenHelper
        dbOpenHelper = new DatabaseOpenHelper(context, DB_NAME, null, 1);
    }

    // open the database connection
    public void open() throws SQLException {
        // create or open a database for reading/writing
        database = dbOpenHelper.getWritableDatabase();
    }

    // close the database connection
    public void close() {
        // Guards calls made before open(). getWritableDatabase hands back the same connection each
        // time, so closing here also ends any cursor from getMenus or getSubMenus that is still
        // being read.
        if (database != null)
            database.close(); // close the database connection
    }

    // insert a submenu into the database
    public void insertSubMenu(String jsonData, String menu) {
        ContentValues newCon = new ContentValues();
        newCon.put("submenu", jsonData);
        newCon.put("menu", menu);

        open(); // open the database
        // A failed insert returns -1, and that result is ignored here.
        database.insert(SECOND_TABLE_NAME, null, newCon);
        close(); // close the database
    }

    // insert a menu into the database
    public void insertMenu(String jsonData) {
        ContentValues newCon = new ContentValues();
        newCon.put("menu", jsonData);

        open(); // open the database
        database.insert(FIRST_TABLE_NAME, null, newCon);
        close(); // close the database
    }

    // update a submenu in the database
    public void updateSubMenu(long id, String jsonData) {
        ContentValues editCon = new ContentValues();
        editCon.put("submenu", jsonData);

        open(); // open the database
        // id is a long, so the condition is always numeric, e.g. "_id=7"; an id with no row
        // updates nothing.
        database.update(SECOND_TABLE_NAME, editCon, "_id=" + id, null);
        close(); // close the database
    } // end method updateSubMenu

    // update a menu in the database
    public void updateMenu(long id, String jsonData) {
        ContentValues editCon = new ContentValues();
        editCon.put("menu", jsonData);

        open(); // open the database
        database.update(FIRST_TABLE_NAME, editCon, "_id=" + id, null);
        close(); // close the database
    } // end method updateMenu

    // return a Cursor with all Menu information in database
    public Cursor getMenus() {
        open(); // open the database
        // The database stays open because the returned Cursor reads from it; the caller closes the
        // cursor before calling close(). Rows are sorted by the stored menu text.
        return database.query(FIRST_TABLE_NAME, new String[]{"_id", "menu"},
                null, null, null, null, "menu");
    } // end method getMenus

    // return a Cursor with the submenus of the given menu
    public Cursor getSubMenus(String menu) {
        open(); // open the database
        // String.valueOf turns a null menu into the text "null", so it matches rows stored with
        // that text rather than throwing.
        return database.query(
                SECOND_TABLE_NAME, new String[]{"_id", "submenu", "menu"}, "menu = ?",
                new String[]{String.valueOf(menu)}, null, null, null);
    }

    // delete all menus
    public void deleteMenus() {
        open(); // open the database
        // A null where clause deletes every row in the table.
        database.delete(FIRST_TABLE_NAME, null, null);
        close(); // close the database
    } // end method deleteMenus

    // delete all submenus
    public void deleteSubMenus() {
        open(); // open the database
        database.delete(SECOND_TABLE_NAME, null, null);
        close(); // close the database
    } // end method deleteSubMenus

    // creates the two tables when the database is first opened
    private class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context, String name, CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + FIRST_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, menu TEXT);");
            db.execSQL("CREATE TABLE " + SECOND_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, submenu TEXT, menu TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    } // end class DatabaseOpenHelper

} // end class DatabaseConnector
