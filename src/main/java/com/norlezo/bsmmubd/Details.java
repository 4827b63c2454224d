/*
 * Shows an HTML page passed in the launching Intent inside a WebView and titles the action bar
 * from another Intent extra. Links tapped in the page go through a WebViewClient: tel links open
 * the dialer when the device has telephony (otherwise an error dialog), mailto links open an email
 * app chooser, URLs ending in ".pdf" are queued with the system DownloadManager into the public
 * Downloads folder, and every other URL is left for the WebView to load. The action bar's up arrow
 * finishes the activity.
 */
package com.norlezo.bsmmubd;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlezo.bsmmubd.helperclass.JsonFields;

public class Details extends ActionBarActivity {
	 /**
	  * Assigned in onCreate right after setContentView; the link handler installed there is
	  * attached to this view.
	  */
	 WebView content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		
		content = (WebView)findViewById(R.id.webview);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is the Intent extra keyed by JsonFields.menu_name, so the launcher must supply
		// it next to JsonFields.content.
		getSupportActionBar().setTitle(getIntent().getStringExtra(JsonFields.menu_name));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00bfa5")));
		  
		// Any exception during setup is printed and swallowed, so the activity stays open even if
		// the page or link handler was not fully set up.
		try{
			 content.getSettings().setJavaScriptEnabled(true);
			 content.getSettings().setLoadWithOverviewMode(true);
			 content.getSettings().setDefaultTextEncodingName("utf-8");
			 content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			
			 // The charset in the MIME type makes non-ASCII text decode as UTF-8; the null
			 // encoding argument means the string is not treated as base64.
			 content.loadData(getIntent().getStringExtra(JsonFields.content),"text/html; charset=utf-8", null);
			 
			 Log.e("-------JsonFields.content-------------", getIntent().getStringExtra(JsonFields.content));
			 
			 // The empty WebChromeClient overrides nothing; it only gives the WebView a chrome
			 // client with default behaviour.
			 content.setWebChromeClient(new WebChromeClient() {
		         });
			 content.setWebViewClient(new WebViewClient() {
			        @Override
			        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			           	boolean b=true;
			        	
			        	Log.d("WEBviewclient :","Entered Webview Client");

			            if (url.startsWith("tel:")) {
			                // ACTION_DIAL only opens the dialer with the number filled in, so no
			                // call-permission is needed; devices without telephony get the dialog
			                // instead.
			                if(getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
			                Uri temp=Uri.parse(url);
			                Intent callIntent = new Intent(Intent.ACTION_DIAL,temp);
			                startActivity(callIntent);
			                	 b=true;
			                }
			                else
			                {
			                	AlertDialog.Builder dlgAlert = new AlertDialog.Builder(Details.this );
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
			                	// The tel URL is still reported as handled, so the WebView never
			                	// tries to open a "tel:" page itself.
			                	b=true;
			                }
			            }
			            else if (url.startsWith("mailto:")) {
			            	   // ACTION_SENDTO with a mailto URI limits the chooser to apps that
			            	   // can send email.
			            	   Intent emailIntent = new Intent(Intent.ACTION_SENDTO,Uri.parse(url));
			            	   startActivity(Intent.createChooser(emailIntent, "Send Email"));

			            	   b=true;
			            }
			            
			            else if (url.endsWith(".pdf")) {
			            	// The suffix test is case-sensitive, so a link ending in ".PDF" falls
			            	// through to the WebView.
			            	Log.d("PDFFFFFFF","PDF section");

			            	Uri source = Uri.parse(url);
			            	String fname = url.substring(url.lastIndexOf('/')+1, url.length());
			            	DownloadManager.Request request = new DownloadManager.Request(source);
			            	request.setDescription("Please Wait while the file is downloading.");
			            	request.setTitle("Milk Vita downloads");

			            	// The media scan and the completion notification are only requested on
			            	// Honeycomb (API 11) and later.
			            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			            		request.allowScanningByMediaScanner();
			            		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			            	}
			            	request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fname);
			            	DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

			            	// The download runs in the system download service, so it continues
			            	// after this activity closes; the returned id is not kept.
			            	manager.enqueue(request);

			            	AlertDialog.Builder builder = new AlertDialog.Builder(Details.this);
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
			            	// Plain http and other links are loaded inside this same WebView.
			            	b = false;
			            } 

			            return b;
			        }
			    });
		}
		 catch (Exception e) {
				e.printStackTrace();
		}
		
	}
	
	/**
	 * The up arrow finishes the activity; any other item is left to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}


}
