package com.mx.velbetor.video;

import com.mx.velbetor.video.player.MyExoPlayer;

public class MediaPlayerFactory {
    private static MediaPlayerFactory factory = new MediaPlayerFactory();

    public static MediaPlayerFactory getInstance(){
        return factory;
    }

    public void releasePlayer(final MyExoPlayer player){
        // Null players are ignored. The player is released on the caller's (UI) thread, the one
        // that creates and uses it, so no later call on it races the release.
        if(player == null)
            return;
        player.release();
    }
}
