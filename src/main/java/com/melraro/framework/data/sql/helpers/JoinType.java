package com.melraro.framework.data.sql.helpers;

/**
 * Kind of join added by SQLiteQueryHelper.Join.
 */
public enum JoinType {
    INNER,
    LEFT,
    CROSS
}
