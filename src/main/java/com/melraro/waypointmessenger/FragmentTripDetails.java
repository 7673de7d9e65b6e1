/*
 * Edits a trip's name, its initial SMS flag and the initial SMS text. putFormData stores the Trip,
 * and fillView copies its values into the form when a trip has been set. getFormData copies the
 * form back into that same Trip object before returning it. On pause, isDirty compares the form
 * with the stored Trip; a save is sent only when a field differs, and then the broadcast
 * registrations are removed.
 */
package com.melraro.waypointmessenger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Trip;

public class FragmentTripDetails extends FragmentTripDetailsTabBase {
	
	private Trip tripDetails;
		
	public FragmentTripDetails() {
		super();
	}
	
	@Override
	public int onDetermineLayout(ViewGroup container, Bundle savedInstanceState) {
		return R.layout.fragment_trip_details;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Hide the soft keyboard using the contact list's window token
		View view = this.getActivity().findViewById(R.id.listViewContactSelection); 
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void onPause() {
		super.onPause();
		
		if (this.isDirty())
			this.sendSaveRequest();
		
		this.UnRegisterBroadcastMessages();
	}

	@Override
	public void fillView(ViewHelper viewHelper, ViewGroup container, Bundle savedInstanceState) {
		// Without a trip, the form is left as laid out and no values are copied in.
		if (this.tripDetails != null) {
			this._loadForm();
			this._attachListeners();
		}
	}

	@Override
	public void putFormData(Trip viewmodel) {
		this.tripDetails = viewmodel;	
	}

	@Override
	public Trip getFormData() {
		this._gather();		
		return this.tripDetails;
	}
	
	/**
	 * Compares the name, then the message, then the checkbox, stopping at the first difference; a
	 * changed message with an unchanged name returns true. With no trip, or if reading the form
	 * throws, it returns false.
	 */
	public boolean isDirty() {
		boolean result = false;
		
		try {
			ViewHelper vh = this.getViewHelper();			
			String name, message;
			boolean isInitialSMSChecked;
			
			name = vh.getEditTextStringValue(R.id.editTextTripDetailsName);
			message = vh.getEditTextStringValue(R.id.editTextTripDetailsInitialSMS);
			isInitialSMSChecked = vh.getCheckBox(R.id.checkBoxSendInitialSMS).isChecked();
	
			if (this.tripDetails != null) {
				if (!this.tripDetails.getName().equals(name)) result = true;
				else if ( !this.tripDetails.getInitialSMSMessage().equals(message)) result = true;
				else if (this.tripDetails.getHasInitialSMSMessage() != isInitialSMSChecked) result = true;				
			}
		} catch(Exception ex) {
			// Any failure while reading the form is treated as not dirty
		}
		
		return result;
	}

	private void _attachListeners() {
		this.getViewHelper();
	}
	
	private void focusChangeOnName(String value) {
		String existingValue = this.tripDetails.getName();
		if (!existingValue.equals(value))
			this.tripDetails.setName(value);
	}
	
	
	
	private void _loadForm() {
		if (this.tripDetails != null) {
			ViewHelper viewHelper = this.getViewHelper();
			
			viewHelper.setEditTextValue(R.id.editTextTripDetailsName, this.tripDetails.getName());
			viewHelper.getCheckBox(R.id.checkBoxSendInitialSMS).setChecked(this.tripDetails.getHasInitialSMSMessage());
			viewHelper.setEditTextValue(R.id.editTextTripDetailsInitialSMS, this.tripDetails.getInitialSMSMessage());
		}
	}
	
	/**
	 * Requires tripDetails to be non-null. The stored Trip is changed in place, so any other
	 * holder of the same object sees the new values.
	 */
	private void _gather() {
		ViewHelper vh = this.getViewHelper();
		this.tripDetails.setName(vh.getEditTextStringValue(R.id.editTextTripDetailsName));
		this.tripDetails.setHasInitialSMSMessage(vh.getCheckBox(R.id.checkBoxSendInitialSMS).isChecked());
		this.tripDetails.setInitialSMSMessage(vh.getEditTextStringValue(R.id.editTextTripDetailsInitialSMS));
	}
}
