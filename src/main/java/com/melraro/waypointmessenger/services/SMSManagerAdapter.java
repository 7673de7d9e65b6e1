package com.melraro.waypointmessenger.services;

import android.telephony.SmsManager;

import com.melraro.waypointmessenger.WaypointMessengerApplication;
import com.melraro.waypointmessenger.data.services.AddLogDataService;
import com.melraro.waypointmessenger.data.services.IAddLogDataService;
import com.melraro.waypointmessenger.data.services.dto.AddLogDataServiceRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 
 * This is here to isolate the calls to the phone's sms send feature.
 * 
 */ 

@SuppressWarnings("deprecation") 
public class SMSManagerAdapter
{
	private static IAddLogDataService logService = new AddLogDataService();
	
	/**
	 * logService is injected when the class loads, so WaypointMessengerApplication.ApplicationObj
	 * must already exist the first time this class is used.
	 */
	static
	{
		WaypointMessengerApplication.ApplicationObj.inject(logService);
	}
	
	public static void sendSMS(List<String> numbers, String message)
	{
		SmsManager smsManager = SmsManager.getDefault(); 
		// A message longer than one SMS goes out in parts that the phone joins again.
		ArrayList<String> parts = smsManager.divideMessage(message);
		// Each number gets its own send and its own log entry, and an empty list sends and logs
		// nothing.
		for(String number : numbers)
		{
			smsManager.sendMultipartTextMessage(number, null, parts, null, null);
			
			String logMsg = new Date().toString() + " sendSMS:" + number + "   msg:" + message;
			AddLogDataServiceRequest req = new AddLogDataServiceRequest();
			req.setEntry(logMsg);
			logService.execute(req);
		}		
	}
}
