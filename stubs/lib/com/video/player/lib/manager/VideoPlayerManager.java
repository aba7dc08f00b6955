/*
 * Small stand-in for the com.video.player.lib video player, written for this project because no
 * registry serves it. A video view is a renderer, so the player is a plain stand-in; only the
 * members the app calls.
 */
package com.video.player.lib.manager;

import com.video.player.lib.view.VideoPlayerTrackView;

/**
 * Holds the player view that last started playing and passes the activity's lifecycle to it.
 */
public class VideoPlayerManager {

    private static VideoPlayerManager sInstance;
    private VideoPlayerTrackView mPlayer;

    public static synchronized VideoPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new VideoPlayerManager();
        }
        return sInstance;
    }

    /**
     * Called by a player view when it starts; a previous player is stopped.
     */
    public void setPlayer(VideoPlayerTrackView player) {
        if (mPlayer != null && mPlayer != player) {
            mPlayer.release();
        }
        mPlayer = player;
    }

    public void onResume() {
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    public void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
