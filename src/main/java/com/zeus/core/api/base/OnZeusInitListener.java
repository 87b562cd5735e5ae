package com.zeus.core.api.base;

public interface OnZeusInitListener {

    /**
     * The player accepted the privacy policy; the game may go on.
     */
    void onPrivacyPolicyAccept();
}
