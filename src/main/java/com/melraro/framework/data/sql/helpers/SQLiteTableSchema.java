/*
 * Describes a SQLite table as a name plus an ordered list of column descriptions, built up by
 * chained addColumn calls that each return this same schema. Column lookup by name and the list of
 * column names are both read back from that one column list.
 */
package com.melraro.framework.data.sql.helpers;

import java.util.ArrayList;
import java.util.List;

public class SQLiteTableSchema {
    private String _name;
    /**
     * Filled from the column list on the first getColumnNameList call that finds it empty, then
     * returned as it stands on later calls.
     */
    private List<String> _columnNameList = new ArrayList<>();
    private ArrayList<SQLiteColumnSchema> _columnSchemas = new ArrayList<>();

    public String getName(){
        return _name;
    }

    public void setName(String name){
        _name = name;
    }

    /**
     * The shorter overloads default to TEXT and to not being a primary key; every overload appends
     * in call order and keeps duplicate names.
     */
    public SQLiteTableSchema addColumn(String name){
        return this.addColumn(name, SQLiteColumnTypes.TEXT);
    }

    public SQLiteTableSchema addColumn(String name, SQLiteColumnTypes type){
        return this.addColumn(name, type,false);
    }

    public SQLiteTableSchema addColumn(String name, SQLiteColumnTypes type, boolean isPrimaryKey){
        SQLiteColumnSchema schema = new SQLiteColumnSchema();
        schema.setName(name);
        schema.setType(type);
        schema.setPrimaryKey(isPrimaryKey);

        _columnSchemas.add(schema);

        return this;
    }

    public SQLiteTableSchema addIDPrimaryKeyColumn(){
        return this.addColumn("_id", SQLiteColumnTypes.INTEGER, true);
    }

    public SQLiteColumnSchema getColumnSchema(String name){
        SQLiteColumnSchema schema = null;
        for (SQLiteColumnSchema s : _columnSchemas){
            // The reference check lets a null name match a column whose name is null; otherwise
            // names compare with equals. The first match wins, and null comes back when nothing
            // matches.
            if (s.getName() == name || (name != null && name.equals(s.getName()))){
                schema = s;
                break;
            }

        }

        return schema;
    }

    public List<String> getColumnNameList(){
        if (_columnNameList.size() < 1){
            for (SQLiteColumnSchema column : _columnSchemas){
                _columnNameList.add(column.getName());
            }
        }

        return _columnNameList;

    }
}
