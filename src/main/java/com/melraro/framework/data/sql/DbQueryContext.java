/*
 * Fluent builder for a SELECT over SQLiteQueryHelper. table() sets exactly one source table, and
 * join() adds further tables only after that, with on() and using() passing the join conditions to
 * the helper. Calls for columns, where, having, order and limit forward directly to the helper.
 * go() runs the query into a list of DataServiceResponseRow and closes the helper. goScalar()
 * reuses go() and pulls a single named field out of each row.
 */
package com.melraro.framework.data.sql;

import android.database.sqlite.SQLiteDatabase;

import com.melraro.framework.data.services.dto.DataServiceResponseRow;
import com.melraro.framework.data.sql.helpers.JoinType;
import com.melraro.framework.data.sql.helpers.SQLiteQueryHelper;
import com.melraro.framework.exceptions.GDCException;

import java.util.ArrayList;
import java.util.List;

public class DbQueryContext {

	private SQLiteQueryHelper _queryHelper;
	/**
	 * Enforces the order rule: table() may be called only once, and join() only after it.
	 */
	private boolean _firstTableAdded;
	/**
	 * Set by any of the column methods; goScalar() refuses to run once it is true.
	 */
	private boolean _firstColumnAdded;
	
	public DbQueryContext(SQLiteDatabase database) {
		_queryHelper = new SQLiteQueryHelper(database);
		_firstTableAdded = false;
		_firstColumnAdded = false;
	}
	
	public DbQueryContext distinct() throws DbContextException {
		_queryHelper.Distinct();
		return this;
	}
	
	public DbQueryContext table(String table) throws DbContextException {
		if (_firstTableAdded)
			throw new DbContextException("You can only add one table using the table() method.  Use join() to include additional tables.");
		
		_firstTableAdded = true;
		_queryHelper.Table(table);
		return this;
	}
	
	public DbQueryContext join(String table, JoinType type) throws DbContextException {
		if (!_firstTableAdded)
			throw new DbContextException("You must first add a table using the table() method before using join() to include additional tables.");
		
		_queryHelper.Join(table, type);
		return this;
	}
	
	public DbQueryContext on(String joinClause) {
		_queryHelper.On(joinClause);
		return this;
	}
	
	public DbQueryContext using(String column) {
		_queryHelper.UsingColumn(column);
		return this;
	}
	
	public DbQueryContext columns(List<String> columns) throws DbContextException {
		_queryHelper.Columns(columns);
		_firstColumnAdded = true;
		return this;
	}
	
	public DbQueryContext column(String column) throws DbContextException {
		_queryHelper.Column(column);
		_firstColumnAdded = true;
		return this;
	}
	
	public DbQueryContext columns(String...columns) {
		_queryHelper.Columns(columns);
		_firstColumnAdded = true;
		return this;
	}
	
	public DbQueryContext where(String clause, String...parms) throws DbContextException {
		_queryHelper.Where(clause, parms);
		return this;
	}
	
	public DbQueryContext where(WhereClauseBuilder wcb) {
		_queryHelper.Where(wcb.toString(), wcb.getArgs());
		return this;
	}
	
	public DbQueryContext having(String having) throws DbContextException {
		_queryHelper.Having(having);
		return this;
	}
	
	public DbQueryContext orderBy(String orderBy) throws DbContextException {
		_queryHelper.OrderBy(orderBy);
		return this;
	}
	
	public DbQueryContext descending() throws DbContextException {
		_queryHelper.Descending();
		return this;
	}
	
	public DbQueryContext limit(String limit) throws DbContextException {
		_queryHelper.Limit(limit);
		return this;
	}
	
	public DbQueryContext limit(int limit) throws DbContextException {
		_queryHelper.Limit(limit);
		return this;
	}
	
	/**
	 * Helper failures are rethrown as DbContextException with the original kept as the cause. The
	 * finally block closes the helper in both outcomes. Only after a successful run is the
	 * reference cleared, so each instance answers one go() call.
	 */
	public List<DataServiceResponseRow> go() throws DbContextException {
		
		List<DataServiceResponseRow> result = null;
		
		try {
			result =  _queryHelper.QueryForDataServiceResult();
		}
		catch (GDCException e) {
			e.printStackTrace();
			throw new DbContextException(e.getMessage(), e);
		}
		finally {
			if (_queryHelper != null) {
				_queryHelper.Close();
			}
		}
		
		_queryHelper = null;
		return result;
	}
	
	/**
	 * Runs go() without explicit columns and collects row.getValue(fieldName) from each row in
	 * order, so two rows holding 3 and 5 yield [3, 5]. The cast to T is unchecked, so a type
	 * mismatch surfaces only where the caller uses an element.
	 */
	public <T> List<T> goScalar(String fieldName) throws DbContextException {
		
		if (_firstColumnAdded) {
			throw new DbContextException("Do not add columns when using goScalar().");
		}
		
		List<T> result = new ArrayList<T>();
		
		List<DataServiceResponseRow> goResponse = go();
		
		// A null from go() is reported as an exception rather than being turned into an empty
		// list.
		if (goResponse == null) {
			throw new DbContextException("An unexpected NULL was returned by query.");
		}
		
		for (DataServiceResponseRow row : goResponse) {
			T data = (T)row.getValue(fieldName); 
			result.add(data);
		}
		
		return result;
	}
		
}
