/*
 * Binds Contact entities to cells of the gridview_contacts_item layout, showing each contact's
 * display name and SMS number and, when the contact has a photo URI, its photo.
 */
package com.melraro.waypointmessenger;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import com.melraro.framework.ui.GDCArrayAdapter;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.domain.entities.Contact;

import java.util.List;

public class AdapterGridViewContacts extends GDCArrayAdapter<Contact> {
	
	public AdapterGridViewContacts(Context context, List<Contact> contacts) {
		super(context, R.layout.gridview_contacts_item, contacts);
	}
	
	public void FillView(ViewHelper viewHelper, Contact contact, int position, ViewGroup parent, int layoutId) { 
		viewHelper.setTextViewValue(R.id.textViewContactDisplayName, contact.getDisplayName());
		viewHelper.setTextViewValue(R.id.textViewContactSMSNumber, contact.getTextNumber());
		
		String uriPhoto = contact.getPhotoUri();
		// The photo is set only for a non-null, non-empty URI; otherwise the image view is not
		// touched here.
		if (uriPhoto != null && !uriPhoto.isEmpty())
			viewHelper.getImageView(R.id.imageViewContactPhoto).setImageURI(Uri.parse(contact.getPhotoUri()));
	}
}
