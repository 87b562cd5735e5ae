/*
 * Declares what a channel backend offers the SDK: a capability check by function name, the exit
 * flow, forum, recommendation and subject pages, role and player reporting, and real-name
 * certification. Calls that produce a result return it through the listener or callback argument.
 */
package com.zeus.core.impl.channel;

import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.impl.base.IService;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnGameRecommendCallback;

/**
 * The channel (store) SDK the game is packed with, registered as "channel_service" in the asset
 * zeus_services. ChannelManager forwards the game's channel calls to it.
 */
public interface IChannelService extends IService {

    /**
     * Capability check keyed by a function name. Each implementation decides which names return
     * true.
     */
    boolean isSupport(String function);

    /** Shows the channel's exit; a confirm calls the listener. */
    void exit(OnGameExitListener listener);

    void gameForum();

    void gameRecommend(OnGameRecommendCallback callback);

    void leisureGameSubject();

    void sendGameInfo(int roleLevel, String roleName);

    void submitPlayerInfo(ExtraPlayerInfo playerInfo);

    void realNameCertification(OnRealNameCertificationListener listener);
}
