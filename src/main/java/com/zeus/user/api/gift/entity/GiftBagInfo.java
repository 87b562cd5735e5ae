package com.zeus.user.api.gift.entity;

/**
 * <pre>
 * 描     述 : 礼包内容
 * </pre>
 */
public class GiftBagInfo {

    /**
     * 礼包ID
     */
    private String giftId;
    /**
     * 可领用的数量
     */
    private int count;

    /**
     * Two gift bags are equal when their giftId matches. count is ignored. For other types,
     * identity comparison is used. giftId must be non-null when this is called.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GiftBagInfo) {
            GiftBagInfo giftBagInfo = (GiftBagInfo) obj;
            return this.giftId.equals(giftBagInfo.giftId);
        }
        return super.equals(obj);
    }

    /**
     * Matches equals: the hash of giftId, so hashed collections treat equal gift bags as one.
     */
    @Override
    public int hashCode() {
        return giftId != null ? giftId.hashCode() : 0;
    }

    public int getCount() {
        return count;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    @Override
    public String toString() {
        return "GiftBagInfo{" +
                "giftId='" + giftId + '\'' +
                ", count=" + count +
                '}';
    }
}
