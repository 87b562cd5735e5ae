/*
 * Drives one MediaPlayer through state kept in four flags: start sets the source and prepares
 * asynchronously, onPrepared plays unless pause came first, and resume or pause act only once
 * prepared. Listener calls report preparation, the first start, completion and errors; the
 * SurfaceHolder callbacks attach and detach the display as the surface comes and goes. After
 * release, every method that checks the player does nothing.
 */
package com.zeus.ads.api.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.ads.api.player.listener.VideoPlayListener;

/**
 * Plays one video (MediaPlayer) on a SurfaceView that fills the given container. start prepares the
 * path and plays once prepared, unless paused meanwhile; resume plays on where pause stopped.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    private MediaPlayer mMediaPlayer;
    private VideoPlayListener mPlayListener;
    private String mVideoPath;
    private boolean mPrepared;
    private boolean mPaused;
    private boolean mStarted;
    private boolean mCompleted;

    /**
     * The surface is added to the container first; the player gets its display only later, in
     * surfaceCreated, once the holder has a surface.
     */
    public VideoPlayer(Activity activity, FrameLayout container) {
        SurfaceView surfaceView = new SurfaceView(activity);
        surfaceView.getHolder().addCallback(this);
        container.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }

    public void setPlayListener(VideoPlayListener playListener) {
        mPlayListener = playListener;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    /**
     * Call once, after setVideoPath: setting a data source on a player that already has one throws
     * IllegalStateException, and any exception here is reported to the listener as code -1 instead
     * of being thrown.
     */
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mPlayListener != null) {
                mPlayListener.onError(-1, "can not play " + mVideoPath + ": " + e);
            }
        }
    }

    /**
     * Clears the pause flag first, so a resume before preparation ends still lets onPrepared start
     * playback; after completion it no longer restarts the video.
     */
    public void resume() {
        mPaused = false;
        if (mMediaPlayer != null && mPrepared && !mCompleted && !mMediaPlayer.isPlaying()) {
            play();
        }
    }

    /**
     * Setting the flag even before preparation keeps onPrepared from starting playback on its own.
     */
    public void pause() {
        mPaused = true;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void play() {
        mMediaPlayer.start();
        // mStarted makes onPlayStart fire only for the first play, not for each resume.
        if (!mStarted) {
            mStarted = true;
            if (mPlayListener != null) {
                mPlayListener.onPlayStart();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mPlayListener != null) {
            mPlayListener.onPrepared();
        }
        if (!mPaused && mMediaPlayer != null) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mCompleted = true;
        if (mPlayListener != null) {
            mPlayListener.onCompletion();
        }
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not go on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mPlayListener != null) {
            mPlayListener.onError(what, "media error, extra=" + extra);
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
