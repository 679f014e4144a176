/*
 * Stand-in for Google Analytics' Logger (com.google.android.gms.analytics.Logger), which is not
 * served: keeps the log level it is given.
 */
package com.google.android.gms.analytics;

public class Logger {

    private int logLevel = 1;

    public void setLogLevel(int level) {
        logLevel = level;
    }
}
