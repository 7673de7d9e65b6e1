package com.melraro.framework.data.sql.helpers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.melraro.framework.types.helpers.DateHelper;

import java.util.Date;

/**
 * Collects the columns and values of one row and inserts it with SQLiteDatabase.insert.
 */
public class SQLiteInsertHelper {
    private SQLiteDatabase _database;
    private String _table;
    private ContentValues _values = new ContentValues();

    public SQLiteInsertHelper(SQLiteDatabase database){
        _database = database;
    }

    public void Table(String table){
        _table = table;
    }

    public void ColumnWithNullValue(String column){
        _values.putNull(column);
    }

    public void ColumnAndValue(String column, String value){
        _values.put(column, value);
    }

    public void ColumnAndValue(String column, Integer value){
        _values.put(column, value);
    }

    public void ColumnAndValue(String column, Float value){
        _values.put(column, value);
    }

    public void ColumnAndValue(String column, Double value){
        _values.put(column, value);
    }

    public void ColumnAndValue(String column, Date value){
        // Dates are stored as text in the form of DateHelper.getSQLDateStr.
        _values.put(column, DateHelper.getSQLDateStr(value));
    }

    public void ColumnAndValue(String column, Long value){
        _values.put(column, value);
    }

    public void ColumnAndValue(String column, Byte value){
        _values.put(column, value);
    }

    public void ColumnAndValue(String column, byte[] value){
        _values.put(column, value);
    }

    public void ColumnAndValue(String column, Boolean value){
        // Booleans are stored as 1 or 0.
        _values.put(column, value ? 1 : 0);
    }

    /**
     * Returns the new row's id (its _id for a table with an INTEGER PRIMARY KEY), or -1 when the
     * insert fails.
     */
    public long Execute(){
        return _database.insert(_table, null, _values);
    }

    public void Close(){
        _database = null;
        _values = null;
    }
}
