/*
 * The layer a log message comes from; the logger accepts it but does not write it out.
 */
package com.melraro.framework.logging;

public enum LogTier {
    Unknown,UI,Business,Infrastructure
}
