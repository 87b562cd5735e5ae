/*
 * Passed to IZeusUser.logout; its callback carries no arguments or status.
 */
package com.zeus.user.api;

/**
 * Told when the session has been cleared.
 */
public interface OnLogoutListener {
    void onLogout();
}
