/*
 * Builds the word list lazily, once per process, from the SDK's context. check then matches the
 * text with maxMatchType and answers on the same thread through the callback: success with the
 * unchanged text, failure with code 15001 and the words found.
 */
package com.zeus.core.impl.sensitive;

import android.content.Context;

import com.zeus.core.api.base.ContentType;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.utils.SensitiveWordUtils;

import java.util.Set;

/**
 * Checks text against the word list in asset zeus_sensitive_words: success gives the text back,
 * a listed word fails with a message naming the words found.
 */
public class SensitiveWordsChecker {
    private static final int ERROR_SENSITIVE_WORDS = 15001;
    private static SensitiveWordUtils sWordUtils;

    /**
     * synchronized so that concurrent first calls build only one instance. When the context is
     * null nothing is cached, and a later call tries again.
     */
    private static synchronized SensitiveWordUtils getWordUtils() {
        if (sWordUtils == null) {
            Context context = ZeusSDK.getInstance().getContext();
            if (context == null) {
                return null;
            }
            SensitiveWordUtils utils = new SensitiveWordUtils();
            utils.initSensitiveWords(context);
            sWordUtils = utils;
        }
        return sWordUtils;
    }

    public static void check(String text, ContentType type, RequestCallback callback) {
        SensitiveWordUtils utils = getWordUtils();
        if (utils == null) {
            // Before the SDK has a context the answer is -1 with "sdk not ready", and no text is
            // checked.
            callback.onFailed(-1, "sdk not ready");
            return;
        }
        // The type argument does not affect the match; every content type uses the same list and
        // mode.
        Set<String> words = utils.getSensitiveWord(text, SensitiveWordUtils.maxMatchType);
        if (words.isEmpty()) {
            callback.onSuccess(text);
        } else {
            // The found words are appended with the Set's toString, e.g. two hits give a message
            // ending in "[w1, w2]".
            callback.onFailed(ERROR_SENSITIVE_WORDS, "包含敏感词：" + words);
        }
    }
}
