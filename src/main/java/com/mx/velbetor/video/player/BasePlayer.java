/*
 * Common contract for the video players. init creates the engine, setUri and prepare load media,
 * and start and pause drive playback. The surface callbacks attach video output to a
 * SurfaceTexture, and release ends the player.
 */
package com.mx.velbetor.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;

public interface BasePlayer {
    void init(Context context);

    void setAutoPlay(boolean autoPlay);
    boolean getAutoPlay();
    boolean hasRelease();
    void setEventListener(EventListener eventListener);
    void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener);

    void start();
    void pause();

    void setVolume(float volume);

    void prepare();
    void setUri(Uri uri);
    void release();
    void setLoop(boolean loop);

    int getDuration();
    int getCurrentPosition();

    boolean isPlaying();

    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);

    void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);
}
