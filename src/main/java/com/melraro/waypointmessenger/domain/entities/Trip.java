/*
 * Domain model for a trip: its id, a name, an initial SMS text with its own on/off flag, and
 * mutable lists of waypoints and contacts. The constructor fills every field with a non-null
 * default, so a fresh Trip can be read and iterated without null checks until a setter assigns
 * null.
 */
package com.melraro.waypointmessenger.domain.entities;

import java.util.ArrayList;
import java.util.List;

public class Trip
{
    private long _id;
    public long getId() { return _id;}
    public void setId(long id) { _id = id; }
    
    private String _name;
    public String getName() { return _name; }
    public void setName(String name) { _name = name; }

    private String _initialSMSMessage;
    public String getInitialSMSMessage() { return _initialSMSMessage; }
    public void setInitialSMSMessage(String initialSMSMessage) { _initialSMSMessage = initialSMSMessage; }
    
    /**
     * This flag is independent of the message string; nothing here ties it to whether
     * _initialSMSMessage is empty.
     */
    private boolean _hasInitialSMSMessage;
    public boolean getHasInitialSMSMessage() { return _hasInitialSMSMessage; }
    public void setHasInitialSMSMessage(boolean hasInitialSMSMessage) { _hasInitialSMSMessage = hasInitialSMSMessage; }
    
    private List<Waypoint> _waypoints;
    /**
     * Returns the live list rather than a copy, so callers that add to it change this trip
     * directly.
     */
    public List<Waypoint> getWaypoints() { return _waypoints; }
    public void setWaypoints(List<Waypoint> waypoints) { _waypoints = waypoints; }
    
    private List<Contact> _contacts;
    public List<Contact> getContacts() { return _contacts; }
    public void setContacts(List<Contact> contacts) { _contacts = contacts; }
    
    /**
     * The id starts at -1 and both lists start empty; setWaypoints and setContacts replace those
     * lists outright instead of copying into them.
     */
    public Trip()
    {
	    // Initialize the ID and strings with a default experience.
	    _id = -1;
	    _name = "";
	    _initialSMSMessage = "";
		_hasInitialSMSMessage = false;
	    _waypoints = new ArrayList<Waypoint>();
	    _contacts = new ArrayList<Contact>();
    }
}
