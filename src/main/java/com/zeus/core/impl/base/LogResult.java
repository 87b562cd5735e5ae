/*
 * Enumerates the three outcomes that a logged operation can report.
 */
package com.zeus.core.impl.base;

public enum LogResult {

    OK,
    ERROR,
    UNKNOWN;
}
