package org.cocos2dx.cpp;

import com.zeus.core.impl.lifecycle.RecordingApplicationProxy;

/**
 * The example game's own Application proxy (manifest meta-data ZEUS_GAME_APPLICATION): it is
 * called after the SDK's proxies; here it records its callbacks like them.
 */
public class AppApplicationProxy extends RecordingApplicationProxy {
}
