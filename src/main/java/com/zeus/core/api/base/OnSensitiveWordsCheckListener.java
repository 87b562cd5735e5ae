package com.zeus.core.api.base;

public interface OnSensitiveWordsCheckListener {

    void onSuccess(String content);

    void onFailed(int code, String msg);
}
