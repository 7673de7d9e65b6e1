package com.melraro.framework.data.services.dto;

import com.melraro.framework.types.helpers.StringHelper;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.List;

/**
 * Intended to map a DataServiceResponse to objects of the provided class.  The
 * DataServiceResponse is a collection of rows where each row is a collection of
 * column/values.  For each column of each row, the public field named "set" plus the
 * title-cased column name is looked up on the class.  No values are assigned yet and
 * the result is always NULL.
 *
 */
public class DataServiceResponseMapper {

	/**
	 * Returns null on every path. Without rows, classInfo is not even instantiated.
	 */
	public <T> List<T> map(DataServiceResponse dsResponse, Class<T> classInfo) {
		
		if (dsResponse.hasResponse()) {
			
			try {
				// A class without an accessible no-argument constructor lands in the catch blocks,
				// which only print a stack trace.
				T instance = classInfo.newInstance();
				
				List<DataServiceResponseRow> rows = dsResponse.getResults();
				for (DataServiceResponseRow row : rows) {
					
					Enumeration<String> columns = row.keys();
					while (columns.hasMoreElements()) {
						String column = columns.nextElement();
						// getField sees public fields only. The first column with no matching
						// field stops the whole loop.
						Field field = classInfo.getField(_formatSetMethodName(column));
					}
				}
				
			}
			catch (InstantiationException ie) {
				ie.printStackTrace();
			}
			catch (IllegalAccessException iae) {
				iae.printStackTrace();
			}
			catch (NoSuchFieldException nsfe) {
				nsfe.printStackTrace();
			}
		}

		return null;
	}
	
	private String _formatSetMethodName(String name) {
		// Builds "set" followed by the column name as StringHelper.toTitleCase returns it.
		return "set" + StringHelper.toTitleCase(name);
	}
}
