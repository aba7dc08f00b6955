package com.mx.velbetor.video.player;

/**
 * Receives the video's width and height whenever a player reports a size change.
 */
public interface OnVideoSizeChangeListener {
    void onVideoSizeChanged(int width, int height);
}
