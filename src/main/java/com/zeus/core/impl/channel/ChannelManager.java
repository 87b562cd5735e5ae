package com.zeus.core.impl.channel;

import com.zeus.core.impl.realname.ConsentState;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnGameRecommendCallback;

/**
 * Entry to the channel (store) SDK the game is packed with. With no channel SDK in the package
 * no function is supported: isSupport answers false and calls with a listener report "not
 * supported".
 */
public class ChannelManager {
    private static final String TAG = ChannelManager.class.getName();
    private static volatile ChannelManager sInstance;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (sInstance == null) {
            synchronized (ChannelManager.class) {
                if (sInstance == null) {
                    sInstance = new ChannelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Whether the channel SDK offers the named function, e.g. "exit".
     */
    public boolean isSupport(String function) {
        return false;
    }

    public void exit() {
        LogUtils.w(TAG, "[exit] not supported by channel");
    }

    /**
     * Drops the channel state on game exit.
     */
    public void reset(int type) {
        LogUtils.d(TAG, "[reset] " + type);
    }

    public void gameForum() {
        LogUtils.w(TAG, "[gameForum] not supported by channel");
    }

    public void gameRecommend(OnGameRecommendCallback callback) {
        LogUtils.w(TAG, "[gameRecommend] not supported by channel");
        if (callback != null) {
            callback.onGameRecommend(false);
        }
    }

    public void leisureGameSubject() {
        LogUtils.w(TAG, "[leisureGameSubject] not supported by channel");
    }

    public void sendGameInfo(int roleLevel, String roleName) {
        LogUtils.d(TAG, "[sendGameInfo] not supported by channel, level=" + roleLevel + ",name=" + roleName);
    }

    public void submitPlayerInfo(ExtraPlayerInfo playerInfo) {
        LogUtils.d(TAG, "[submitPlayerInfo] not supported by channel, " + playerInfo);
    }

    public boolean supportsRealNameCheck() {
        return isSupport("realNameCheck");
    }

    public boolean isSupportCustomRealName() {
        return isSupport("customRealName");
    }

    public boolean isSupportRealNameCertification() {
        return isSupport("realNameCertification");
    }

    public void realNameCertification(OnRealNameCertificationListener listener, boolean isUpdate) {
        // No channel SDK has a certification of its own here: the SDK's own form certifies.
        ConsentState.realNameCertification(listener, isUpdate);
    }
}
