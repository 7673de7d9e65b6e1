/*
 * Hands out fluent query, insert, update and delete builders, each bound to a database handle
 * obtained from the open helper given at construction. Only one handle is held at a time, and
 * opening a readable or writeable one first closes the current one. Calls must therefore be
 * sequenced: finish one builder's go() before asking for the next, because the new request closes
 * the handle the earlier builder was built on. close() releases whatever handle is current.
 */
package com.melraro.framework.data.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class DbContext {
	
	private SQLiteOpenHelper _openHelper;
	private SQLiteDatabase _database;
	private DbQueryContext _queryContext;
	private DbInsertContext _insertContext;
	private DbUpdateContext _updateContext;
	private DbDeleteContext _deleteContext;
	
	/**
	 * Takes a DbSQLiteBase, so the first open of the database runs that class's schema-driven
	 * onCreate.
	 */
	public DbContext(DbSQLiteBase dbInstance) {
		_openHelper = dbInstance;
	}
	
	public DbContext executeSQL(String sql) throws DbContextException {
		// Runs on whichever handle the last query, insert, update or delete call opened, or on a
		// new writeable one when there is none.
		if (!_hasActiveWriteableDatabase())
			_getWriteableDatabase();
		_database.execSQL(sql);
		return this;
	}
	
	public DbQueryContext query() throws DbContextException {
		_queryContext = new DbQueryContext(_getReadableDatabase());
		return _queryContext;
	}
	
	public DbInsertContext insert() throws DbContextException {
		_insertContext = new DbInsertContext(_getWriteableDatabase());
		return _insertContext;
	}
	
	public DbUpdateContext update() throws DbContextException { 
		_updateContext = new DbUpdateContext(_getWriteableDatabase());
		return _updateContext;
	}
	
	public DbDeleteContext delete() throws DbContextException {
		_deleteContext = new DbDeleteContext(_getWriteableDatabase());
		return _deleteContext;
	}
	
	public void close() {
		_closeDatabase();
	}
	
	/**
	 * Both handle getters close the current handle before opening, so the field only ever refers
	 * to the most recently opened one.
	 */
	private SQLiteDatabase _getReadableDatabase() throws DbContextException {
		_closeDatabase();
		_database = _openHelper.getReadableDatabase();
		return _database;
	}
	
	private SQLiteDatabase _getWriteableDatabase() throws DbContextException {
		
		_closeDatabase();
		_database = _openHelper.getWritableDatabase();
		return _database;
	}
	
	private void _closeDatabase() {
		if (_database != null && _database.isOpen())
			_database.close();
	}
	
	private boolean _hasActiveWriteableDatabase() {
		return (_database != null && !_database.isReadOnly());
	}
}
