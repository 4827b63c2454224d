/*
 * Hosts the app's tabbed main screen. The top-level menu is loaded into the static list mA, and
 * each entry becomes one tab page in a ViewPager whose tab strip is a SlidingTabLayout. Menus and
 * submenus are kept in a local database through DatabaseConnector. On a fresh start with an empty
 * menu table, the database is first seeded from bundled JSON assets. The getMenuItems task then
 * reads the stored menu, or, if none is stored and a connection exists, posts to the server and
 * stores the reply. Tab fragments find their menu entry in mA by tab position, so mA's order is
 * the tab order.
 */
package com.norlezo.bsmmubd;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norlezo.bsmmubd.helperclass.ConnectionDetector;
import com.norlezo.bsmmubd.helperclass.DatabaseConnector;
import com.norlezo.bsmmubd.helperclass.JsonFields;
import com.norlezo.bsmmubd.helperclass.JsonLinks;
import com.norlezo.bsmmubd.helperclass.JsonPostClient;
import com.norlezo.bsmmubd.helperclass.MenuAdapter;
import com.norlezo.bsmmubd.helperclass.menuAttributes;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    ViewPager pager;
    ViewPagerAdapter pager_adapter;
    SlidingTabLayout tabs;

    /**
     * Tab titles, rebuilt from mA on each load so that title i names the tab for mA entry i.
     */
    ArrayList<String> menuItem = new ArrayList<String>();

    int Numboftabs = 0;

    /**
     * Static so the tab fragments can read it as MainActivity.mA. SubMenuFragment and
     * VideoFragment index it by the position in their ARG_POSITION argument, so clearing or
     * refilling it changes what those indexes point to.
     */
    public static ArrayList<menuAttributes> mA = new ArrayList<>();
    MenuAdapter adapter;
    ProgressBar pb;
    DatabaseConnector db;
    /**
     * Cursor shared by onCreate and the background tasks; each use reassigns it from a fresh
     * query.
     */
    Cursor cs;
    ConnectionDetector cd;

    ProgressDialog mProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        pb = (ProgressBar) findViewById(R.id.pb);

        // Shown by getMenuItems while a menu load runs, and dismissed when it ends whether or not
        // any tabs were built.
        mProgress = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);


        db = new DatabaseConnector(getApplicationContext());
        cd = new ConnectionDetector(this);

        // Only a fresh start seeds the database and queues the submenu task.
        if (savedInstanceState == null) {
            cs = db.getMenus();
            // An empty menu table, as on a first run, is filled from the bundled assets. Each
            // submenu asset is stored under the menu name it belongs to, the same key later passed
            // to getSubMenus.
            if (cs.getCount() == 0) {
                db.insertMenu(loadJSONFromAsset("menu"));
                db.insertSubMenu(loadJSONFromAsset("smenu1"), "Administration");
                db.insertSubMenu(loadJSONFromAsset("smenu2"), "Governance");
                db.insertSubMenu(loadJSONFromAsset("smenu3"), "Academic");

            }
            cs.close();


            new getMenuItems().execute();

            // AsyncTask.execute runs tasks one after another by default, so this starts only after
            // the getMenuItems task above has filled mA.
            new loadsubmenus().execute();
        } else {
            // A restore only reloads the stored menu.
            new getMenuItems().execute();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sync clears both stored tables and the list so that getMenuItems sees an empty cursor
        // and fetches again. Submenus are refetched later by SubMenuFragment when it finds no
        // stored rows.
        if (item.getItemId() == R.id.sync) {
            // Sync goes ahead only when online; offline, the stored data is kept and a toast
            // reports that the content can't load.
            if (cd.isConnectingToInternet()) {
                db.deleteMenus();
                db.deleteSubMenus();
                mA.clear();

                new getMenuItems().execute();


            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.cant_load_content), Toast.LENGTH_LONG).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {


        Log.e("Statck Value ------ >> ", "" + getFragmentManager().getBackStackEntryCount());
        // This counts only the framework fragment manager's back stack, not the support manager
        // the pager uses. At zero, a confirmation dialog appears; setCancelable(false) stops the
        // back key and outside touches from closing it, so only Yes (finish) or No (dismiss) does.
        if (getFragmentManager().getBackStackEntryCount() == 0) {

            String message = getResources().getString(R.string.leave_app);
            String Yes = getResources().getString(R.string.yes);
            String No = getResources().getString(R.string.no);

            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(Yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            }).setNegativeButton(No, null)
                    .show();

        } else
            super.onBackPressed();
    }


    /**
     * Reads assets/<file_name>.json as UTF-8 text; for example, "smenu2" opens smenu2.json.
     * Returns null if the asset can't be opened or read.
     */
    public String loadJSONFromAsset(String file_name) {
        String json = null;
        try {

            InputStream is = getAssets().open(file_name + ".json");

            // The buffer is sized by available() and filled by a single read, so the asset is
            // expected to arrive whole in that one read.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * Loads the top-level menu into mA and builds the pager adapter in the background, then
     * attaches the adapter to the pager and tab strip on the UI thread.
     */
    public class getMenuItems extends AsyncTask<String, String, String> {

        JSONObject jsonresult;
        JSONObject jsonsend;
        JSONObject jsonput;

        protected void onPreExecute() {
            super.onPreExecute();
            mProgress.setMessage(getResources().getString(R.string.load_content));
            mProgress.show();
            mProgress.setCanceledOnTouchOutside(false);


        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                jsonput = new JSONObject();
                jsonput.put(JsonFields.app_id, getResources().getString(R.string.app_id));


                cs = db.getMenus();
                // The server is asked only when nothing is stored and a connection exists.
                // Otherwise the first stored row's "menu" column is parsed, so a stored menu is
                // used over a fresh fetch until sync deletes it.
                if (cs.getCount() == 0 && cd.isConnectingToInternet()) {

                    // The reply is stored whole and then parsed below from jsonsend, so online and
                    // stored loads share one parsing path.
                    jsonsend = JsonPostClient.SendHttpPost(JsonLinks.menuList, jsonput);

                    db.insertMenu(jsonsend.toString());

                } else {

                    // Load the stored menu from the local database
                    if (cs != null && cs.moveToNext()) {
                        try {
                            jsonsend = new JSONObject(cs.getString(cs.getColumnIndex("menu")));
                            cs.close();


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                }
                cs.close();

                // If no JSON was obtained (empty table while offline), this call throws and the
                // catch logs it. mA is then left as it was, because clear() comes after this line;
                // when mA is empty, onPostExecute builds no tabs.
                JSONArray stlist = jsonsend.getJSONArray(JsonFields.menu);
                mA.clear();
                for (int i = 0; i < stlist.length(); i++) {
                    jsonresult = stlist.getJSONObject(i);
                    // The last argument is read with optInt, which gives 0 when the key is
                    // missing. The other fields use optString, which gives an empty string when a
                    // key is missing.
                    menuAttributes mn = new menuAttributes(
                            jsonresult.optString(JsonFields.menu_name),
                            jsonresult.optString(JsonFields.content),
                            jsonresult.optString(JsonFields.menu_type),
                            jsonresult.optString(JsonFields.app_id),
                            jsonresult.optString(JsonFields.app_code),
                            jsonresult.optString(JsonFields.menuId),
                            jsonresult.optInt(JsonFields.submenuavailable)

                    );
                    mA.add(mn);

                }


                menuItem.clear();
                for (int i = 0; i < mA.size(); i++) {
                    menuItem.add(i, mA.get(i).getMenu_name());
                }

                String[] Titles = menuItem.toArray(new String[menuItem.size()]);

                // Titles, count and list are passed together, so the adapter's getCount matches
                // the number of titles.
                Numboftabs = mA.size();


                pager_adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs, mA);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pager = (ViewPager) findViewById(R.id.pager);
            // With an empty mA the pager gets no adapter and no tabs are drawn, but the progress
            // dialog is still dismissed below.
            if (mA.size() != 0) {
                pager.setAdapter(pager_adapter);
                tabs = (SlidingTabLayout) findViewById(R.id.tabs);
                tabs.setDistributeEvenly(true);
                tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {


                    @Override
                    public int getIndicatorColor(int i) {
                        // Every tab uses the same indicator color, whatever its index.
                        return getResources().getColor(R.color.tabsScrollColor);
                    }
                });


                tabs.setViewPager(pager);
            }
            mProgress.dismiss();
        }
    }


    /**
     * For each menu entry whose menu_type is "1", fetches its submenu list from the server and
     * stores it. This happens only when nothing is stored under that menu's name and a connection
     * exists; menus with stored rows are left alone.
     */
    public class loadsubmenus extends AsyncTask<String, String, String> {

        JSONObject jsonresult;
        JSONObject jsonsend;
        JSONObject jsonput;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {


                for (int i = 0; i < mA.size(); i++) {
                    if (mA.get(i).getMenu_type().equals("1")) {
                        // Each entry has its own try, so one failed request is logged and the loop
                        // moves on to the next menu.
                        try {
                            jsonput = new JSONObject();
                            // The request names the menu by its menuId, while the local lookup
                            // uses its name.
                            jsonput.put(JsonFields.app_id, getResources().getString(R.string.app_id));
                            jsonput.put(JsonFields.menuId, mA.get(i).getMenuId());
                            cs = db.getSubMenus(mA.get(i).getMenu_name());
                            if (cs.getCount() == 0 && cd.isConnectingToInternet()) {

                                jsonsend = JsonPostClient.SendHttpPost(JsonLinks.submenuList, jsonput);
                                // Stored under the menu name, which is the key SubMenuFragment
                                // passes to getSubMenus.
                                db.insertSubMenu(jsonsend.toString(), mA.get(i).getMenu_name());
                            }
                            cs.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }

            } catch (Exception e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
