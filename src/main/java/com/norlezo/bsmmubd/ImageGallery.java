/*
 * Fragment that fills a grid with gallery images fetched from the server. Each onCreateView starts
 * a loadimages task that posts the app id to the gallery endpoint, turns the "GalleryImages" array
 * into maps in menuItems and builds a LazyAdapter, then hides the progress bar and attaches that
 * adapter on the UI thread. Tapping a grid cell opens ImageDetails with that item's image path and
 * description. menuItems is shared between the background task, the adapter and the click handler,
 * so list positions match grid positions.
 */
package com.norlezo.bsmmubd;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.norlezo.bsmmubd.helperclass.JsonFields;
import com.norlezo.bsmmubd.helperclass.JsonLinks;
import com.norlezo.bsmmubd.helperclass.JsonPostClient;
import com.norlezo.bsmmubd.helperclass.LazyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageGallery extends Fragment {
	 private View parentView;
	    /**
	     * Each map holds two keys, JsonFields.imagepath and JsonFields.description; the index of a
	     * map is the grid position of its cell.
	     */
	    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
	    LazyAdapter adapter;
	    ProgressBar pb;
	 
	    private GridView gridView;
	 public ImageGallery() {
	  }
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	   Bundle savedInstanceState) {
	  View rootView = inflater.inflate(R.layout.gridview, container, false);
	  gridView = (GridView) rootView.findViewById(R.id.board_grid_view);
	  
	  pb=(ProgressBar)rootView.findViewById(R.id.pb);
	  
	   // Each onCreateView starts a new load, which refills menuItems.
	   new loadimages().execute();

	  gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	   @Override
	   public void onItemClick(AdapterView<?> parent, final View view,
	     int position, long id) {
	    // on selecting single grid item
	   
		   Intent in=new Intent(getActivity(),ImageDetails.class);
		   // Spaces in the path are encoded for use as a URL, e.g. "img/my photo.jpg" becomes
		   // "img/my%20photo.jpg".
		   in.putExtra(JsonFields.imagepath, menuItems.get(position).get(JsonFields.imagepath).replaceAll(" ", "%20"));
		   in.putExtra(JsonFields.description, menuItems.get(position).get(JsonFields.description));
		   startActivity(in);
		  
	   }
	  });
	  
	  return rootView;
	 }
	 
	 /**
	  * Stores the position in the arguments under "ARG_POSITION" and returns the new fragment.
	  */
	 public static ImageGallery newInstance(int position) {
		 ImageGallery f = new ImageGallery();
	     Bundle b = new Bundle();
	     b.putInt("ARG_POSITION", position);
	     f.setArguments(b);
	     return f;
	    }
	 


	    /**
	     * Runs in three steps: onPreExecute shows the progress bar on the UI thread,
	     * doInBackground does the network call and parsing, and onPostExecute attaches the result.
	     */
	    class loadimages extends AsyncTask<String, String, String> {
			JSONObject jsonresult;
			JSONObject jsonsend,jsonput;
		
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            pb.setVisibility(View.VISIBLE);
	        }
	 
	        @Override
	        protected String doInBackground(String... args) {
	            try
				{
					jsonput=new JSONObject();
					
					// The request body is a JSON object holding only the app_id string resource.
					jsonput.put(JsonFields.app_id, getResources().getString(R.string.app_id));
					jsonsend=JsonPostClient.SendHttpPost(JsonLinks.getGallery, jsonput);
					
				
					// optJSONArray returns null when the key is missing or not an array; the
					// length call then throws, the empty catch swallows it, and the adapter keeps
					// its previous value.
					JSONArray item=jsonsend.optJSONArray("GalleryImages");
					
					// Clearing first keeps a repeated load from appending duplicates to the list
					// the grid shows.
					menuItems.clear();
					for(int i=0;i<item.length();i++)
					{
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject itemobject=item.getJSONObject(i);
						// optString yields an empty string for a missing key, so every map always
						// has both keys.
						map.put(JsonFields.imagepath, itemobject.optString(JsonFields.imagepath));
						map.put(JsonFields.description, itemobject.optString(JsonFields.description));
					
	
					menuItems.add(map);
					}
					
					
					// The adapter is created here in the background but only attached to the grid
					// in onPostExecute.
					adapter = new LazyAdapter(getActivity(), menuItems);
					
					
				}
	            catch (Exception e) {
				}
				// The String result is not used; onPostExecute reads the adapter field instead.
				return null;
	        }
	 
	        protected void onPostExecute(String result) {
	            super.onPostExecute(result);
	 
	            try {
					getActivity().runOnUiThread(new Runnable() {
		                public void run() {
		                	 // Hides the progress bar, uses the activity's android.R.id.empty view
		                	 // as the grid's empty view, then attaches the adapter.
		                	 pb.setVisibility(View.GONE);
		                	// Set the adapter
		                	  gridView.setEmptyView(getActivity().findViewById(android.R.id.empty));
		          		      gridView.setAdapter(adapter);
		                  }
		              });

				} catch (Exception e) {
				}
	            
	        }
	    }

	   
}
