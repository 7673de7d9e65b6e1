package com.melraro.framework.data.sql.helpers;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a database schema into the SQL statements that create it.
 */
public class SQLiteHelper {

    /**
     * One CREATE TABLE per table in the order added, then one CREATE INDEX per index. Never null.
     */
    public static List<String> scriptDatabaseCreateSQL(SQLiteDatabaseSchema schema){
        List<String> statements = new ArrayList<>();

        for (SQLiteTableSchema table : schema.getTables()){
            List<String> columns = new ArrayList<>();
            for (String name : table.getColumnNameList()){
                SQLiteColumnSchema column = table.getColumnSchema(name);
                // e.g. "_id INTEGER PRIMARY KEY", so the insert's row id becomes _id.
                columns.add(column.getName() + " " + column.getType().name()
                    + (column.isPrimaryKey() ? " PRIMARY KEY" : ""));
            }
            statements.add("CREATE TABLE " + table.getName() + " (" + TextUtils.join(", ", columns) + ")");
        }

        for (SQLiteDatabaseSchema.IndexBuilder index : schema.getIndexes()){
            statements.add("CREATE INDEX " + index.getName() + " ON " + index.getTable()
                + " (" + TextUtils.join(", ", index.getColumns()) + ")");
        }

        return statements;
    }
}
