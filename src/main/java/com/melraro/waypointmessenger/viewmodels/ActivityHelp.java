/*
 * Help/About screen that shows the app name with its package version name and version code in a
 * text view.
 */
package com.melraro.waypointmessenger.viewmodels;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melraro.framework.ui.GDCActivity;
import com.melraro.waypointmessenger.R;

public class ActivityHelp extends GDCActivity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_help);
		setTitle("Help/About");
		
		String appInfo = "n/a";
		
		// Produces text like "Name (v1.2 Rel 5)". If the package lookup fails, the text view shows
		// "n/a" instead.
		try {
			PackageInfo pInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
			appInfo = getString(R.string.app_name)
					+ " (v" 
					+ pInfo.versionName 
					+ " Rel "
					+ pInfo.versionCode
					+ ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		this.getViewHelper().setTextViewValue(R.id.textViewHelpAppInfo, appInfo);
	}
}
