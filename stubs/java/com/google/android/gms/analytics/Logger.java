// Stand-in for Google Analytics' Logger (com.google.android.gms:play-services-analytics), which is
// not served here: only the log level is set.
package com.google.android.gms.analytics;

public interface Logger {
    void setLogLevel(int level);
}
