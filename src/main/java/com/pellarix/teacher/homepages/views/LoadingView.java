/*
 * Plays a looping Lottie animation loaded from an asset, centred in the view and scaled to the
 * view's height. The composition arrives later through a listener, which builds the drawable,
 * requests a redraw on each frame and starts playback. Attaching to a window starts the animation
 * and detaching stops it. play and stop do nothing until the drawable exists. onDraw paints only
 * while the drawable is animating, so a stopped view shows nothing.
 */
package com.pellarix.teacher.homepages.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

public class LoadingView  extends View {

    LottieDrawable drawable = null;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // Loading is asynchronous, so drawable stays null and nothing is drawn until onResult
        // runs.
        LottieCompositionFactory.fromAsset(context, "lottie/690-loading.json").addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                initLottieDrawable(result);
            }
        });
    }

    private void initLottieDrawable(LottieComposition result) {
        drawable = new LottieDrawable();
        drawable.setComposition(result);
        // The animation loops until stop is called. Each frame update calls invalidate so that
        // onDraw paints the new frame.
        drawable.setRepeatCount(LottieDrawable.INFINITE);
        drawable.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        // Playback also starts here because the view may already be attached, in which case
        // onAttachedToWindow ran while drawable was still null.
        play();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null && drawable.isAnimating()) {

            int cWidth = getWidth();
            int cHeight = getHeight();

            int lWidth = drawable.getIntrinsicWidth();
            int lHeight = drawable.getIntrinsicHeight();

            // The intrinsic box is centred first, then scaled about its own centre by
            // cHeight/lHeight so its height fills the view. For example, a 200-pixel-tall view
            // with a 100-by-100 animation gives y = 50 and a scale of 2.
            int x = (getWidth() - lWidth) / 2;
            int y = (getHeight() - lHeight) / 2;

            // scale the animation to fill the view height
            float sc = (float)cHeight/(float)lHeight;

            // save and restore keep the translate and scale limited to this drawing, so later
            // drawing on the canvas is unaffected.
            canvas.save();
            canvas.translate(x,y);
            canvas.scale(sc,sc,lWidth/2,lHeight/2);
            drawable.draw(canvas);
            canvas.restore();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    /**
     * Stopping on detach halts the infinite loop and its per-frame invalidate calls while the view
     * is off screen. Reattaching resumes it through play.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void play() {
        if (drawable != null) {
            drawable.start();
        }
    }
    public void stop() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
