/*
 * Checked exception for when the number of SQL arguments supplied differs from the number
 * requested.
 */
package com.melraro.framework.data.sql.helpers;

import com.melraro.framework.exceptions.GDCException;

public class SqlStringArgumentBuilderIncorrectNumberOfArguments extends GDCException {

    private static final long serialVersionUID = 928975040348350656L;

    public SqlStringArgumentBuilderIncorrectNumberOfArguments(int numberOfArgsRequest,
                                                              int numberOfArgsGiven) {
        // Requesting 3 and supplying 2 gives "3 arguments were specified, but 2 arguments were
        // supplied."
        super(
            String.format(
                "%d arguments were specified, but %d arguments were supplied.",
                numberOfArgsRequest,
                numberOfArgsGiven));
    }

}
