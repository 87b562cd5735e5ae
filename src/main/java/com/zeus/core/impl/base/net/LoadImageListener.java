/*
 * Callback specialized to deliver a loaded Bitmap or a failure code.
 */
package com.zeus.core.impl.base.net;

import android.graphics.Bitmap;

public interface LoadImageListener extends Callback<Bitmap>{
}
