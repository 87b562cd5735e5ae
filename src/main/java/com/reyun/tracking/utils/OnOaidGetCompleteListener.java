package com.reyun.tracking.utils;

/**
 * OAID获取完毕监听
 */
public interface OnOaidGetCompleteListener {
    /**
     * 获取完毕回调
     * @param oaid 获取到的oaid
     */
    void onComplete(String oaid);
}
