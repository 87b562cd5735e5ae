/*
 * Events VideoPlayer sends: prepared, first play start, completion, and errors with a code and
 * message.
 */
package com.zeus.ads.api.player.listener;

/**
 * Playback events of VideoPlayer.
 */
public interface VideoPlayListener {

    void onPrepared();

    void onPlayStart();

    void onCompletion();

    void onError(int code, String errorMessage);
}
