/*
 * Small stand-in for the com.video.player.lib video player, written for this project because no
 * registry serves it. A video view is a renderer, so this is a plain stand-in: a black box showing
 * the title and the player state, with the members the app calls. It decodes no video.
 */
package com.video.player.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.video.player.lib.listener.OnVideoEventListener;
import com.video.player.lib.manager.VideoPlayerManager;

public class VideoPlayerTrackView extends FrameLayout {

    public static final int STATUS_IDLE = 0;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_ERROR = 3;

    private final TextView mStateView;
    private OnVideoEventListener mListener;
    private String mUrl;
    private String mTitle;
    private int mOrientation;
    private boolean mGlobalEnable;
    private int mStatus = STATUS_IDLE;

    public VideoPlayerTrackView(Context context) {
        this(context, null);
    }

    public VideoPlayerTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        mStateView = new TextView(context);
        mStateView.setTextColor(Color.WHITE);
        mStateView.setGravity(Gravity.CENTER);
        addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showStatus();
    }

    public void setOnVideoEventListener(OnVideoEventListener listener) {
        mListener = listener;
    }

    public void setDataSource(String url, String title) {
        mUrl = url;
        mTitle = title;
        setStatus(STATUS_IDLE);
    }

    /**
     * 0 portrait, 1 landscape.
     */
    public void setScrrenOrientation(int orientation) {
        // The value is only stored; nothing in this stub reads it, whereas the library's player
        // acts on the orientation it is given.
        mOrientation = orientation;
    }

    /**
     * Whether the player may continue in a global (floating) window.
     */
    public void setGlobaEnable(boolean enable) {
        // The flag is only stored; this stub never opens a floating window, whereas the library's
        // player can continue in one when this is on.
        mGlobalEnable = enable;
    }

    public void startPlayVideo() {
        if (TextUtils.isEmpty(mUrl)) {
            setStatus(STATUS_ERROR);
            return;
        }
        VideoPlayerManager.getInstance().setPlayer(this);
        setStatus(STATUS_PLAYING);
    }

    public void resume() {
        if (mStatus == STATUS_PAUSE) {
            setStatus(STATUS_PLAYING);
        }
    }

    public void pause() {
        if (mStatus == STATUS_PLAYING) {
            setStatus(STATUS_PAUSE);
        }
    }

    public void release() {
        setStatus(STATUS_IDLE);
    }

    private void setStatus(int status) {
        mStatus = status;
        showStatus();
        if (mListener != null) {
            mListener.onPlayerStatus(status);
        }
    }

    private void showStatus() {
        String state;
        switch (mStatus) {
            case STATUS_PLAYING:
                state = "播放中";
                break;
            case STATUS_PAUSE:
                state = "已暂停";
                break;
            case STATUS_ERROR:
                state = "无法播放";
                break;
            default:
                state = "未播放";
                break;
        }
        mStateView.setText(TextUtils.isEmpty(mTitle) ? state : mTitle + "\n" + state);
    }
}
