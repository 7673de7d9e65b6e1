/*
 * Fills each row of the contact picker list from a ContactSummary. Each row gets the photo or a
 * fallback image, the name, and the phone number reformatted by _formatPhoneNumber. It also gets a
 * check mark that is visible only for selected contacts, and the contact's API id as the row's
 * plain tag. The base adapter calls FillView for each row it draws.
 */
package com.melraro.waypointmessenger;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melraro.framework.ui.GDCArrayAdapter;
import com.melraro.framework.ui.helpers.ViewHelper;
import com.melraro.waypointmessenger.viewmodels.ContactSummary;

import java.util.List;

public class AdapterContactsPickerListView extends GDCArrayAdapter<ContactSummary> {

	public AdapterContactsPickerListView(Context context, List<ContactSummary> contacts) {
		super(context, R.layout.listview_item_contact_picker, contacts);	
	}
	
	public void FillView(ViewHelper viewHelper, ContactSummary contact, int position, ViewGroup parent, int layoutId) {
		String uriPhoto = contact.getPhotoUri();
		// A null or empty photo URI falls back to the nophoto drawable, so the image view is set
		// in both cases.
		if (uriPhoto != null && uriPhoto.length() >= 1) {
			Uri uri = Uri.parse(uriPhoto);
			viewHelper.getImageView(R.id.imageViewContactPhoto).setImageURI(uri);
		} else {
			viewHelper.getImageView(R.id.imageViewContactPhoto).setImageResource(R.drawable.nophoto);
		}
		viewHelper.setTextViewValue(R.id.textViewContactsPickerName, contact.getDisplayName());
		
		String numberText = contact.getTextNumber();
		numberText = this._formatPhoneNumber(numberText);		
		viewHelper.setTextViewValue(R.id.textViewContactsPickerPhone, numberText);
		
		ImageView selectedMarker = viewHelper.getImageView(R.id.imageViewContactSelected);
		// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
		// when the selection is toggled.
		selectedMarker.setVisibility( (contact.isSelected()) ? View.VISIBLE : View.INVISIBLE );
		
		viewHelper.getContainerView().setTag(Long.valueOf(contact.getApiId()));
	}
	
	/**
	 * Only a 10-character string with no dash is split 3-3-4: "1234567890" becomes "123-456-7890".
	 * Any other input, such as an 11-digit number or one that already has dashes, is returned
	 * unchanged. The argument must not be null.
	 */
	private String _formatPhoneNumber(String number) {
		String formattedNumber = number;
		
		if (!number.contains("-") && number.length() == 10) {
			String areacode = number.substring(0, 3);
			String xchange = number.substring(3, 6);
			String line = number.substring(6, 10);
			
			formattedNumber = areacode + "-" + xchange + "-" + line;
		}
				
		return formattedNumber;
	}
}
