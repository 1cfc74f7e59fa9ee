/*
 * Stand-in for the KSY player SDK's KSYTextureView: a plain View; no video is decoded or drawn.
 * It keeps the player state the screen drives: setDataSource + prepareAsync (or reload) make it
 * prepared, and OnPreparedListener hears so on the main thread; start/pause play and pause a
 * prepared source; release drops the source and the listeners. A stream never ends here, so
 * OnCompletionListener is not called, and no info or error codes arise.
 */
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

public class KSYTextureView extends View implements IMediaPlayer {

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean screenOnWhilePlaying;
    private float bufferTimeMax;
    private int videoScalingMode;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            if (dataSource == null) {
                return;
            }
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(KSYTextureView.this);
            }
        }
    };

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
    }

    public void setBufferTimeMax(float seconds) {
        this.bufferTimeMax = seconds;
    }

    public void setVideoScalingMode(int mode) {
        this.videoScalingMode = mode;
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("no data source");
        }
        removeCallbacks(prepare);
        dataSource = path;
        prepared = false;
        playing = false;
    }

    public void prepareAsync() {
        removeCallbacks(prepare);
        post(prepare);
    }

    /** Plays the source again from the start; flushBuffer is kept for the caller's sake. */
    public void reload(String path, boolean flushBuffer) {
        if (path == null || path.length() == 0) {
            return;
        }
        removeCallbacks(prepare);
        dataSource = path;
        prepared = false;
        playing = false;
        post(prepare);
    }

    public boolean isPlayable() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        removeCallbacks(prepare);
        dataSource = null;
        prepared = false;
        playing = false;
        onPreparedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
        onErrorListener = null;
    }
}
