/*
 * Loading overlay that fades in with a title and fades out to GONE, each over 250 ms. It expects
 * children with ids iv_loading and tv_title, which are looked up in onFinishInflate. If the title
 * view is missing, text updates are skipped. While visible it consumes every touch, so views
 * beneath it cannot be tapped.
 */
package com.pellarix.teacher.homepages.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;

public class LoadingLayout extends RelativeLayout {

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    LoadingView loadingView;
    AppCompatTextView tv_title;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingView = findViewById(R.id.iv_loading);
        tv_title = findViewById(R.id.tv_title);
    }

    public void show(String title){
        if (tv_title != null) {
            tv_title.setText(title);
        }
        // Resetting alpha to 0 before becoming visible makes the fade start from fully
        // transparent. setListener(null) drops the hide listener from the ViewPropertyAnimator
        // that animate() reuses, so this fade-in carries no listener that would set GONE when it
        // ends.
        clearAnimation();
        setAlpha(0f);
        this.setVisibility(View.VISIBLE);
        this.animate().alpha(1f).setDuration(250).setListener(null).start();
    }

    public void hide(){
        clearAnimation();
        // The fade-out starts from full opacity. GONE is set only once the fade to 0 ends, so the
        // overlay keeps blocking touches while it fades.
        setAlpha(1f);
        this.animate().alpha(0f).setDuration(250).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    public  void setProgress(int progress){
        if (tv_title != null) {
            // Replaces the title with an upload-progress message. For example, 42 produces the
            // prefix text followed by 42%.
            tv_title.setText("正在上传"+progress+"%");
        }
    }

    /**
     * Returning true consumes every touch that reaches this layout, which keeps taps from passing
     * through to views behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
