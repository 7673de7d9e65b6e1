package com.melraro.framework.data.sql.helpers;

/**
 * Describes one column of a table: its name, type and whether it is the primary key.
 */
public class SQLiteColumnSchema {
    private String _name;
    private SQLiteColumnTypes _type;
    private boolean _primaryKey;

    public String getName(){
        return _name;
    }

    public void setName(String name){
        _name = name;
    }

    public SQLiteColumnTypes getType(){
        return _type;
    }

    public void setType(SQLiteColumnTypes type){
        _type = type;
    }

    public boolean isPrimaryKey(){
        return _primaryKey;
    }

    public void setPrimaryKey(boolean primaryKey){
        _primaryKey = primaryKey;
    }
}
