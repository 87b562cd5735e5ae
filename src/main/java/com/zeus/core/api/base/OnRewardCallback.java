package com.zeus.core.api.base;

public interface OnRewardCallback {

    void onSuccess();

    void onFailed(int code, String msg);
}
