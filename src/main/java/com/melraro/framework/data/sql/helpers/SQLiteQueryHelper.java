package com.melraro.framework.data.sql.helpers;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.DbContextException;
import com.melraro.framework.exceptions.GDCException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects the parts of one SELECT and runs it through SQLiteDatabase.query with bound where
 * arguments. Columns accumulate; with none, every column (*) is selected.
 */
public class SQLiteQueryHelper {
    private SQLiteDatabase _database;
    private boolean _distinct;
    /**
     * The FROM part: the table, then any joins with their ON or USING parts, in call order.
     */
    private StringBuilder _from = new StringBuilder();
    private List<String> _columns = new ArrayList<>();
    private String _where;
    private String[] _whereArgs;
    private String _having;
    private String _orderBy;
    private boolean _descending;
    private String _limit;

    public SQLiteQueryHelper(SQLiteDatabase database){
        _database = database;
    }

    public void Distinct(){
        _distinct = true;
    }

    public void Table(String table){
        _from.append(table);
    }

    public void Join(String table, JoinType type){
        // e.g. " LEFT JOIN waypoints"; On or UsingColumn follows.
        _from.append(" ").append(type.name()).append(" JOIN ").append(table);
    }

    public void On(String joinClause){
        _from.append(" ON ").append(joinClause);
    }

    public void UsingColumn(String column){
        _from.append(" USING (").append(column).append(")");
    }

    public void Columns(List<String> columns){
        _columns.addAll(columns);
    }

    public void Column(String column){
        _columns.add(column);
    }

    public void Columns(String[] columns){
        _columns.addAll(Arrays.asList(columns));
    }

    /**
     * The clause without WHERE; each "?" in it takes the next of args.
     */
    public void Where(String clause, String... args){
        _where = clause;
        _whereArgs = args;
    }

    public void Having(String having){
        _having = having;
    }

    public void OrderBy(String orderBy){
        _orderBy = orderBy;
    }

    /**
     * Applies to the order by; without one it has no effect.
     */
    public void Descending(){
        _descending = true;
    }

    public void Limit(String limit){
        _limit = limit;
    }

    public void Limit(int limit){
        _limit = Integer.toString(limit);
    }

    /**
     * One row per result row, keyed by column name. NULL columns are left out of the row,
     * integers become decimal text and reals Double.toString text. Empty, never null. The cursor
     * is closed before returning, so the rows stay usable after Close.
     */
    public List<DataServiceResponseRow> QueryForDataServiceResult() throws GDCException {
        List<DataServiceResponseRow> rows = new ArrayList<>();
        String[] columns = _columns.isEmpty() ? null : _columns.toArray(new String[_columns.size()]);
        String orderBy = (_orderBy != null && _descending) ? _orderBy + " DESC" : _orderBy;
        Cursor cursor = null;

        try {
            cursor = _database.query(_distinct, _from.toString(), columns, _where, _whereArgs,
                null, _having, orderBy, _limit);

            while (cursor.moveToNext()){
                DataServiceResponseRow row = new DataServiceResponseRow();
                for (int i = 0; i < cursor.getColumnCount(); i++){
                    switch (cursor.getType(i)){
                        case Cursor.FIELD_TYPE_NULL:
                            break;
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.setValue(cursor.getColumnName(i), Long.toString(cursor.getLong(i)));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            // Read as a double: SQLite's own REAL to TEXT keeps only 15 digits.
                            row.setValue(cursor.getColumnName(i), Double.toString(cursor.getDouble(i)));
                            break;
                        default:
                            row.setValue(cursor.getColumnName(i), cursor.getString(i));
                            break;
                    }
                }
                rows.add(row);
            }
        }
        catch (SQLException e){
            throw new DbContextException(e.getMessage(), e);
        }
        finally {
            if (cursor != null){
                cursor.close();
            }
        }

        return rows;
    }

    /**
     * Drops the database; the helper cannot query again.
     */
    public void Close(){
        _database = null;
    }
}
