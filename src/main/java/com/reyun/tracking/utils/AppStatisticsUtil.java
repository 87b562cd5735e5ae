/*
 * Declares an empty class with no fields or methods.
 */
package com.reyun.tracking.utils;

public class AppStatisticsUtil {

}
