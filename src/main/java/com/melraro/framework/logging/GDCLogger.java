/*
 * Static logger that writes messages to Android's Log at a chosen level under one shared tag. The
 * tag starts as "GDC" and can be replaced at any time. The shorter log overloads fill in the
 * Unknown tier and empty class and method names, and the tier, class name and method name are
 * accepted but play no part in what gets written.
 */
package com.melraro.framework.logging;

import android.os.Build;
import android.util.Log;

public class GDCLogger {
    /**
     * Shared by every caller, so setLoggingTag changes the tag for all later messages.
     */
    private static String _tag = "GDC";

    public static void setLoggingTag(String tag){
        _tag = tag;
    }

    public static void log(LogLevel level, String message) {
        log(LogTier.Unknown, level, message);
    }

    public static void log(LogTier tier, LogLevel level, String message) {
        log(tier, level, "", "", message);
    }

    public static void log(LogTier tier, LogLevel level, String className, String methodName, String message) {
        // Every LogLevel value has its own case, so each message goes to the Log method of the
        // same severity.
        switch (level) {
            case Error:
                Log.e(_tag, message);
                break;

            case Info:
                Log.i(_tag, message);
                break;

            case Verbose:
                Log.v(_tag, message);
                break;

            case Debug:
                Log.d(_tag, message);
                break;

            case Warn:
                Log.w(_tag, message);
                break;
        }
    }

    public static void log(Exception ex){
        // Exceptions are currently not logged.
    }

    private static String getStackTrace(Exception ex)
    {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] st=ex.getStackTrace();

        for (StackTraceElement ele: st)
        {
            if (sb.length() > 0) {
                sb.append(',');
            }

            sb.append("{" + ele.getClassName() + "}");
            sb.append("{" + ele.getFileName() + "}");
            sb.append("{" + ele.getMethodName() + "}");
            sb.append("{" + ele.getLineNumber() + "}");
        }

        return sb.toString();
    }

    private String getDeviceInfo()
    {
        StringBuilder str = new StringBuilder();
        str.append("DEVICE:").append(Build.DEVICE);
        str.append("BRAND:").append(Build.BRAND);
        str.append("MODEL:").append(Build.MODEL);

        return Build.DEVICE;
    }
}
