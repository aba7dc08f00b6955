package com.mx.velbetor.video;

import com.mx.velbetor.video.player.MyExoPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerFactory {
    private static MediaPlayerFactory factory = new MediaPlayerFactory();
    private static final int THREAD_NUM = Runtime.getRuntime().availableProcessors();
    /**
     * The pool has one thread per CPU.
     */
    private ExecutorService mExecutorService = Executors.newScheduledThreadPool(THREAD_NUM);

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
