/*
 * Lists every stored log entry, one line per row, using a plain single-line list layout.
 */
package com.melraro.waypointmessenger.viewmodels;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.melraro.framework.data.services.dto.DataServiceResponse;
import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.waypointmessenger.WaypointMessengerApplication;
import com.melraro.waypointmessenger.data.services.RetrieveAllLogsDataService;
import com.melraro.waypointmessenger.data.services.dto.RetrieveAllLogsDataServiceRequest;

import java.util.ArrayList;
import java.util.List;

public class ActivityLogViewer extends ListActivity {

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		this._load();
	}
	
	/**
	 * The data service is created directly rather than injected into this activity, so it has to
	 * be injected by hand before execute. If the query fails, no adapter is set and the list stays
	 * empty. A successful query with no rows shows a single "No logs found." line.
	 */
	private void _load(){
		RetrieveAllLogsDataService ds = new RetrieveAllLogsDataService();
        WaypointMessengerApplication.ApplicationObj.inject(ds);
        
        DataServiceResponse result = ds.execute(new RetrieveAllLogsDataServiceRequest());
        
        if(result.isSuccess()){
        	List<DataServiceResponseRow> rows = result.getResults();
        	List<String> listItems = new ArrayList<String>();
        	
        	if(rows.isEmpty()){
        		listItems.add("No logs found.");
        	} else {
	        	for(DataServiceResponseRow row : rows){
	        		// Reads the "entry" column, the same text that the runner's log requests
	        		// store.
	        		String entry = row.getValue("entry");
	        		listItems.add(entry);
	        	}
        	}
        	
        	ArrayAdapter<String> logList = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItems);
            this.setListAdapter(logList);
        }
	}
}
