/*
 * Edits a waypoint's name and message in two text fields. putFormData stores the waypoint, and
 * fillView copies its name and message into the fields once the view exists. getFormData writes
 * the field values back into that same waypoint object and returns it. Each pause calls
 * sendSaveRequest, so edits are saved whenever the user leaves the screen.
 */
package com.melraro.waypointmessenger;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melraro.framework.types.helpers.StringHelper;
import com.melraro.framework.ui.GDCFormFragment;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Waypoint;

public class FragmentWaypointDetails extends GDCFormFragment<Waypoint>
{
	/**
	 * Waypoint being edited; getFormData changes and returns this same instance, so putFormData
	 * must have been called before getFormData.
	 */
	private Waypoint _waypoint;	
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Saving is requested on every pause, after the base class has paused.
		this.sendSaveRequest();
	}

	
	@Override
	public int onDetermineLayout(
			final ViewGroup container, final Bundle savedInstanceState) 
	{
		return R.layout.fragment_waypoint_details;
	}

	@Override
	public void fillView(
			ViewHelper viewHelper, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// Without a waypoint the fields keep whatever the layout gives them.
		if (this._waypoint != null)
		{
			this._loadForm();
		}
	}

	@Override
	public void putFormData(
			final Waypoint viewmodel) 
	{
		this._waypoint = viewmodel;
	}

	@Override
	public Waypoint getFormData() 
	{
		// The name is stored title-cased, while the message is kept exactly as typed.
		final String name = StringHelper.toTitleCase(this.getViewHelper().getEditTextStringValue(R.id.editTextWaypointName));
		final String message = this.getViewHelper().getEditTextStringValue(R.id.editTextWaypointMessage);
		
		this._waypoint.setName(name);
		this._waypoint.setMessage(message);
		
		return this._waypoint;
	}
	
	private void _loadForm()
	{
		final ViewHelper vh = this.getViewHelper();
		vh.setEditTextValue(R.id.editTextWaypointName, this._waypoint.getName());
		vh.setEditTextValue(R.id.editTextWaypointMessage, this._waypoint.getMessage());
	}
	
	private void _attachListeners()
	{
		final ViewHelper vh = this.getViewHelper();
		final EditText editTextWaypointName = vh.getEditText(R.id.editTextWaypointName);		
		editTextWaypointName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {			
			@Override
			public void onFocusChange(View view, boolean hasFocus) 
			{
				final String originalValue = FragmentWaypointDetails.this._waypoint.getName();
				if (!editTextWaypointName.getText().toString().equals(originalValue))
				{
					FragmentWaypointDetails.this._waypoint.setName(editTextWaypointName.getText().toString());
					FragmentWaypointDetails.this.sendSaveRequest();
				}
			}
        });
		
		final EditText editTextWaypointMessage = vh.getEditText(R.id.editTextWaypointMessage);		
		editTextWaypointMessage.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {			
			@Override
			public void onFocusChange(View view, boolean hasFocus) 
			{
				final String originalValue = FragmentWaypointDetails.this._waypoint.getMessage();
				if (!editTextWaypointMessage.getText().toString().equals(originalValue))
				{
					FragmentWaypointDetails.this._waypoint.setMessage(editTextWaypointMessage.getText().toString());
					FragmentWaypointDetails.this.sendSaveRequest();
				}
			}
        });
	}
}
