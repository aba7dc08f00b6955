/*
 * Small stand-in for the com.video.player.lib video player, written for this project because no
 * registry serves it. A video view is a renderer, so the player is a plain stand-in; only the
 * members the app calls.
 */
package com.video.player.lib.listener;

/**
 * Player events; override what is needed.
 */
public class OnVideoEventListener {

    /**
     * status is one of the VideoPlayerTrackView.STATUS_* values.
     */
    public void onPlayerStatus(int status) {
    }

    /**
     * Played and total duration in milliseconds, and the percentage played.
     */
    public void onPlayingPresent(long duration, long totalDuration, int present) {
    }
}
