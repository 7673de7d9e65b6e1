package com.melraro.framework.data.sql;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melraro.framework.types.helpers.DateHelper;

import java.util.Date;

public class DbUpdateContext {

	private SQLiteDatabase _database;
	private String _table;
	private ContentValues _values;
	private String _whereClause;
	private String[] _whereArgs;
	/**
	 * Holds the column waiting for its value. Each value() or nullValue() consumes it and resets
	 * it to "", as DbInsertContext does.
	 */
	private String _currentColumnName;
	
	/**
	 * One context performs one update.
	 */
	public DbUpdateContext(SQLiteDatabase database) {
		_database = database;
		_values = new ContentValues();
		_currentColumnName = "";
	}
	
	public DbUpdateContext table(String table) throws DbContextException {
		_table = table;
		return this;
	}
	
	public DbUpdateContext column(String columnName) throws DbContextException {
		_currentColumnName = columnName;
		return this;
	}
	
	public DbUpdateContext nullValue() throws DbContextException {
		_values.putNull(_currentColumnName);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(String val) throws DbContextException {
		// A column set twice keeps the last value.
		_values.put(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(Integer val) throws DbContextException {
		_values.put(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(Float val) throws DbContextException {
		_values.put(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(Double val) throws DbContextException {
		_values.put(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(Date val) throws DbContextException {
		// Dates are stored as text in the form of DateHelper.getSQLDateStr.
		_values.put(_currentColumnName, DateHelper.getSQLDateStr(val));
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(Long val) throws DbContextException {
		_values.put(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(Byte val) throws DbContextException {
		_values.put(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(byte[] val) throws DbContextException {
		_values.put(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext value(Boolean val) throws DbContextException {
		// Booleans are stored as 1 or 0.
		_values.put(_currentColumnName, val ? 1 : 0);
		_currentColumnName = "";
		return this;
	}
	
	public DbUpdateContext where(WhereClauseBuilder wcb) throws DbContextException {
		_whereClause = wcb.toString();
		_whereArgs = wcb.getArgs();
		return this;
	}
	
	/**
	 * Without a where clause every row of the table is updated. Returns the number of rows
	 * changed; zero is not an error.
	 */
	public int go() throws DbContextException {
		try {
			return _database.update(_table, _values, _whereClause, _whereArgs);
		}
		catch (SQLException e) {
			throw new DbContextException(e.getMessage(), e);
		}
		finally {
			// Single use: any call after go throws NullPointerException.
			_database = null;
			_values = null;
		}
	}
}
