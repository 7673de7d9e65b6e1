package com.melraro.framework.data.sql.helpers;

/**
 * Column types for table schemas; name() is the type written into CREATE TABLE.
 */
public enum SQLiteColumnTypes {
    TEXT,
    INTEGER,
    REAL,
    TIMESTAMP
}
