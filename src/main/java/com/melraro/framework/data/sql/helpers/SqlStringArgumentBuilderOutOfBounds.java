/*
 * Checked exception raised when an argument is added past the requested count. Its message names
 * the zero-based slot that did not fit.
 */
package com.melraro.framework.data.sql.helpers;

import com.melraro.framework.exceptions.GDCException;

public class SqlStringArgumentBuilderOutOfBounds extends GDCException {

    private static final long serialVersionUID = -3209661595008588225L;

    public SqlStringArgumentBuilderOutOfBounds(int index) {
        super(String.format("Index %d is beyond the specified number of arguments specified.", index));
    }

}
