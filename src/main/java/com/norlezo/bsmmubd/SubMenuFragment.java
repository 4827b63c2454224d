/*
 * Shows one tab page's submenu list. The page position passed to newInstance picks a menu entry
 * from MainActivity.mA. A background task then loads that menu's submenus from the local database
 * by menu name, or fetches them from the server and stores them when nothing is stored and a
 * connection exists. The parsed entries fill this fragment's own mA, which backs the list adapter;
 * tapping a row opens Details with that row's content and name.
 */
package com.norlezo.bsmmubd;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norlezo.bsmmubd.helperclass.ConnectionDetector;
import com.norlezo.bsmmubd.helperclass.DatabaseConnector;
import com.norlezo.bsmmubd.helperclass.JsonFields;
import com.norlezo.bsmmubd.helperclass.JsonLinks;
import com.norlezo.bsmmubd.helperclass.JsonPostClient;
import com.norlezo.bsmmubd.helperclass.MenuAdapter;
import com.norlezo.bsmmubd.helperclass.menuAttributes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubMenuFragment extends Fragment {
        
    public static int position_value;
    /**
     * This fragment's own submenu entries. Row i in the ListView is entry i here, because the
     * adapter is built from this list.
     */
    ArrayList<menuAttributes> mA = new ArrayList<>();
    GridView GalleryView;
    WebView SubWebView;
    MenuAdapter adapter;
    ListView listView;
    DatabaseConnector db;
    ConnectionDetector cd;
    Cursor cs ;
    ProgressBar pb;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.common_submenu, container, false);
        
        
 
        pb = (ProgressBar)rootView.findViewById(R.id.pb);
        listView = (ListView)rootView.findViewById(R.id.lv);
        
        db = new DatabaseConnector(getActivity());
        cd = new ConnectionDetector(getActivity());
        // Started on every view creation, so a page whose view is rebuilt loads its list again.
        new getMenuItems().execute();


     listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
             // Details gets the row's content and name under the same JsonFields keys used when
             // parsing.
             Intent in = new Intent(getActivity(), Details.class);
             in.putExtra(JsonFields.content, mA.get(position).getContent());
             in.putExtra(JsonFields.menu_name, mA.get(position).getMenu_name());

             Log.e("content ----Content----------> ", mA.get(position).getContent());

             Log.e("content -Name-------------> ", mA.get(position).getMenu_name());

             startActivity(in);
         }
     });


        return rootView;
    }



    /**
     * The position is kept in the arguments under "ARG_POSITION" and read back by getMenuItems as
     * an index into MainActivity.mA, so it must match that list's order.
     */
    public static SubMenuFragment newInstance(int position) {
        SubMenuFragment f = new SubMenuFragment();
        Bundle b = new Bundle();
        b.putInt("ARG_POSITION", position);
        f.setArguments(b);
        return f;
    }

    public class getMenuItems extends AsyncTask<String, String, String> {



        JSONObject jsonresult;
        JSONObject jsonsend;
        JSONObject jsonput;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {


                    jsonput = new JSONObject();
                    jsonput.put(JsonFields.app_id, getResources().getString(R.string.app_id));
                    // The server request names the menu by menuId, while stored rows are looked up
                    // by menu name, the key MainActivity also stores under.
                    jsonput.put(JsonFields.menuId, MainActivity.mA.get(getArguments().getInt("ARG_POSITION")).getMenuId());
                    cs = db.getSubMenus(MainActivity.mA.get(getArguments().getInt("ARG_POSITION")).getMenu_name());
                    // Fetching happens only when no rows are stored and a connection exists.
                    // Otherwise stored rows are read; with neither, ConnectionDetector is asked to
                    // show a no-connection alert and no JSON is set.
                    if (cs.getCount() == 0 && cd.isConnectingToInternet()) {
                        jsonsend = JsonPostClient.SendHttpPost(JsonLinks.submenuList, jsonput);
                        db.insertSubMenu(jsonsend.toString(), MainActivity.mA.get(getArguments().getInt("ARG_POSITION")).getMenu_name());
                    } else {
                        if (cs != null && cs.moveToFirst()) {
                            do {
                                try {
                                    jsonsend = new JSONObject(cs.getString(cs.getColumnIndex("submenu")));
                                    cs.close();


                                } catch (Exception e) {
                                    e.printStackTrace();

                                }

                            } while (cs.moveToNext());


                        } else {
                            cd.showAlertDialog(getActivity(), "Error", // Dialog title
                                    "No internet connection available", // Dialog message
                                    true);
                        }
                    }
                    cs.close();

                // The reply's entries sit under "Submenu". If no JSON was loaded, this line
                // throws, the catch logs it, and the adapter stays unset.
                JSONArray stlist = jsonsend.getJSONArray("Submenu");
                // A remade view loads again, so the list is refilled, not added to.
                mA.clear();
                for (int i = 0; i < stlist.length(); i++) {
                    jsonresult = stlist.getJSONObject(i);
                    // Arguments use the same slot order as MainActivity's menu entries: submenu
                    // name and content first, submenu_id in the fourth slot, menuId in the sixth,
                    // and 0 as the last value.
                    menuAttributes mn = new menuAttributes(
                            jsonresult.optString(JsonFields.submenu_name),
                            jsonresult.optString(JsonFields.content),
                            null,
                            jsonresult.optString(JsonFields.submenu_id),
                            null,
                            jsonresult.optString(JsonFields.menuId),
                            0

                    );
                    mA.add(mn);

                }

                adapter = new MenuAdapter(getActivity(), mA);
                Log.e("--->ITEM Size SHOW-----> ", "" + mA.size());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The try also covers a fragment whose activity is gone; getActivity() is then null
            // and the call throws.
            try {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // The progress bar is hidden even when loading failed. The empty view is
                        // looked up in the activity's layout, not in this fragment's root view.
                        pb.setVisibility(View.GONE);
                         listView.setEmptyView(getActivity().findViewById(android.R.id.empty));
                        listView.setAdapter(adapter);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
