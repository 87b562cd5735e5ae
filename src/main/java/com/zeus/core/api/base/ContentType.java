/*
 * The three kinds of text passed to sensitiveWordsCheck: nickname, chat or other.
 */
package com.zeus.core.api.base;

/**
 * What kind of player text a sensitive-words check is for.
 */
public enum ContentType {
    NICKNAME,
    CHAT,
    OTHER
}
