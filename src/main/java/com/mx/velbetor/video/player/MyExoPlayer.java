/*
 * Wraps ExoPlayer's SimpleExoPlayer behind BasePlayer to play progressive video from a Uri. init
 * builds the player and registers this object for state and video events. setUri stores the Uri
 * and prepares at once only when auto-play is on. start waits for a surface by setting
 * startOnAvailable, which onSurfaceTextureAvailable consumes. The flags surfaceAvailable,
 * startOnAvailable and hasPrepared are shared across these methods, and release resets them. The
 * end of playback and the first rendered frame go to the EventListener, and size changes go to the
 * size listener.
 */
package com.mx.velbetor.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MyExoPlayer implements BasePlayer, ExoPlayer.EventListener, VideoListener  {
    private Uri mVideoUri;
    private boolean mAutoPlay;
    private boolean hasReleased;
    /**
     * Set by onSurfaceTextureAvailable and cleared by onSurfaceTextureDestroyed. start checks it
     * and defers while it is false.
     */
    private boolean surfaceAvailable;
    /**
     * Records a start requested before a surface existed. onSurfaceTextureAvailable replays it,
     * and release clears it.
     */
    private boolean startOnAvailable;
    /**
     * True once prepare has given a media source to the player. start and the surface callback
     * check it to avoid preparing again, and release resets it.
     */
    private boolean hasPrepared;
    private OnVideoSizeChangeListener mSizeListener;
    private boolean mLoop;
    private EventListener mEventListener;
    private long position;

    private SimpleExoPlayer mPlayer;
    /**
     * Kept across init and release, so a surface that arrived while no player existed is attached
     * when init runs.
     */
    private Surface mSurface;

    Context mContext;
    @Override
    public void init(Context context){
        hasReleased = false;
        mContext = context;
        Handler mainHandler = new Handler();

        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        // Create the player
        mPlayer =
                new SimpleExoPlayer.Builder(mContext).setTrackSelector(trackSelector).build();
        mPlayer.addListener(this);
        mPlayer.addVideoListener(this);
        // onSurfaceTextureAvailable may have run while mPlayer was null, either before init or
        // after release; its surface is attached to the new player here.
        if(mSurface != null)
            mPlayer.setVideoSurface(mSurface);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Before init or after release the call is ignored, so mAutoPlay keeps its old value.
        if(mPlayer == null)
            return;
        mAutoPlay = autoPlay;
        // With playWhenReady set, the player begins playing as soon as it is prepared and
        // buffered.
        mPlayer.setPlayWhenReady(mAutoPlay);
    }

    @Override
    public void setLoop(boolean loop) {
        // Only prepare reads this flag, so it must be set before prepare runs to take effect.
        mLoop = loop;
    }

    @Override
    public int getDuration() {
        // With no player this returns 1, not 0, so a caller dividing the position by it gets 0
        // rather than dividing by zero.
        if(mPlayer == null)
            return 1;
        // ExoPlayer reports milliseconds as a long, or C.TIME_UNSET (Long.MIN_VALUE + 1) while the
        // duration is unknown. The int cast turns that value into 1.
        return (int)mPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if(mPlayer == null)
            return 0;
        return (int)mPlayer.getCurrentPosition();
    }

    @Override
    public void setVolume(float volume) {
        if(mPlayer == null)
            return;
        mPlayer.setVolume(volume);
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
        if(mPlayer == null)
            return;
        // Without a surface the request is only remembered, and onSurfaceTextureAvailable calls
        // start again once one exists.
        if(!surfaceAvailable){
            startOnAvailable = true;
            return;
        }
        // After playback has ended, a new start rewinds to 0 so the video replays from the
        // beginning instead of staying at the end.
        if(mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED)
            mPlayer.seekTo(0);
        mPlayer.setPlayWhenReady(true);
        // Preparing after playWhenReady is set means playback begins as soon as the source is
        // ready. With no Uri set, prepare does nothing and hasPrepared stays false.
        if(!hasPrepared)
            prepare();
    }

    @Override
    public void pause() {
        if(mPlayer == null)
            return;
        mPlayer.setPlayWhenReady(false);
    }

    @Override
    public void prepare(){
        // Does nothing until both init and setUri have run.
        if(mPlayer == null || mVideoUri == null)
            return;
        // Set before the source is built, so start and the surface callback skip preparing again.
        hasPrepared = true;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Measures bandwidth during playback. Can be null if not required.
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(mContext,
                Util.getUserAgent(mContext, "com.pellarix.teacher"), bandwidthMeter);
        // This is the MediaSource representing the media to be played.
        ExtractorsFactory videoFactory = new DefaultExtractorsFactory();
        // No event handler or listener is given, so load errors reach this class only
        // through onPlayerError.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(
                dataSourceFactory, videoFactory).createMediaSource(mVideoUri);
        // Prepare the player with the source.
        if(mLoop){
            // LoopingMediaSource built with no count repeats the source over and over, so
            // STATE_ENDED and onComplete are not reached while looping.
            MediaSource loopingSource = new LoopingMediaSource(videoSource);
            mPlayer.prepare(loopingSource);
        }else{
            mPlayer.prepare(videoSource);
        }
    }

    @Override
    public void setUri(Uri uri) {
        // A null Uri, or a missing player, leaves the previous Uri in place.
        if(mPlayer == null || uri == null)
            return;
        mVideoUri = uri;
        // Without auto-play, loading waits for start or the surface callback.
        if(mAutoPlay)
            prepare();
    }

    @Override
    public void release() {
        // Only the first call after init acts; later calls find mPlayer null and do nothing.
        if(mPlayer != null){
            mPlayer.stop();
            // The surface is detached here, but mSurface is kept, so a later init reattaches it.
            mPlayer.clearVideoSurface();
            mPlayer.release();
            mPlayer = null;
            hasPrepared = false;
            startOnAvailable = false;
            // mVideoUri, mLoop and surfaceAvailable keep their values. After a new init, start can
            // prepare the same Uri again without another setUri.
            mAutoPlay = false;
            hasReleased = true;
        }
    }

    @Override
    public boolean isPlaying() {
        if(mPlayer == null)
            return false;
        // Playing means buffering or ready with playWhenReady set. For example, a player that is
        // ready but paused returns false, as do the idle and ended states.
        return mPlayer.getPlaybackState()!= ExoPlayer.STATE_ENDED && mPlayer.getPlaybackState() != ExoPlayer.STATE_IDLE && mPlayer.getPlayWhenReady();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        // The surface and the flag are recorded even with no player, so that init can attach the
        // surface later.
        mSurface = new Surface(surfaceTexture);
        surfaceAvailable = true;
        if(mPlayer == null)
            return;
        mPlayer.setVideoSurface(mSurface);
        // A start held back for the surface runs now. A paused player not yet prepared prepares
        // here so it loads once the surface exists; a player set to play is left as it is.
        if(startOnAvailable){
            startOnAvailable = false;
            start();
        }else if(!mPlayer.getPlayWhenReady() && !hasPrepared){
            prepare();
        }
        startOnAvailable = false;
    }

    @Override
    public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Only the flag is cleared; the player keeps the old Surface, and later starts wait for a
        // new texture.
        surfaceAvailable = false;
    }

    // ExoPlayer.EventListener
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // This callback also fires when only playWhenReady changes. Pausing after the end
        // therefore reports STATE_ENDED again and calls onComplete a second time.
        switch (playbackState){
            case ExoPlayer.STATE_BUFFERING:

                break;
            case ExoPlayer.STATE_ENDED:
                if(mEventListener != null)
                    mEventListener.onComplete();
                break;
            case ExoPlayer.STATE_READY:

                break;
            case ExoPlayer.STATE_IDLE:

                break;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are only printed; no listener hears about them, and the player falls back to the
        // idle state, where isPlaying is false.
        error.printStackTrace();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    // SimpleExoPlayer.VideoListener
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The rotation and pixel aspect ratio are dropped; only the width and height are passed
        // on.
        if(mSizeListener != null)
            mSizeListener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onRenderedFirstFrame() {
        // Fires after prepare, once the first frame reaches the surface; this is what
        // onBufferComplete signals for this player.
        if(mEventListener != null)
            mEventListener.onBufferComplete();
    }
}
