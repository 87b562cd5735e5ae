/*
 * Callback that receives an int code and an attribution string once a query completes.
 */
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {
     void onComplete(int code, String attribution);
}
