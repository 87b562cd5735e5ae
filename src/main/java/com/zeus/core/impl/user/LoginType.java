/*
 * Lists the ways an account can be signed in: guest, QQ, WX or phone.
 */
package com.zeus.core.impl.user;

/**
 * How the current account signed in.
 */
public enum LoginType {
    GUEST,
    QQ,
    WX,
    PHONE
}
