// Stand-in for the Adjust SDK's log level (see Adjust).
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
