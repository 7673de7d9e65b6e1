package com.melraro.framework.data.sql.helpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a database as its tables and indexes, each kept in the order they were added.
 */
public class SQLiteDatabaseSchema {
    private String _name;
    private List<SQLiteTableSchema> _tables = new ArrayList<>();
    private List<IndexBuilder> _indexes = new ArrayList<>();

    public static SQLiteDatabaseSchema create(String dbName){
        SQLiteDatabaseSchema schema = new SQLiteDatabaseSchema();
        schema._name = dbName;
        return schema;
    }

    /**
     * Returns the new table so its columns can be added in a chain.
     */
    public SQLiteTableSchema addTable(String name){
        SQLiteTableSchema table = new SQLiteTableSchema();
        table.setName(name);
        _tables.add(table);
        return table;
    }

    /**
     * Returns null when no table has this name.
     */
    public SQLiteTableSchema getTableSchema(String name){
        for (SQLiteTableSchema table : _tables){
            if (table.getName().equals(name)){
                return table;
            }
        }

        return null;
    }

    public List<SQLiteTableSchema> getTables(){
        return _tables;
    }

    /**
     * Starts an index; name its columns with column() and its table with on(), e.g.
     * addIndex("ndx_trips_id").column("_id").on("trips").
     */
    public IndexBuilder addIndex(String name){
        IndexBuilder index = new IndexBuilder(name);
        _indexes.add(index);
        return index;
    }

    public List<IndexBuilder> getIndexes(){
        return _indexes;
    }

    /**
     * One index: its name, its columns in order and its table.
     */
    public static class IndexBuilder {
        private String _name;
        private String _table;
        private List<String> _columns = new ArrayList<>();

        private IndexBuilder(String name){
            _name = name;
        }

        public IndexBuilder column(String column){
            _columns.add(column);
            return this;
        }

        public void on(String table){
            _table = table;
        }

        public String getName(){
            return _name;
        }

        public String getTable(){
            return _table;
        }

        public List<String> getColumns(){
            return _columns;
        }
    }
}
