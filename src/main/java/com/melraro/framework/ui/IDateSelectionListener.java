package com.melraro.framework.ui;

import java.util.Date;

/**
 * @class IDateSelectionListener
 * 
 * This interface is for any object that wants to be notified when
 * a date has been selected.
 * 
 * 
 */
public interface IDateSelectionListener {

	/**
	 * The date has been selected. Do something with
	 * the selected date.
	 * 
	 * @param date
	 *            - Selected date.
	 */
	public void OnDateSelected(Date date);

}
