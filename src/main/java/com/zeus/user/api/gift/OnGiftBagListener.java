package com.zeus.user.api.gift;

import com.zeus.user.api.gift.entity.GiftBagInfo;

import java.util.List;

/**
 * Receives the gift bag list result, or a failure code with a message.
 */
public interface OnGiftBagListener {
    /**
     * 获取礼包列表成功回调
     *
     * @param giftBagInfoList
     */
    void onSuccess(List<GiftBagInfo> giftBagInfoList);

    /**
     * 获取礼包列表失败回调
     *
     * @param code
     * @param msg
     */
    void onFailed(int code, String msg);
}
