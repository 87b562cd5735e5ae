/*
 * Ad listener that adds callbacks for the start and the end of video playback.
 */
package com.zeus.ads.api.fullscreenvideo;

import com.zeus.ads.api.plugin.IAdListener;

public interface IFullScreenVideoAdListener extends IAdListener {


    public void onVideoPlayStart();

    public void onVideoPlayFinish();

}
