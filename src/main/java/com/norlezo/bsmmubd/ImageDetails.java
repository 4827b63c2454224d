/*
 * Shows one gallery image and its description, both taken from the launching Intent extras, with a
 * coloured action bar whose up arrow finishes the activity.
 */
package com.norlezo.bsmmubd;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlezo.bsmmubd.helperclass.ImageLoader;
import com.norlezo.bsmmubd.helperclass.JsonFields;

public class ImageDetails extends AppCompatActivity{
	ImageLoader imageLoader;
	ImageView img;
	TextView imageLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagedetails);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#009688")));

		img=(ImageView)findViewById(R.id.galleryimage);
		imageLabel=(TextView)findViewById(R.id.imagelabel);
		// The loader is built with this activity as context and then asked to put the image at the
		// Intent's imagepath URL into img.
		imageLoader=new ImageLoader(this);
		
		
		imageLoader.DisplayImage(getIntent().getStringExtra(JsonFields.imagepath), img);
		// The caption is the description extra; ImageGallery passes it unchanged alongside the
		// space-encoded path.
		imageLabel.setText(getIntent().getStringExtra(JsonFields.description));
		
		
	}
	
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    
	        // After finish() control falls through the empty default, so the method returns the
	        // superclass's result.
	        case android.R.id.home:
	            finish();
	        
	        default:
	            
	    }

	    return super.onOptionsItemSelected(item);
	}
	
	

}
