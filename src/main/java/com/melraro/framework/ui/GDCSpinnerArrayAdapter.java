package com.melraro.framework.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * ArrayAdapter for Generic data types
 */
public class GDCSpinnerArrayAdapter<T> extends ArrayAdapter<T> {
	private List<T> _data;
	
	public GDCSpinnerArrayAdapter(Context context, List<T> objects) {
		// We must specify the layout
	    // to use when calling our superclass' constructor.
		super(context, android.R.layout.simple_spinner_item, objects);
		// Keeps the list passed in, which is the same list the superclass holds, so getView reads
		// the caller's list.
		_data = objects;
		
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	@Override
	public View getView(int position, View convertView,ViewGroup parent) {
		// A new TextView is built for every row, and convertView is not reused. The item itself
		// goes in the tag so callers can read it back from the view.
		TextView view = new TextView(getContext());
		view.setTextColor(android.graphics.Color.BLACK);
		view.setText(_data.get(position).toString());
		
		view.setTag(_data.get(position));
		return view;
	}
	
	/**
	 * Utility method for getting the generic data type from the adapter
	 */
	public T getCastedItem(int position){
		return getItem(position);
	}
	
}
