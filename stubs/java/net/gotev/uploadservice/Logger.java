// Stand-in for net.gotev:uploadservice 3.x (not served here): the library's log level.
package net.gotev.uploadservice;

public class Logger {
    public enum LogLevel { DEBUG, INFO, ERROR, OFF }

    static LogLevel level = LogLevel.OFF;

    public static void setLogLevel(LogLevel logLevel) {
        level = logLevel;
    }
}
