// Stand-in for the store's (channel's) SDK that a game is packed with, registered as channel_service.
package com.zeus.stubs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.api.base.OnGameExitListener;
import com.zeus.core.api.base.ZeusApplication;
import com.zeus.core.impl.channel.IChannelService;
import com.zeus.core.impl.config.GameConfig;
import com.zeus.realname.api.IZeusRealNameCertification;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnGameRecommendCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the role and player info it is sent; its pages (forum, leisure subject, recommend) are
 * under the server URL setting; its exit is its own confirm dialog; its certification answers the
 * age of the store's signed-in player. Which functions it supports, and that player, only a
 * test's own call sets: by default none, and no player.
 */
public class StubChannelService implements IChannelService {
    private static final Set<String> sSupported = new CopyOnWriteArraySet<>();
    private static volatile Integer sPlayerAge;

    private int roleLevel;
    private String roleName;
    private ExtraPlayerInfo playerInfo;

    public static void setSupport(String function, boolean supported) {
        if (supported) {
            sSupported.add(function);
        } else {
            sSupported.remove(function);
        }
    }

    /** Signs a player into the store with this age (null: no player). */
    public static void setPlayerAge(Integer age) {
        sPlayerAge = age;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public ExtraPlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isSupport(String function) {
        return sSupported.contains(function);
    }

    @Override
    public void exit(final OnGameExitListener listener) {
        new AlertDialog.Builder(ZeusPlatform.getInstance().getActivity())
                .setMessage("确定退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onGameExit();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static Intent page(String name) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(GameConfig.getServerUrl() + "/store/" + name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void gameForum() {
        ZeusApplication.sContext.startActivity(page("forum"));
    }

    @Override
    public void gameRecommend(OnGameRecommendCallback callback) {
        if (callback != null) {
            callback.onGameRecommend(page("recommend").resolveActivity(ZeusApplication.sContext.getPackageManager()) != null);
        }
    }

    @Override
    public void leisureGameSubject() {
        ZeusApplication.sContext.startActivity(page("leisure"));
    }

    @Override
    public void sendGameInfo(int roleLevel, String roleName) {
        this.roleLevel = roleLevel;
        this.roleName = roleName;
    }

    @Override
    public void submitPlayerInfo(ExtraPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    @Override
    public void realNameCertification(OnRealNameCertificationListener listener) {
        Integer age = sPlayerAge;
        if (age == null) {
            listener.onCertificationFailed(IZeusRealNameCertification.CERTIFICATION_FAILED);
        } else {
            listener.onCertificationSuccess(age);
        }
    }
}
