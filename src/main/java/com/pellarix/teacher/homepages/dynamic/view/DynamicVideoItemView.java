/*
 * Shows one video of a post in a list row and plays or pauses it, both from taps and from events
 * of the shared DynamicAutoPlayObservable. While attached to a window the view is registered as an
 * observer. Each event either stops it or, if the row sits within a vertical band of the window,
 * starts muted playback. onFinishInflate must have run before setData, because setData uses the
 * player and buttons found there.
 */
package com.pellarix.teacher.homepages.dynamic.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mx.velbetor.video.player.EventListener;
import com.mx.velbetor.video.view.ExoVideoView2;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.dynamic.dyobser.DynamicAutoPlayObservable;
import com.pellarix.teacher.homepages.dynamic.dyobser.ObserverEvent;
import com.pellarix.teacher.homepages.dynamic.listener.DynamicEventListener;

import java.util.Observable;
import java.util.Observer;

public class DynamicVideoItemView extends FrameLayout implements Observer {
    ExoVideoView2 exoVideoView = null;
    ImageView mPlay;
    /**
     * Tag of the first autoplay event that started this view; once set, only events with the same
     * tag start it.
     */
    String tag;
    private ProgressBar mProBar;

    private DynamicBean mData;
    int[] firstLocation = new int[2];
    private int maxHeight;
    private int minHeight;

    public DynamicVideoItemView(Context context) {
        super(context);
    }

    public DynamicVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        exoVideoView = (ExoVideoView2) findViewById(R.id.dynamic_list_video);
        mPlay = (ImageView) findViewById(R.id.dynamic_list_play);
        mProBar = (ProgressBar) findViewById(R.id.progressBar);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        minHeight = (int) (displayMetrics.density * 60);
        // Autoplay band in window pixels, from 60dp down to screen height less screen width; at
        // density 3 on a 1080x1920 screen that is 180 to 840.
        maxHeight = displayMetrics.heightPixels - displayMetrics.widthPixels;
    }

    public void setData(final DynamicEventListener eventListener, final DynamicBean data) {
        mData = data;
        // Only the first file of the post is played.
        exoVideoView.setUri(Uri.parse(data.fileList.get(0).fileUrl));
        // Does not play here; in-band autoplay goes through start(), which mutes.
        stop();
        // The progress bar stays until the player reports buffering complete, which also hides the
        // play button.
        mProBar.setVisibility(View.VISIBLE);
        exoVideoView.setEventListener(new EventListener() {
            @Override
            public void onBufferComplete() {
                mPlay.setVisibility(View.GONE);
                mProBar.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
                mPlay.setVisibility(View.VISIBLE);
            }
        });
        mPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exoVideoView.isPlaying()) {
                    exoVideoView.pause();
                } else {
                    exoVideoView.start();
                    mPlay.setVisibility(View.GONE);
                }
            }
        });
        exoVideoView.setOnVideoClickListener(new ExoVideoView2.onVideoClickListener() {
            @Override
            public void onClickVideo() {
                if (eventListener != null) {
                    // Playback is paused before the listener is told, and only when a listener is
                    // set.
                    stop();
                    eventListener.onVideoViewClick(data);
                }
            }
        });

    }

    public void start() {
        if (exoVideoView != null) {
            exoVideoView.setVolume(0);
            exoVideoView.start();
            mPlay.setVisibility(View.GONE);
        }
    }

    public void stop() {
        if (exoVideoView != null && exoVideoView.isPlaying()) {
            exoVideoView.pause();
            mPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DynamicAutoPlayObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DynamicAutoPlayObservable.getInstance().deleteObserver(this);
        // Stopping after unregistering means a detached row neither keeps playing nor receives
        // further events.
        stop();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            ObserverEvent event = (ObserverEvent) arg;
            // An event id of "-1" stops this view whatever its position or tag.
            if ("-1".equals(event.id)) {
                stop();
            } else if (mData != null) {
                getLocationInWindow(firstLocation);
                // With the example band, a row whose top is at y 500 plays, and one at 900 or 100
                // is stopped.
                if (firstLocation[1] >= minHeight && firstLocation[1] <= maxHeight) {
                    if (TextUtils.isEmpty(tag) || tag.equals(event.tag)) {
                        start();
                        tag = event.tag;
                    } else {
                        stop();
                    }
                } else {
                    stop();
                }
            }
        }
    }
}
