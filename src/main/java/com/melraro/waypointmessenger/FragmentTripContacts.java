/*
 * Lets the user choose which device contacts with an SMS number belong to a trip, shown as a list
 * of ContactSummary rows. The selected contact ids come from putFormData or, if none were put,
 * from the host ActivityTripDetails. They are passed to GetAllContactsWithSMSFromDeviceService to
 * build the rows. Tapping a row flips its selection and marks the form dirty. Pausing while dirty
 * calls sendSaveRequest, and getFormData reads the selected ids back from the adapter.
 */
package com.melraro.waypointmessenger;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melraro.framework.ui.ErrorDialog;
import com.melraro.framework.ui.GDCFormFragment;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.application.services.GetAllContactsWithSMSFromDeviceService;
import com.melraro.waypointmessenger.application.services.IGetAllContactsWithSMSFromDeviceService;
import com.melraro.waypointmessenger.viewmodels.ContactSummary;

import java.util.ArrayList;
import java.util.List;

public class FragmentTripContacts extends GDCFormFragment<List<Long>> {
	
	/**
	 * The trip's contact ids, filled lazily by _ensureContactIds; null until putFormData or that
	 * call sets it.
	 */
	private List<Long> _contacts;
	
	/**
	 * Set by any row tap and cleared when the fragment is attached or the form is loaded; onPause
	 * saves only when it is true.
	 */
	private boolean _isDirty;
	
	public FragmentTripContacts() {
		super();
	}

	
	@Override
	public int onDetermineLayout(ViewGroup container, Bundle savedInstanceState) {
		return R.layout.fragment_trip_contacts;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Subscribes this fragment to the "contacts_modified" local broadcast through the base
		// class.
		this.RegisterLocalBroadcastMessage("contacts_modified");
		
		this._isDirty = false;
	}


	@Override
	public void onStart() {
		super.onStart();
		
	}

	public void onResume() {		
		super.onResume();
		
		// Hide the soft keyboard when this tab is shown
		View view = this.getView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		// Loads the ids from the host activity if no form data has been put yet, so later calls
		// see a non-null list.
		this._ensureContactIds();
	}
	
	
	public void onPause() {
		super.onPause();
		
		if (this._isDirty) { 
			this.sendSaveRequest();
		}
	}

	@Override
	public void fillView(ViewHelper viewHelper, ViewGroup container, Bundle savedInstanceState) {
		this._loadForm();
	}

	@Override
	public void putFormData(List<Long> viewmodel) {
		_contacts = viewmodel;
	}

	@Override
	public List<Long> getFormData() {
		return this._gatherSelectedContactIds();
	}
	
	private List<Long> _gatherSelectedContactIds() {		
		ListView lv = this.getViewHelper().getListView(R.id.listViewContactSelection);
		List<Long> idList = new ArrayList<Long>();
		
		// The cast assumes _loadForm has already set an AdapterContactsPickerListView on this
		// list.
		AdapterContactsPickerListView ad = (AdapterContactsPickerListView) lv.getAdapter(); 
		int numberOfItems = ad.getCount();
		
		for(int index = 0; index < numberOfItems; index++) {
			ContactSummary cs = ad.getItem(index);
			if (cs.isSelected()) { 
				idList.add( Long.valueOf(cs.getApiId()));
			}
		}
		
		return idList;
	}
	
	private void _attachListeners() {
		ListView lv = this.getViewHelper().getListView(R.id.listViewContactSelection);
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ImageView checkMarkImage = (ImageView) view.findViewById(R.id.imageViewContactSelected);
				
				ContactSummary cs = (ContactSummary) adapterView.getItemAtPosition(position);
				// The model and the visible check mark are updated together, so the row matches
				// the state that _gatherSelectedContactIds later reads.
				cs.setSelected(!cs.isSelected());
				checkMarkImage.setVisibility( (cs.isSelected()) ? View.VISIBLE : View.INVISIBLE);
				
				_isDirty = true;
			}
		});		
	}
	
	private void _loadForm() {
		this._isDirty = false;
		
		ListView listViewContacts = this.getViewHelper().getListView(R.id.listViewContactSelection);
		listViewContacts.setAdapter(new AdapterContactsPickerListView(this.getActivity(), this._getContacts()));
		listViewContacts.setItemsCanFocus(false);
		
		this._attachListeners(); 
	}
	
	/**
	 * If the service throws, the error is printed and shown in a dialog, and an empty list is
	 * returned so the list view still gets an adapter.
	 */
	private List<ContactSummary> _getContacts() {
		this._ensureContactIds();
		
		IGetAllContactsWithSMSFromDeviceService _getContactsService = new GetAllContactsWithSMSFromDeviceService();
		
		List<ContactSummary> contactSummaries = new ArrayList<ContactSummary>();
		try {
			// The service takes a primitive long array, so the Long ids are unboxed one by one;
			// the list [4, 9] becomes {4, 9}.
			long[] selectedContacts = new long[_contacts.size()];
			int index = 0;
			for(Long contactId : _contacts) {
				selectedContacts[index++] = contactId;
			}
			
			contactSummaries = _getContactsService.execute(selectedContacts);
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorDialog.Popup(this.getActivity(), "Error:" + ex.getMessage());
		}
		
		return contactSummaries;	
	}

	
	private void _ensureContactIds() {
		if (this._contacts == null) {
			// This cast requires the fragment to be hosted by ActivityTripDetails.
			this._contacts = ((ActivityTripDetails)this.getActivity()).getListOfSelectedContactIDs();
		}	
	}
	
}
