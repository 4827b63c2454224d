/*
 * Fragment form of the HTML page viewer: it loads the HTML returned by getContent() on the element
 * of MainActivity.mA at the position stored in its arguments. Link taps are routed as in the
 * activity version: tel to the dialer or an error dialog, mailto to an email chooser, ".pdf" URLs
 * to the system DownloadManager, anything else loaded in the WebView. The fragment must be created
 * through newInstance so that "ARG_POSITION" is present in its arguments.
 */
package com.norlezo.bsmmubd;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DetailsFragment extends Fragment {
	
	/**
	 * Assigned in onCreateView from the inflated layout; the link handler below is attached to it.
	 */
	WebView content;

	/**
	 * A public no-argument constructor lets the framework recreate the fragment; the position then
	 * comes back from the saved arguments.
	 */
	public DetailsFragment() {
	  }
	 
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	   Bundle savedInstanceState) {
	  View rootView = inflater.inflate(R.layout.details, container, false);

	  content = (WebView) rootView.findViewById(R.id.webview);
	  
	// Exceptions here, including a missing argument bundle or an out-of-range position, are
	// printed and swallowed, and the fragment still returns its (possibly empty) view.
	try {
		 content.getSettings().setJavaScriptEnabled(true);
		 content.getSettings().setLoadWithOverviewMode(true);
		 content.getSettings().setDefaultTextEncodingName("utf-8");
		 content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		 
		 
		 // The position read from the arguments must be a valid index into MainActivity.mA at the
		 // time the view is created.
		 content.loadData(MainActivity.mA.get(getArguments().getInt("ARG_POSITION")).getContent(),"text/html; charset=utf-8", null);
		 content.setWebChromeClient(new WebChromeClient() {
	         });
		 content.setWebViewClient(new WebViewClient() {
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		           	boolean b=true;
		        	
		        	Log.d("WEBviewclient :","Entered Webview Client");

		            if (url.startsWith("tel:")) {
		                // The package manager is reached through the hosting activity, so this
		                // handler needs the fragment to be attached when a link is tapped.
		                if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
		                Uri temp=Uri.parse(url);
		                Intent callIntent = new Intent(Intent.ACTION_DIAL,temp);
		                startActivity(callIntent);
		                	 b=true;
		                }
		                else
		                {
		                	AlertDialog.Builder dlgAlert = new AlertDialog.Builder(getActivity() );
		                	dlgAlert.setMessage("Sorry, You cannot call from this device.");
		                	dlgAlert.setTitle("Error");
		                	dlgAlert.setPositiveButton("Ok", null);
		                	dlgAlert.setCancelable(true);
		                	dlgAlert.create().show();

		                	dlgAlert.setPositiveButton("Ok",
		                			new DialogInterface.OnClickListener() {
		                		public void onClick(DialogInterface dialog, int which) {

		                		}
		                	});
		                	// Reported as handled even though nothing was dialled, so the WebView
		                	// does not try to load the tel URL.
		                	b=true;
		                }
		            }
		            else if (url.startsWith("mailto:")) {
		            	   Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse(url));
		            	   startActivity(Intent.createChooser(emailIntent, "Send Email"));

		            	   b=true;
		            }
		            
		            else if (url.endsWith(".pdf")) {
		            	// Only URLs whose text ends exactly in lower-case ".pdf" are downloaded;
		            	// the download and dialog use the activity as context.
		            	Log.d("PDFFFFFFF","PDF section");

		            	Uri source = Uri.parse(url);
		            	// Takes everything after the last '/', e.g. ".../files/report.pdf" becomes
		            	// "report.pdf", used as the file name in the Downloads folder.
		            	String fname = url.substring(url.lastIndexOf('/')+1, url.length());
		            	DownloadManager.Request request = new DownloadManager.Request(source);
		            	request.setDescription("Please Wait while the file is downloading.");
		            	request.setTitle("Milk Vita downloads");

		            	// Media scanning and the completed-download notification exist only from
		            	// Honeycomb (API 11) onward.
		            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		            		request.allowScanningByMediaScanner();
		            		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		            	}
		            	request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname);
		            	DownloadManager manager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);

		            	manager.enqueue(request);

		            	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		            	builder.setTitle("Download");
		            	builder.setMessage("Your file is now downloading. Check the downloads folder").setCancelable(true).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		            		public void onClick(DialogInterface dialogInterface, int i) {

		            		}
		            	});
		            	AlertDialog alert = builder.create();
		            	alert.show();

		            	b=true;
		            }
		            else
		            {
		            	// Any other scheme or path is returned unhandled and loads inside the
		            	// WebView.
		            	b = false;
		            } 

		            return b;
		        }
		    });
		 
	} catch (Exception e) {
		e.printStackTrace();
	}
	  return rootView;
	 }
	 
	 
	 /**
	  * Stores the list position under "ARG_POSITION", the key onCreateView reads to pick the
	  * element of MainActivity.mA.
	  */
	 public static DetailsFragment newInstance(int position) {
	      DetailsFragment f = new DetailsFragment();
	     Bundle b = new Bundle();
	     b.putInt("ARG_POSITION", position);
	      f.setArguments(b);
	     return f;
	    }

}
