/*
 * Native-ad callbacks; adds nothing beyond the shared IAdListener events.
 */
package com.zeus.ads.api.nativead;

import com.zeus.ads.api.plugin.IAdListener;

public interface INativeAdListener extends IAdListener {

}
