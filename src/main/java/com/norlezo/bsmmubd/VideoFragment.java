/*
 * Shows one tab page's video list. The page position picks a menu entry from MainActivity.mA, and
 * a background task posts that menu's id to the video endpoint each time the view is created;
 * nothing is kept in the local database. Each video's description becomes the row name and its URL
 * the row content. Tapping a row passes that URL to whatever app handles ACTION_VIEW, with an
 * alert if no app does.
 */
package com.norlezo.bsmmubd;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.norlezo.bsmmubd.helperclass.ConnectionDetector;
import com.norlezo.bsmmubd.helperclass.JsonFields;
import com.norlezo.bsmmubd.helperclass.JsonLinks;
import com.norlezo.bsmmubd.helperclass.JsonPostClient;
import com.norlezo.bsmmubd.helperclass.MenuAdapter;
import com.norlezo.bsmmubd.helperclass.menuAttributes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment  extends Fragment {

    /**
     * Backs the list adapter; row i in the ListView is entry i here.
     */
    ArrayList<menuAttributes> mA = new ArrayList<>();
    MenuAdapter adapter;
    ConnectionDetector cd;
    ProgressBar pb;

    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.video_fragment, container, false);
        pb = (ProgressBar)rootView.findViewById(R.id.pb);
        listView =  (ListView) rootView.findViewById(R.id.lv);
        // In this fragment it is used only to show the alert when no app can open a video.
        cd = new ConnectionDetector(getActivity().getApplicationContext());
        new getMenuItems().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Only spaces are escaped before parsing; for example, a content of "videos/a
                    // b.mp4" becomes "videos/a%20b.mp4".
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(mA.get(position).getContent().replaceAll(" ", "%20"))));
                } catch (ActivityNotFoundException ex) {
                    cd.showAlertDialog(getActivity(), "Error", "Sorry, no app on this device can play this video.", false);
                }
            }
        });


        return rootView;
    }


    /**
     * The position is kept under "ARG_POSITION" and read back in getMenuItems as an index into
     * MainActivity.mA.
     */
    public static VideoFragment newInstance(int position) {
        VideoFragment f = new VideoFragment();
        Bundle b = new Bundle();
        b.putInt("ARG_POSITION", position);
        f.setArguments(b);
        return f;
    }

    public void watchYoutubeVideo(String id){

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
                // The page position indexes MainActivity.mA, so that entry must still be in the
                // list when this background call runs.
                jsonput.put(JsonFields.menuId, MainActivity.mA.get(getArguments().getInt("ARG_POSITION")).getMenuId());

                // Fetched from the server on every load, with no connection check and no local
                // storage.
                jsonsend = JsonPostClient.SendHttpPost(JsonLinks.getVideo, jsonput);
                // Videos are listed under "GalleryVideo". If the reply lacks them or the request
                // fails, the catch logs it and the adapter stays unset.
                JSONArray stlist = jsonsend.getJSONArray("GalleryVideo");
                // A remade view loads again, so the list is refilled, not added to.
                mA.clear();
                for (int i = 0; i < stlist.length(); i++) {
                    jsonresult = stlist.getJSONObject(i);
                    // Only the first two slots carry data: the description is the row name and
                    // videourl is the content opened on tap.
                    menuAttributes mn = new menuAttributes(
                            jsonresult.optString(JsonFields.description),
                            jsonresult.optString(JsonFields.videourl),

                            null,
                            null,
                            null,
                            null,
                            0

                    );
                    mA.add(mn);

                }

                adapter = new MenuAdapter(getActivity(), mA);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // onPostExecute already runs on the UI thread. The try catches the throw when
                // getActivity() is null after the fragment has left its activity.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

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
