/*
 * Fills list rows from Address results: each row shows the address's premises as its name, its
 * first address line, and its locality. The adapter takes its context from ContextResolver instead
 * of a constructor argument.
 */
package com.melraro.waypointmessenger;

import android.location.Address;
import android.view.ViewGroup;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.ui.GDCArrayAdapter;
import com.melraro.framework.ui.helpers.ViewHelper;

import java.util.List;

public class AdapterAddressSearchResultsListView  extends GDCArrayAdapter<Address>{

	public AdapterAddressSearchResultsListView(List<Address> items) {
		super(ContextResolver.getContextUnsafe(), R.layout.listview_item_addresssearchresult, items);
	}

	@Override
	public void FillView(ViewHelper viewHelper, Address item, int position,
			ViewGroup parent, int layoutId) {
		viewHelper.setTextViewValue(R.id.textViewSearchResultName, item.getPremises());
		viewHelper.setTextViewValue(R.id.textViewSearchResultAddress, item.getAddressLine(0));
		viewHelper.setTextViewValue(R.id.textViewSearchResultCityStateZip, item.getLocality());
	}
}
