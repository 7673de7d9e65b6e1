/*
 * Ties one spinner to a list of typed values and selects entries by their shown text. LoadValues
 * installs a new GDCSpinnerArrayAdapter on each call, replacing the last one. Matching compares
 * each item's toString, so values must be loaded before calling setValueByDisplayText.
 */
package com.melraro.framework.ui.helpers;

import android.content.Context;
import android.widget.Spinner;

import com.melraro.framework.logging.GDCLogger;
import com.melraro.framework.logging.LogLevel;
import com.melraro.framework.ui.GDCSpinnerArrayAdapter;

import java.util.List;

public class SpinnerHelper<TData> {
	private int _spinnerResourceId;
	private ViewHelper _viewHelper;
	private Spinner _spinner;
	private Context _context;
	
	public SpinnerHelper(Context context, int spinnerResourceId, ViewHelper viewHelper){		
		if(viewHelper == null){
			GDCLogger.log(LogLevel.Warn, "SpinnerHelper const viewHelper is null and may cause an exception.");
		}
		if(context == null){
			GDCLogger.log(LogLevel.Warn, "SpinnerHelper const Context is null and may cause an exception.");
		}
		
		_spinnerResourceId = spinnerResourceId;
		_viewHelper = viewHelper;
		// The spinner is looked up once here, so the view must already contain it when the helper
		// is built.
		_spinner = viewHelper.getSpinner(spinnerResourceId);
		_context = context;
	}
	
	public void LoadValues(List<TData> values){

		
		GDCSpinnerArrayAdapter<TData> spinnerAdapter = new GDCSpinnerArrayAdapter<TData>(_context, values);
		_spinner.setAdapter(spinnerAdapter);
	}
	
	public void setValueByDisplayText(String value){
		// Passes the resource id to ViewHelper, which finds the spinner again instead of using
		// _spinner.
		_viewHelper.setSpinnerSelectionByDisplayValue(_spinnerResourceId, value);
	}
	
}
