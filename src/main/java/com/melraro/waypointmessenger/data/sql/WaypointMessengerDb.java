/*
 * Describes the SQLite database stored in the file wpmsgr.db at version 1. The schema has six
 * tables and two indexes: trips, waypoints, Contacts, MonitoredTrip, MonitoredTripWaypointStatus
 * and MapLog. The base class reads that schema through onCreateDatabaseSchema. A static seed
 * routine opens its own WaypointMessengerDbContext, clears the waypoints and trips tables, and
 * inserts sample rows. It closes the context afterwards, whether or not an insert failed.
 */
package com.melraro.waypointmessenger.data.sql;

import android.database.sqlite.SQLiteDatabase;

import com.melraro.framework.data.sql.DbContext;
import com.melraro.framework.data.sql.DbSQLiteBase;
import com.melraro.framework.data.sql.helpers.SQLiteColumnTypes;
import com.melraro.framework.data.sql.helpers.SQLiteDatabaseSchema;

public class WaypointMessengerDb extends DbSQLiteBase 
{
	public WaypointMessengerDb()
	{
		// The file name given here matches the one passed to SQLiteDatabaseSchema.create below.
		super("wpmsgr.db", null, 1);
	}
	
	/**
	 * Seeding is destructive for waypoints and trips: existing rows in both tables are deleted
	 * before the samples go in.
	 */
	public static void seed()
	{
		// Declared outside the try so the finally block can still reach it when construction or an
		// insert throws.
		DbContext dbContext = null;
		try 
		{
			dbContext = new WaypointMessengerDbContext();
			// Only waypoints and trips are cleared; rows in Contacts, MonitoredTrip,
			// MonitoredTripWaypointStatus and MapLog stay as they were.
			dbContext.delete().table("waypoints").go();
			dbContext.delete().table("trips").go();
	
			// Start by inserting our trip.
			long tripId = dbContext.insert()
								   .table("trips")
								   .column("name").value("My First Trip")
								   .column("message").value("At first waypoint")
								   .go();

			// The waypoint is tied to the first trip through trip_id, which holds the row id
			// returned by that trip's insert. The other four sample trips get no waypoints.
			dbContext.insert()
					 .table("waypoints")
					 .column("name").value("The Office")
					 .column("message").value("Leaving work now.")
					 .column("trip_id").value(tripId)
					 .column("longitude").value(-111.965)
					 .column("latitude").value(33.306)
					 .go();
						
			// Insert trips.
			dbContext.insert()
			 		 .table("trips")
					 .column("name").value("My Second Trip")
					 .column("message").value("At second waypoint")
					 .go();
			
			// None of the seeded trips sets sendsms, so that column is left unset on every sample
			// row.
			dbContext.insert()
			 		 .table("trips")
					 .column("name").value("My Third Trip")
					 .column("message").value("At third waypoint")
					 .go();
		
			dbContext.insert()
	 		 		 .table("trips")
					 .column("name").value("My Fourth Trip")
					 .column("message").value("At fourth waypoint")
					 .go();
		
			dbContext.insert()
	 		 		 .table("trips")
					 .column("name").value("My Fifth Trip")
					 .column("message").value("At fifth waypoint")
					 .go();

		}
		catch(Exception error)
		{
			// Seeding is best-effort; errors are ignored.
		}
		finally
		{
			// Runs on success and on a swallowed error alike. The null check covers the case where
			// the context constructor itself threw.
			if(dbContext != null) dbContext.close();
		}
	}
	
	@Override
	public SQLiteDatabaseSchema onCreateDatabaseSchema() 
	{
		// Each addTable call returns a builder that chains the columns for that table, in the
		// order they are added.
		SQLiteDatabaseSchema databaseSchema = SQLiteDatabaseSchema.create("wpmsgr.db");
		
		databaseSchema.addTable("trips")
					  .addIDPrimaryKeyColumn()
					  .addColumn("name", SQLiteColumnTypes.TEXT)
					  .addColumn("message", SQLiteColumnTypes.TEXT)
					  .addColumn("sendsms", SQLiteColumnTypes.INTEGER);

		databaseSchema.addTable("waypoints")
					  .addIDPrimaryKeyColumn()
					  .addColumn("name", SQLiteColumnTypes.TEXT)
					  .addColumn("message", SQLiteColumnTypes.TEXT)
					  .addColumn("trip_id", SQLiteColumnTypes.INTEGER)
					  .addColumn("longitude", SQLiteColumnTypes.REAL)
					  .addColumn("latitude", SQLiteColumnTypes.REAL);

		// Rows link to an owner through parent_id paired with a parent_type text, not through a
		// fixed trip_id column. contact_api_id holds the device contact id.
		databaseSchema.addTable("Contacts")
		  			  .addIDPrimaryKeyColumn()
		  			  .addColumn("parent_id", SQLiteColumnTypes.INTEGER)
		  			  .addColumn("parent_type", SQLiteColumnTypes.TEXT)
		  			  .addColumn("contact_api_id", SQLiteColumnTypes.INTEGER);

		// MonitoredTrip and MonitoredTripWaypointStatus are built without addIDPrimaryKeyColumn,
		// so the schema gives them no _id column. The status table copies a waypoint's name,
		// message and coordinates next to its waypointId and a reached integer.
		databaseSchema.addTable("MonitoredTrip")
					  .addColumn("tripId", SQLiteColumnTypes.INTEGER)
					  .addColumn("begin", SQLiteColumnTypes.TIMESTAMP)
					  .addColumn("end", SQLiteColumnTypes.TIMESTAMP);
		
		databaseSchema.addTable("MonitoredTripWaypointStatus")
		  			  .addColumn("waypointId", SQLiteColumnTypes.INTEGER)
		  			  .addColumn("name", SQLiteColumnTypes.TEXT)
		  			  .addColumn("message", SQLiteColumnTypes.TEXT)
		  			  .addColumn("latitude", SQLiteColumnTypes.REAL)
		  			  .addColumn("longitude", SQLiteColumnTypes.REAL)
		  			  .addColumn("reached", SQLiteColumnTypes.INTEGER);

		databaseSchema.addTable("MapLog")
		  			  .addIDPrimaryKeyColumn()
		  			  .addColumn("entry", SQLiteColumnTypes.TEXT);

		// Only trips and waypoints get an index, each keyed on its _id column.
		databaseSchema.addIndex("ndx_trips_id").column("_id").on("trips");

		databaseSchema.addIndex("ndx_waypoints_id").column("_id").on("waypoints");
		
		return databaseSchema;
	}

	/**
	 * The body makes no schema change, so raising the version passed to the constructor would
	 * leave every table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{

		// Any schema changes we make as part of this method will only be performed if we are Upgrading
		// from Version 1 to Version 2, etc.

	}
}
