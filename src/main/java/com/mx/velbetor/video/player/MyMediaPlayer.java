/*
 * Implements BasePlayer on Android's MediaPlayer. init creates the MediaPlayer and registers this
 * object for prepared, info and size events. setUri stores the Uri and loads it only when
 * auto-play is on. prepare loads asynchronously, so onPrepared later begins playback. When
 * auto-play is off, onPrepared starts the player and pauses it 20 ms later. release runs on a
 * separate new thread.
 */
package com.mx.velbetor.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

public class MyMediaPlayer implements BasePlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,MediaPlayer.OnVideoSizeChangedListener {
    private MediaPlayer mediaPlayer;
    private Uri mVideoUri;
    private boolean mAutoPlay;
    private boolean hasReleased;
    private OnVideoSizeChangeListener mSizeListener;
    private boolean mLoop;
    private EventListener mEventListener;

    private Surface mSurface;
    Context mContext;
    /**
     * Created in init on the calling thread's Looper; onPrepared posts its delayed pause through
     * it.
     */
    private Handler mHandler;
    @Override
    public void init(Context context){
        hasReleased = false;
        mContext = context;
        mHandler = new Handler();
        mediaPlayer = new MediaPlayer();
        // This looping setting is replaced by mLoop once prepare runs.
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if(mSurface != null)
            mediaPlayer.setSurface(mSurface);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Only stored here; setUri and onPrepared read it later.
        mAutoPlay = autoPlay;
    }

    @Override
    public boolean getAutoPlay() {
        return mAutoPlay;
    }

    @Override
    public boolean hasRelease() {
        return hasReleased;
    }

    @Override
    public void setEventListener(EventListener eventListener){
        mEventListener = eventListener;
    }

    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener){
        mSizeListener = listener;
    }

    @Override
    public void start() {
        if(mediaPlayer == null)
            return;
        // Plays only after media was loaded. setUri loads it only when auto-play is on; otherwise
        // prepare must be called first.
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        if(mediaPlayer == null)
            return;
        mediaPlayer.pause();
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public int getDuration() {
        if(mediaPlayer == null)
            return 1;
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if(mediaPlayer == null)
            return 0;
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void prepare() {
        try{
            // MediaPlayer accepts setDataSource only in its idle state, so a second prepare on the
            // same player throws, and the catch prints it.
            mediaPlayer.setDataSource(mContext,mVideoUri);
            mediaPlayer.prepareAsync();
            // Looping takes mLoop's value at the moment prepare runs.
            mediaPlayer.setLooping(mLoop);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setUri(Uri uri) {
        if(mediaPlayer == null || uri == null)
            return;
        mVideoUri = uri;
        if(mAutoPlay)
            prepare();
    }

    @Override
    public void release() {
        // Stop and release run on a new thread, so this method returns before the player is freed,
        // and hasRelease turns true only when that thread finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(mediaPlayer != null){
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mAutoPlay = false;
                        hasReleased = true;
                    }
                }catch (Exception e){

                }
            }
        }).start();
    }

    @Override
    public boolean isPlaying() {
        // The field is read once into a local, so a release on the other thread cannot null it
        // between the check and the call.
        MediaPlayer player = mediaPlayer;
        if(player == null)
            return false;
        return player.isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        mSurface = new Surface(surfaceTexture);
        // mSurface is kept so that init can attach it to a player created later.
        mediaPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        try {
            // With auto-play on, playback simply starts. Otherwise the player starts and then
            // pauses 20 ms later on mHandler's thread, leaving it paused just after the start.
            if(mAutoPlay) {
                mediaPlayer.start();
            }else {
                mediaPlayer.start();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            mediaPlayer.pause();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (mEventListener != null) {
            // From API 17, only MEDIA_INFO_VIDEO_RENDERING_START counts, since that constant
            // exists only from that level on. Before it, every info event calls onBufferComplete.
            if (Build.VERSION.SDK_INT >= 17) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mEventListener.onBufferComplete();
                }
            } else {
                mEventListener.onBufferComplete();
            }
        }
        // The end of buffering also reports onBufferComplete, so the listener may be called
        // several times in one playback.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mEventListener != null)
                mEventListener.onBufferComplete();
        }
        // Returning false tells MediaPlayer that the info event was not handled.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // Width and height are passed on unchanged.
        if(mSizeListener != null)
            mSizeListener.onVideoSizeChanged(width, height);
    }
}
