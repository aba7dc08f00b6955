/*
 * Plays one video whose URL and autoplay flag are passed as arguments through newInstaince.
 * onViewCreated sets up the player, a buffer/complete listener that toggles the play icon, and a
 * gesture detector in which a single tap toggles playback. While playing, a timer updates the
 * progress bar every 20 ms. The play state is saved on pause and resumed afterwards, and playback
 * starts or pauses as the fragment becomes visible or hidden. onDestroy stops the timer and
 * releases the player.
 */
package com.pellarix.teacher.homepages.message;

import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.mx.velbetor.video.player.EventListener;
import com.mx.velbetor.video.view.ExoVideoView;
import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.BasePageFragmenet;
import com.pellarix.teacher.homepages.dynamic.view.VideoProcessView;

import java.util.Timer;
import java.util.TimerTask;

public class MessageVideotemFragment extends BasePageFragmenet {

    ExoVideoView exoVideoView;
    ImageView   mPlay;
    /**
     * This is not live state: it records whether the player was playing at onPause, so that
     * onResume knows to restart.
     */
    boolean     isPlaying;
    /**
     * Set when the fragment becomes visible, so a hide only pauses after a show has happened.
     */
    boolean isFirst;
    private VideoProcessView mVideoProcessView;
    private Timer mPlayTimer;

    public static BasePageFragmenet newInstaince(String url,boolean isAuto){
        MessageVideotemFragment temFragment = new MessageVideotemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putBoolean("auto",isAuto);
        temFragment.setArguments(bundle);
        return temFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_preview_video,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPlay = view.findViewById(R.id.play);
        exoVideoView = view.findViewById(R.id.video);
        boolean isAuto = getArguments().getBoolean("auto");
        String url = getArguments().getString("url");
        // With autoplay on, playback starts at once; otherwise only the URI is set and playback
        // waits for a tap or for the fragment to become visible.
        if (isAuto){
            exoVideoView.getPlayer().setAutoPlay(true);
            exoVideoView.getPlayer().setUri(Uri.parse(url));
            exoVideoView.getPlayer().start();
        }else {
            exoVideoView.getPlayer().setUri(Uri.parse(url));
        }

        exoVideoView.getPlayer().setEventListener(new EventListener() {
            @Override
            public void onBufferComplete() {
                mPlay.setVisibility(View.GONE);
                setTimer();
            }

            @Override
            public void onComplete() {
                mPlay.setVisibility(View.VISIBLE);
                // The timer updates progress only while playing, so the end of the video sets 100
                // explicitly.
                mVideoProcessView.setCurrentPogress(100);
            }
        });
        GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep receiving the gesture, which
                // single-tap and double-tap detection need.
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Toast.makeText(getContext(), "双击点赞", Toast.LENGTH_SHORT).show();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only for a tap that is not part of a double tap, and switches between
                // pause and play along with the icon.
                if (exoVideoView.getPlayer().isPlaying()){
                    exoVideoView.getPlayer().pause();
                    mPlay.setVisibility(View.VISIBLE);
                }else {
                    exoVideoView.getPlayer().start();
                    mPlay.setVisibility(View.GONE);
                }
                return true;
            }
        };
        final GestureDetector gestureDetector = new GestureDetector(getContext(), onGestureListener);
        exoVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        mVideoProcessView = view.findViewById(R.id.video_process);
    }


    /**
     * Cancels any existing timer so only one runs. Ticks start after 100 ms and repeat every 20 ms
     * on the Timer thread, and each is posted to the UI thread. A tick is skipped once the
     * fragment is detached. Progress is the integer percent: at 1500 of 6000 ms it is
     * 1500*100/6000 = 25.
     */
    private void setTimer() {
        stopTimer();
        mPlayTimer = new Timer();
        mPlayTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getActivity()==null)return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (exoVideoView.getPlayer()!=null&&exoVideoView.getPlayer().isPlaying()){
                            int currentPosition = exoVideoView.getPlayer().getCurrentPosition();
                            int duration = exoVideoView.getPlayer().getDuration();
                            mVideoProcessView.setCurrentPogress((currentPosition * 100) / duration);
                        }
                    }
                });
            }
        }, 100, 20);
    }

    private void stopTimer() {
        if (mPlayTimer != null) {
            // A cancelled Timer cannot schedule new tasks, so the field is nulled and setTimer
            // builds a fresh one.
            mPlayTimer.cancel();
            mPlayTimer.purge();
            mPlayTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (exoVideoView != null && exoVideoView.getPlayer() != null){
            exoVideoView.getPlayer().release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only if the player is actually playing, and remembers that so onResume restarts
        // playback and the timer.
        if (exoVideoView != null && exoVideoView.getPlayer() != null
                && exoVideoView.getPlayer().isPlaying()) {
            exoVideoView.getPlayer().pause();
            stopTimer();
            isPlaying = true;
        } else {
            isPlaying = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPlaying && exoVideoView != null && exoVideoView.getPlayer() != null) {
            setTimer();
            exoVideoView.getPlayer().start();
            isPlaying = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            isFirst = true;
            if (exoVideoView != null){
                exoVideoView.getPlayer().start();
            }
        }else {
            if (isFirst){
                if (exoVideoView != null){
                    exoVideoView.getPlayer().pause();
                }
                isFirst = false;
            }
        }
    }
}
