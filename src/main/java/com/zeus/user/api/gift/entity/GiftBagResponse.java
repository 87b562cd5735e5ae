/*
 * Response holding gift bag entries alongside a magicNum string. Both values are stored and
 * returned unchanged.
 */
package com.zeus.user.api.gift.entity;

import java.util.List;

public class GiftBagResponse {
    private String magicNum;
    /**
     * This field is null until setGifts is called. The getter returns the same list reference.
     */
    private List<GiftBagInfo> gifts;

    public List<GiftBagInfo> getGifts() {
        return gifts;
    }

    public String getMagicNum() {
        return magicNum;
    }

    public void setGifts(List<GiftBagInfo> gifts) {
        this.gifts = gifts;
    }

    public void setMagicNum(String magicNum) {
        this.magicNum = magicNum;
    }
}
