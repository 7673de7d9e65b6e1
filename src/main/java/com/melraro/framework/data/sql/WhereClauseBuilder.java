package com.melraro.framework.data.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a where clause without the WHERE keyword, e.g. "parent_type = ? AND parent_id = ?".
 * Each parm() adds a "?" and records its value, so values are always bound, never written into
 * the clause.
 */
public class WhereClauseBuilder {

	private StringBuilder _clause;
	private List<String> _args;
	
	public WhereClauseBuilder() {
		_clause = new StringBuilder();
		_args = new ArrayList<String>();
	}
	
	public static WhereClauseBuilder newInstance() {
		return new WhereClauseBuilder();
	}
	
	public WhereClauseBuilder column(String column) {
		_clause.append(column);
		return this;
	}
	
	public WhereClauseBuilder eq() {
		_clause.append(" = ");
		return this;
	}
	
	public WhereClauseBuilder and() {
		_clause.append(" AND ");
		return this;
	}
	
	public WhereClauseBuilder parm(String value) {
		_clause.append("?");
		_args.add(value);
		return this;
	}
	
	public WhereClauseBuilder parm(Long value) {
		// A primitive long boxes to Long and lands here; the value is bound as its decimal text.
		return parm(String.valueOf(value));
	}
	
	public WhereClauseBuilder parm(Integer value) {
		return parm(String.valueOf(value));
	}
	
	/**
	 * The values recorded by parm(), in order; an empty array when there are none.
	 */
	public String[] getArgs() {
		return _args.toArray(new String[_args.size()]);
	}
	
	@Override
	public String toString() {
		return _clause.toString();
	}
}
