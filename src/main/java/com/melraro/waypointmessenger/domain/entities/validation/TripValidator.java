/*
 * Checks a Trip before it is accepted: the trip needs a non-empty name and, when it carries an
 * initial SMS message, that message must not be empty, with each failure recorded under its field
 * name in the failure list.
 */
package com.melraro.waypointmessenger.domain.entities.validation;

import com.melraro.framework.patterns.IValidator;
import com.melraro.framework.patterns.ValidationFailure;
import com.melraro.waypointmessenger.domain.entities.Trip;

import java.util.ArrayList;
import java.util.List;

public class TripValidator implements IValidator<Trip>
{
	private List<ValidationFailure> _failures;
	
	public TripValidator()
	{
		_failures = new ArrayList<ValidationFailure>();
	}
	
	@Override 
	public List<ValidationFailure> getValidationFailures()
	{
		return null;
	}
	
	@Override
	public boolean IsValid(Trip trip)
	{
		boolean isValid = true;
		// Each call reports only this trip's failures.
		_failures.clear();
		
		String name = trip.getName();
		if(name == null || name.length() < 1)
		{
			_failures.add(new ValidationFailure("Name", "A name must be supplied."));
		}
		
		if(trip.getHasInitialSMSMessage())
		{
			String message = trip.getInitialSMSMessage();
			if(message==null || message.length() < 1)
			{
				_failures.add(new ValidationFailure("Message", "Message cannot be left empty."));
			}
		}

		// The result only reports whether any check failed; for example, a trip with no name and
		// an empty initial message adds two failures and returns false.
		if(_failures.size() != 0)
		{
			isValid = false;
		}
		
		return isValid;
	}
	
	
}
