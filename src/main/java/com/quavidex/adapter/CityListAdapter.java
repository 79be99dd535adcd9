/*
 * Supplies a list of city names from the city_list string array and puts a check mark on the row
 * at the index given to the constructor. The array is read again on every getCount and getView
 * call, and each row is inflated anew rather than reusing convertView.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavidex.szf.R;

public class CityListAdapter extends BaseAdapter {
    private int count = 0;
    private Context context = null;
    private TextView city = null;
    private ImageView iv = null;
    private int cityIndex = 0;

    public CityListAdapter(Context c, int index) {
        context = c;
        cityIndex = index;
    }
    
    public int getCount() {
    	String[] cities = context.getResources().getStringArray(R.array.city_list);
    	count = cities.length;
	    return count;
    }
    
    public Object getItem(int id) {
        // Returns the position itself as a boxed Integer, not the city string.
        return id;
    }
    
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView,
			    ViewGroup parent) {
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View mView = inflater.inflate(R.layout.city_list, parent, false);
	    city = (TextView) mView.findViewById(R.id.cityItem);
	    iv = (ImageView) mView.findViewById(R.id.cityCheck);

	    // entries are "name-..."; only the part before the first '-' is shown
	    String[] cityString = context.getResources().getStringArray(R.array.city_list);
	    String[] out = cityString[position].split("-");
	    // An entry with no '-' shows its whole text, since split then returns it as the only
	    // element.
	    city.setText(out[0]);
	
	    if (position == cityIndex) {
            iv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so the names line up
            // whether or not a row is checked.
            iv.setVisibility(View.INVISIBLE);
        }
    
	    return mView;
    }

}
