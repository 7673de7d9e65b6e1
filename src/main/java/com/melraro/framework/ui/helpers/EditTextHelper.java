/*
 * Reads typed values from EditText controls found by id under one container view, looking each
 * control up again on every call. The overloads that take a default catch any exception and return
 * that default.
 */
package com.melraro.framework.ui.helpers;

import android.view.View;
import android.widget.EditText;

import com.melraro.framework.types.helpers.DateHelper;

import java.util.Date;

public class EditTextHelper {
	private View view;
	
	public EditTextHelper(View view){
		this.view = view;
	}
	
	private EditText findEditText(int resource){
		return (EditText)view.findViewById(resource);
	}
	
	public String getString(int resource){
		EditText ctrl = findEditText(resource);
		return ctrl.getText().toString();
	}
	public Date getDate(int resource){
		EditText ctrl = findEditText(resource);
		// Empty text gives null without calling the date parser.
		return (ctrl.getText().toString().isEmpty())?null:DateHelper.getDateFromString(ctrl.getText().toString());
	}
	public Date getDate(int resource, Date defaultValue){
		Date retVal;
		try{
			EditText ctrl = findEditText(resource);
			retVal = (ctrl.getText().toString().isEmpty())?null:DateHelper.getDateFromString(ctrl.getText().toString());
		}
		catch(Exception ex){
			retVal = defaultValue;
		}
		
		return retVal;
	}
	public int getInt(int resource){
		EditText ctrl = findEditText(resource);
		String value = ctrl.getText().toString();
		// Empty text gives 0, so "42" gives 42 while "4.2" throws NumberFormatException.
		return (value.isEmpty())?0:Integer.parseInt(value);
	}
	public int getInt(int resource, int defaultValue){
		int retVal;
		try{
			EditText ctrl = findEditText(resource);
			String value = ctrl.getText().toString();
			// Empty text still yields 0, not defaultValue. Only a thrown exception, such as a
			// missing control or "abc", returns defaultValue.
			retVal = (value.isEmpty())?0:Integer.parseInt(value);
		}
		catch(Exception ex){
			retVal = defaultValue;
		}
		
		return retVal;
	}
}
