/*
 * Callback specialized to a String result from a network request.
 */
package com.zeus.core.impl.base.net;

public interface RequestCallback extends Callback<String>{

}
