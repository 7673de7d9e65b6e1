package com.melraro.framework.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melraro.framework.ui.helpers.ViewHelper;

import java.util.List;

/**
 * ArrayAdapter for Generic data types. Each row is inflated from a layout and filled by FillView
 * through a ViewHelper over that row.
 */
public abstract class GDCArrayAdapter<T> extends ArrayAdapter<T> {

	private int _layoutResourceId;

	public GDCArrayAdapter(Context context, int layoutResourceId, List<T> objects) {
		super(context, layoutResourceId, objects);
		_layoutResourceId = layoutResourceId;
	}

	/**
	 * Fills the row for item. viewHelper wraps the row inflated from layoutId, which getView
	 * returns afterwards, so tags set on its container view stay on the row.
	 */
	public abstract void FillView(ViewHelper viewHelper, T item, int position, ViewGroup parent, int layoutId);

	/**
	 * The layout for the row at position. Returns the constructor's layout; override it when rows
	 * use different layouts.
	 */
	public int onDetermineLayoutIdToUse(int position, View convertView, ViewGroup parent) {
		return _layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = onDetermineLayoutIdToUse(position, convertView, parent);

		// A new row is inflated every time and convertView is not reused, because rows may use
		// different layouts. The parent's context gives the row the activity's theme.
		View row = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
		ViewHelper viewHelper = new ViewHelper(row);

		FillView(viewHelper, getItem(position), position, parent, layoutId);

		return row;
	}
}
