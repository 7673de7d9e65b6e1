/*
 * Collects a fixed number of SQL arguments as strings, turning dates, ints and longs into text and
 * filling slots in the order they are added. toStringArray hands the array back only when exactly
 * the requested number has been added, and adding past the end throws an out-of-bounds exception
 * that names the slot it tried.
 */
package com.melraro.framework.data.sql.helpers;

import com.melraro.framework.types.helpers.DateHelper;

import java.util.Date;

public class SqlStringArgumentBuilder {
    private String[] args;
    /**
     * Kept so toStringArray can compare it with how many arguments were actually added.
     */
    private int numberOfArgumentsRequest;
    /**
     * Index of the next free slot, which is also the count of arguments added so far.
     */
    private int pos = 0;

    public SqlStringArgumentBuilder(int numberOfArguments){
        args = new String[numberOfArguments];
        numberOfArgumentsRequest = numberOfArguments;
        pos = 0;
    }

    /**
     * With two slots, a third Add tries index 2, leaves pos at 3 and reports index 2; from then on
     * toStringArray also fails, because 3 no longer equals 2.
     */
    public void Add(String argument) throws SqlStringArgumentBuilderOutOfBounds {
        try {
            args[pos++] = argument;
        }
        catch (IndexOutOfBoundsException exception) {
            // POS is at length + 1 since it was incremented.
            throw new SqlStringArgumentBuilderOutOfBounds(pos - 1);
        }
    }

    public void Add(Date argument) throws SqlStringArgumentBuilderOutOfBounds {
        try {
            args[pos++] = DateHelper.getSQLDateStr(argument);
        }
        catch (IndexOutOfBoundsException exception) {
            // POS is at length + 1 since it was incremented.
            throw new SqlStringArgumentBuilderOutOfBounds(pos - 1);
        }
    }

    public void Add(int argument) throws SqlStringArgumentBuilderOutOfBounds {
        try {
            args[pos++] = Integer.toString(argument);
        }
        catch (IndexOutOfBoundsException exception) {
            // POS is at length + 1 since it was incremented.
            throw new SqlStringArgumentBuilderOutOfBounds(pos - 1);
        }
    }

    public void Add(long argument) throws SqlStringArgumentBuilderOutOfBounds {
        try {
            args[pos++] = Long.toString(argument);
        }
        catch (IndexOutOfBoundsException exception) {
            // POS is at length + 1 since it was incremented.
            throw new SqlStringArgumentBuilderOutOfBounds(pos - 1);
        }
    }

    public String[] toStringArray() throws SqlStringArgumentBuilderIncorrectNumberOfArguments {
        // Too few arguments fail here, and so does too many once an overflow has pushed pos past
        // the end. The array returned is the builder's own array, not a copy.
        if (pos != numberOfArgumentsRequest){
            throw new SqlStringArgumentBuilderIncorrectNumberOfArguments(
                numberOfArgumentsRequest,
                pos);
        }

        return args;
    }
}
