/*
 * Builds one INSERT as column/value pairs over SQLiteInsertHelper. column() only records a pending
 * name, and the next value() or nullValue() hands that name with its value to the helper and then
 * clears it. Calls must therefore alternate between column and value. go() executes the insert,
 * closes the helper and returns the long that Execute reports.
 */
package com.melraro.framework.data.sql;

import android.database.sqlite.SQLiteDatabase;

import com.melraro.framework.data.sql.helpers.SQLiteInsertHelper;

import java.util.Date;

public class DbInsertContext {

	private SQLiteInsertHelper _insertHelper;
	/**
	 * Pending column name, reset to an empty string after each value, so a value given without a
	 * preceding column() is paired with the empty name.
	 */
	private String _currentColumnName;
	
	public DbInsertContext(SQLiteDatabase database) {
		_insertHelper = new SQLiteInsertHelper(database);
		_currentColumnName = "";
	}
	
	public DbInsertContext table(String table) throws DbContextException {
		_insertHelper.Table(table);
		return this;
	}
	
	public DbInsertContext column(String columnName) throws DbContextException {
		_currentColumnName = columnName;
		return this;
	}
	
	public DbInsertContext nullValue() {
		_insertHelper.ColumnWithNullValue(_currentColumnName);
		_currentColumnName = "";
		return this;
	}
	
	/**
	 * Every typed overload follows this pattern: for example, column("age").value(42) sends
	 * ("age", 42), and a further value(...) with no column() in between would go out under the
	 * empty name.
	 */
	public DbInsertContext value(String val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(Integer val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(Float val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(Double val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(Date val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(Long val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(Byte val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(byte[] val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	public DbInsertContext value(Boolean val) throws DbContextException {
		_insertHelper.ColumnAndValue(_currentColumnName, val);
		_currentColumnName = "";
		return this;
	}
	
	/**
	 * The finally block closes and discards the helper whether or not Execute throws, which makes
	 * the context single-use; the id is returned only when Execute succeeds.
	 */
	public long go() {
		long id;
		try {
			id = _insertHelper.Execute();
		}
		finally {
			_insertHelper.Close();
			_insertHelper = null;
		}
		return id;
	}
}
