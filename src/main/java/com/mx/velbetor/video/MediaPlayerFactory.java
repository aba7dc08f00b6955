package com.mx.velbetor.video;

import com.mx.velbetor.video.player.MyExoPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaPlayerFactory {
    private static MediaPlayerFactory factory = new MediaPlayerFactory();
    private static final int THREAD_NUM = Runtime.getRuntime().availableProcessors();
    /**
     * The pool has one thread per CPU. Release runs off the caller's thread, so it may finish
     * after releasePlayer returns.
     */
    private ExecutorService mExecutorService = Executors.newScheduledThreadPool(THREAD_NUM);

    public static MediaPlayerFactory getInstance(){
        return factory;
    }

    public void releasePlayer(final MyExoPlayer player){
        // Null players are ignored.
        if(player == null)
            return;
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                player.release();
            }
        });
    }
}
