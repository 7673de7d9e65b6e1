/*
 * Fluent builder for a single DELETE: table() and where() pass straight through to
 * SQLiteDeleteHelper, and go() runs the statement.
 */
package com.melraro.framework.data.sql;

import android.database.sqlite.SQLiteDatabase;

import com.melraro.framework.data.sql.helpers.SQLiteDeleteHelper;

public class DbDeleteContext {
	
	private SQLiteDeleteHelper _deleteHelper;
	
	public DbDeleteContext(SQLiteDatabase database) {
		_deleteHelper = new SQLiteDeleteHelper(database);
	}
	
	public DbDeleteContext table(String table) {
		_deleteHelper.Table(table);
		return this;
	}
	
	public DbDeleteContext where(String clause, String...parms) {
		_deleteHelper.Where(clause, parms);
		return this;
	}
	
	public DbDeleteContext where(WhereClauseBuilder wcb) {
		_deleteHelper.Where(wcb.toString(), wcb.getArgs());
		return this;
	}
	
	/**
	 * The helper is closed and dropped whether or not Delete throws, so each instance serves
	 * exactly one go() call.
	 */
	public void go() {
		try {
			_deleteHelper.Delete();
		}
		finally {
			_deleteHelper.Close();
			_deleteHelper = null;
		}
	}

}
