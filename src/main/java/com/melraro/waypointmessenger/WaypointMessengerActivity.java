/*
 * Base activity for the app's screens that either opens the trip progress screen for a trip or
 * deletes a trip through the injected remove-trip service. Deletion reports its outcome in a
 * toast, and on success it also sends a broadcast so that other parts of the app can react.
 */
package com.melraro.waypointmessenger;

import android.content.Intent;
import android.widget.Toast;

import com.melraro.framework.application.ApplicationServiceResponse;
import com.melraro.framework.ui.GDCActivity;
import com.melraro.waypointmessenger.application.services.dto.RemoveTripService;
import com.melraro.waypointmessenger.application.services.dto.RemoveTripServiceRequest;
import com.melraro.waypointmessenger.application.services.dto.RemoveTripServiceResponse;

import javax.inject.Inject;

public class WaypointMessengerActivity extends GDCActivity {
	/**
	 * Filled by injection, so it must be set before _deleteTrip runs or that call fails with a
	 * NullPointerException.
	 */
	@Inject
	RemoveTripService _removeTripService;

	protected void _startTripActivity(long tripId){
		 Intent intent;
		 intent = new Intent(this,ActivityTripProgress.class);
		 // ActivityTripProgress must read the id under this same "tripId" key.
		 intent.putExtra("tripId",tripId);
		 startActivity(intent);
	}
	protected void _deleteTrip(long tripId){
		RemoveTripServiceRequest dto = new RemoveTripServiceRequest();
		dto.setTripId(tripId);
		// The removal runs synchronously on the calling thread, which is the UI thread when called
		// from a click handler.
		ApplicationServiceResponse<RemoveTripServiceResponse> response = _removeTripService.Execute(dto);
		if(response.isSuccess()){
			Toast.makeText(WaypointMessengerActivity.this, "Trip has been removed.", Toast.LENGTH_SHORT).show();
			// Sent only after a successful removal, so listeners for "user_action_delete_trip" can
			// refresh their trip lists.
			SendBroadcastMessage("user_action_delete_trip");
		}
		else{
			Toast.makeText(WaypointMessengerActivity.this, "Trip FAILED to be removed.", Toast.LENGTH_SHORT).show();
		}
	}
	
}
