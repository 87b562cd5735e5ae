package com.zeus.core.impl.channel;

import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.impl.base.IService;
import com.zeus.core.impl.lifecycle.ZeusApplicationManager;
import com.zeus.core.impl.realname.RealNameState;
import com.zeus.core.impl.service.ServiceRegistry;
import com.zeus.log.api.LogUtils;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnGameRecommendCallback;

/**
 * Entry to the channel (store) SDK the game is packed with, the "channel_service" of
 * ServiceRegistry. With no channel SDK registered no function is supported: isSupport answers
 * false and calls with a listener report "not supported".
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
        IChannelService channel = channel();
        return channel != null && channel.isSupport(function);
    }

    private IChannelService channel() {
        IService service = ServiceRegistry.getInstance().getService("channel_service");
        return service instanceof IChannelService ? (IChannelService) service : null;
    }

    /**
     * The channel's exit; its confirm ends the game.
     */
    public void exit() {
        IChannelService channel = channel();
        if (channel == null) {
            LogUtils.w(TAG, "[exit] not supported by channel");
            return;
        }
        channel.exit(new OnGameExitListener() {
            @Override
            public void onGameExit() {
                ZeusApplicationManager.exitGame();
            }
        });
    }

    /**
     * Called on game exit; no channel state is kept here, so it only logs the type.
     */
    public void reset(int type) {
        LogUtils.d(TAG, "[reset] " + type);
    }

    public void gameForum() {
        IChannelService channel = channel();
        if (channel == null) {
            LogUtils.w(TAG, "[gameForum] not supported by channel");
            return;
        }
        channel.gameForum();
    }

    public void gameRecommend(OnGameRecommendCallback callback) {
        IChannelService channel = channel();
        if (channel != null) {
            channel.gameRecommend(callback);
            return;
        }
        LogUtils.w(TAG, "[gameRecommend] not supported by channel");
        if (callback != null) {
            callback.onGameRecommend(false);
        }
    }

    public void leisureGameSubject() {
        IChannelService channel = channel();
        if (channel == null) {
            LogUtils.w(TAG, "[leisureGameSubject] not supported by channel");
            return;
        }
        channel.leisureGameSubject();
    }

    public void sendGameInfo(int roleLevel, String roleName) {
        IChannelService channel = channel();
        if (channel == null) {
            LogUtils.d(TAG, "[sendGameInfo] not supported by channel, level=" + roleLevel + ",name=" + roleName);
            return;
        }
        channel.sendGameInfo(roleLevel, roleName);
    }

    public void submitPlayerInfo(ExtraPlayerInfo playerInfo) {
        IChannelService channel = channel();
        if (channel == null) {
            LogUtils.d(TAG, "[submitPlayerInfo] not supported by channel, " + playerInfo);
            return;
        }
        channel.submitPlayerInfo(playerInfo);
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

    /**
     * The channel's certification where it has one, kept as the SDK's own form keeps its result;
     * otherwise the SDK's own form certifies.
     */
    public void realNameCertification(final OnRealNameCertificationListener listener, boolean isUpdate) {
        if (!isSupportRealNameCertification()) {
            RealNameState.realNameCertification(listener, isUpdate);
            return;
        }
        channel().realNameCertification(new OnRealNameCertificationListener() {
            @Override
            public void onCertificationFailed(int code) {
                if (listener != null) {
                    listener.onCertificationFailed(code);
                }
            }

            @Override
            public void onCertificationSuccess(int age) {
                RealNameState.setPlayerAge(age);
                RealNameState.onCertificationSucceeded();
                if (listener != null) {
                    listener.onCertificationSuccess(age);
                }
            }
        });
    }
}
