package com.mx.velbetor.video.player;

/**
 * Callbacks a player fires when playback ends and when video appears.
 */
public interface EventListener {
    void onComplete();
    void onBufferComplete();
}
