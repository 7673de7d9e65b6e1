/*
 * SQLiteOpenHelper base that creates its database from a schema the subclass supplies.
 * onCreateDatabaseSchema() is called lazily and its result cached. On first creation, onCreate
 * scripts that schema into SQL statements, runs them in order, then calls the onDatabaseCreated
 * hook. The helper's Context comes from ContextResolver, so ensureContext must have run before
 * construction.
 */
package com.melraro.framework.data.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melraro.framework.ContextResolver;
import com.melraro.framework.data.sql.helpers.SQLiteDatabaseSchema;
import com.melraro.framework.data.sql.helpers.SQLiteHelper;

import java.util.List;

public abstract class DbSQLiteBase extends SQLiteOpenHelper {

	protected SQLiteDatabaseSchema _databaseSchema;

	public static SQLiteDatabaseSchema createNewSchema(String dbName) {
		return SQLiteDatabaseSchema.create(dbName);
	}
	
	public DbSQLiteBase(String dbName, SQLiteDatabase.CursorFactory factory, int version) {
		// Uses the non-throwing getter, so nothing here rejects a context that was never set.
		super(ContextResolver.getContextUnsafe(), dbName, factory, version);
	}

	protected SQLiteDatabaseSchema getDatabaseSchema() {
		
		if (_databaseSchema == null) {
			_databaseSchema = onCreateDatabaseSchema();
		}
		
		return _databaseSchema;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		SQLiteDatabaseSchema dbSchema = getDatabaseSchema();
		List<String> creates = SQLiteHelper.scriptDatabaseCreateSQL(dbSchema);
		executeBatchSQL(db, creates);
		
		_databaseSchema = dbSchema;
		onDatabaseCreated(db);
	}

	public void onDatabaseCreated(SQLiteDatabase db) {
		
	}
	
	public void executeBatchSQL(SQLiteDatabase db, List<String> sqlCommands) {
		
		for (String sql : sqlCommands) {
			db.execSQL(sql);
		}
	}
	
	/**
	 * Column names come from the cached schema, not from the live database.
	 */
	public List<String> getColumnList(String tableName) {
		return getDatabaseSchema().getTableSchema(tableName).getColumnNameList();
	}
	
	public abstract SQLiteDatabaseSchema onCreateDatabaseSchema();
}
