package com.melraro.framework.data.sql.helpers;

import android.database.sqlite.SQLiteDatabase;

/**
 * Deletes the rows of one table with SQLiteDatabase.delete; without a where clause, all of them.
 */
public class SQLiteDeleteHelper {
    private SQLiteDatabase _database;
    private String _table;
    private String _where;
    private String[] _whereArgs;

    public SQLiteDeleteHelper(SQLiteDatabase database){
        _database = database;
    }

    public void Table(String table){
        _table = table;
    }

    /**
     * The clause without WHERE; each "?" in it takes the next of args.
     */
    public void Where(String clause, String... args){
        _where = clause;
        _whereArgs = args;
    }

    /**
     * Returns the number of rows deleted.
     */
    public int Delete(){
        return _database.delete(_table, _where, _whereArgs);
    }

    public void Close(){
        _database = null;
    }
}
