package com.norlezo.bsmmubd.helperclass;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlezo.bsmmubd.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    private ArrayList<HashMap<String, String>> data;

    //constructor
    public LazyAdapter(Activity activity, ArrayList<HashMap<String, String>> items) {
        this.activity = activity;
        // data is the caller's list, not a copy, so addToList also grows that list.
        this.data = items;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    //get items count
    public int getCount() {
        return data.size();
    }

    //get single item from the list
    public Object getItem(int position) {
        // Returns the position, not the row map; read row contents from data.
        return position;
    }

    //get the item id
    public long getItemId(int position) {
        return position;
    }

    //create list items
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Recycled rows are reused as they are; only new rows are inflated.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_background, null);

        TextView imageLabel = (TextView) vi.findViewById(R.id.bookname); // description
        ImageView thumb_image = (ImageView) vi.findViewById(R.id.grid_item_thread_thumb); // thumb image
        HashMap<String, String> image = data.get(position);

        // Setting all values in listview
        imageLabel.setText(image.get(JsonFields.description));
        imageLabel.setSelected(true);

        // Every row needs a file_path entry, or replaceAll throws NullPointerException. Spaces
        // become %20, e.g. "a b.jpg" gives "a%20b.jpg", so the path works as a URL.
        imageLoader.DisplayImage(image.get(JsonFields.imagepath).replaceAll(" ", "%20"), thumb_image); // set thumb image
        return vi;
    }

    //method used in refreshing the list after loading one page
    void addToList(ArrayList<HashMap<String, String>> data) {
        // The list only shows the added rows after notifyDataSetChanged is called.
        this.data.addAll(data);
    }
}
