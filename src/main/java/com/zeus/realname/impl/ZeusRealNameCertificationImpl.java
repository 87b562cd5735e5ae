/*
 * Implements the real-name API. State queries, flags and the reward listener go to RealNameState.
 * Support checks and the channel's own certification flow go to ChannelManager. Updates go to
 * ZeusSDK. realNameCertificationRequest checks name and id on the main thread before calling
 * RealNameState.requestCertification. It maps request failures onto the interface's codes, and on
 * success it marks RealNameState and IndulgenceController as certified. When the facade calls
 * certification, the call has already been posted once through ZeusPlatform, and it is posted
 * again here through ZeusSDK.
 */
package com.zeus.realname.impl;

import android.text.TextUtils;

import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.channel.ChannelManager;
import com.zeus.core.impl.indulgence.IndulgenceController;
import com.zeus.core.impl.realname.RealNameState;
import com.zeus.realname.api.IZeusRealNameCertification;
import com.zeus.realname.api.OnRealNameCertificationListener;
import com.zeus.realname.api.OnRealNameCertificationRewardListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Created by name from ZeusRealNameCertification. Real-name state lives in RealNameState, and channel
 * support comes from ChannelManager.
 */
public class ZeusRealNameCertificationImpl implements IZeusRealNameCertification {

    @Override
    public void closeAutoShowRealNameCertification(boolean isClose) {
        RealNameState.closeAutoShowRealNameCertification(isClose);
    }

    @Override
    public int getAge() {
        return RealNameState.getAge();
    }

    @Override
    public boolean isAdult() {
        return RealNameState.isAdult();
    }

    @Override
    public boolean isCloseAutoShowRealNameCertification() {
        return RealNameState.isCloseAutoShowRealNameCertification();
    }

    @Override
    public boolean isRealNameCertification() {
        return RealNameState.isRealNameCertification();
    }

    @Override
    public boolean isSupportCustomRealName() {
        return ChannelManager.getInstance().isSupportCustomRealName();
    }

    @Override
    public boolean isSupportRealNameCertification() {
        return ChannelManager.getInstance().isSupportRealNameCertification();
    }

    @Override
    public void realNameCertification(final OnRealNameCertificationListener listener) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The channel runs its own certification flow, and the listener is passed straight
                // through to it.
                ChannelManager.getInstance().realNameCertification(listener, false);
            }
        });
    }

    @Override
    public void realNameCertificationRequest(final String name, final String id, final OnRealNameCertificationListener listener) {
        // Checking, the request and every listener call all happen inside the posted task, so the
        // listener learns the outcome from there, not from this method's return.
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Checks run in order: an empty name, then a bad name, both give NAME_INFO_ERROR.
                // Then a bad id gives ID_INFO_ERROR. Only input that passes every check reaches
                // RealNameState.requestCertification.
                if (!TextUtils.isEmpty(name)) {
                    // Name must consist of CJK characters or the middle dot
                    Matcher matcher = Pattern.compile("[\\u4E00-\\u9FFF\\u3400-\\u4DBF\\uF900-\\uFAFF\\u00b7]+").matcher(name);
                    // The length is counted in UTF-16 chars, and every allowed range lies in the
                    // Basic Multilingual Plane, so each character counts as one. A 2-character CJK
                    // name passes. A 21-character name, or any name with Latin letters or spaces,
                    // fails with NAME_INFO_ERROR. The pattern is compiled again on each call.
                    if (matcher.matches() && name.length() <= 20) {
                        // The id must be non-empty, ASCII letters and digits only, and at most 18
                        // chars long. Eighteen digits pass, and so do seventeen digits plus 'X'. A
                        // hyphen, or 19 chars, gives ID_INFO_ERROR. There is no lower bound beyond
                        // one char.
                        if (TextUtils.isEmpty(id) || !Pattern.compile("[A-Za-z0-9]+").matcher(id).matches() || id.length() > 18) {
                            // With a null listener the failure is dropped silently. Both branches
                            // return, so no request is sent.
                            if (listener != null) {
                                listener.onCertificationFailed(IZeusRealNameCertification.ID_INFO_ERROR);
                                return;
                            }
                            return;
                        }
                        RealNameState.requestCertification(name, id, new Callback<Integer>() {

                            @Override
                            public void onFailed(int code, String msg) {
                                if (listener != null) {
                                    int failureCode;
                                    // The request's code -1 becomes REAL_NAME_INFO_ERROR (-4), and
                                    // any other code becomes CERTIFICATION_FAILED (-1). So
                                    // onFailed(-1, msg) reaches the listener as -4, and
                                    // onFailed(500, msg) as -1. The message is discarded, and
                                    // nothing is reported when the listener is null.
                                    if (code == -1) {
                                        failureCode = IZeusRealNameCertification.REAL_NAME_INFO_ERROR;
                                    } else {
                                        failureCode = IZeusRealNameCertification.CERTIFICATION_FAILED;
                                    }
                                    listener.onCertificationFailed(failureCode);
                                }
                            }

                            @Override
                            public void onSuccess(Integer age) {
                                if (listener != null) {
                                    // The Integer age is unboxed to int for the listener.
                                    listener.onCertificationSuccess(age);
                                }
                                // Runs even when no listener was given. The listener is told
                                // before RealNameState and IndulgenceController are updated.
                                RealNameState.onCertificationSucceeded();
                                IndulgenceController.onRealNameCertified();
                            }
                        });
                        // The result arrives later through the callback, so nothing more happens
                        // here.
                        return;
                    }
                    // Reached when the name is non-empty but fails the character pattern or the
                    // 20-char limit. The id is not checked in that case.
                    if (listener != null) {
                        listener.onCertificationFailed(IZeusRealNameCertification.NAME_INFO_ERROR);
                        return;
                    }
                    return;
                }
                // Reached for a null or empty name, since TextUtils.isEmpty treats both as empty.
                // The id is never looked at.
                if (listener != null) {
                    listener.onCertificationFailed(IZeusRealNameCertification.NAME_INFO_ERROR);
                }
            }
        });
    }

    @Override
    public void setIsCustomRealName(boolean isCustomRealName) {
        RealNameState.setIsCustomRealName(isCustomRealName);
    }

    @Override
    public void setOnRealNameCertificationRewardListener(OnRealNameCertificationRewardListener rewardListener) {
        // Only stored in RealNameState, and nothing in this class calls the listener.
        RealNameState.setOnRealNameCertificationRewardListener(rewardListener);
    }

    @Override
    public void showRealNameCertificationEvent() {
        RealNameState.showRealNameCertificationEvent();
    }

    @Override
    public void updateRealNameCertification(OnRealNameCertificationListener listener) {
        // Not posted here. When the call comes through the facade, it is already running inside a
        // main-thread task.
        ZeusSDK.getInstance().updateRealNameCertification(listener);
    }
}
