package com.melraro.waypointmessenger.viewmodels;

public class WaypointStatus
{
	private long _id;
	public long getId() { return _id; }
	public void setId(long id) { _id = id; }
	
	private String _name;
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	
	private boolean _reached;
	public boolean isReached() { return _reached; }
	public void setReached(boolean reached) { _reached = reached; }
	
	/**
	 * The id starts at -1 and the name empty rather than null. A new status is not reached.
	 */
	public WaypointStatus()
	{
		_id = -1;
		_name = "";
		_reached = false;
	}
}
