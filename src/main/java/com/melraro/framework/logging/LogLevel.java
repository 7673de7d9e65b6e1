/*
 * Severity levels the logger maps one-to-one onto Android Log calls.
 */
package com.melraro.framework.logging;

public enum LogLevel {
    Error,Info,Verbose,Debug,Warn
}
