/*
 * Renders video on a TextureView through a MyExoPlayer that exists only after init(), which setUri
 * calls after releasing the previous player through MediaPlayerFactory. Until then mPlayer is
 * null. The public playback wrappers check for this and do nothing, and the surface callbacks
 * cannot fire earlier because the listener is registered inside init. Each new player reports
 * video sizes back here, which runs the fitting step. A portrait video wider than the view resizes
 * the view through its RelativeLayout params, and every other case gets a centring, scaling
 * matrix. Touches are consumed, and a short tap goes to the click listener.
 */
package com.mx.velbetor.video.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.mx.velbetor.video.MediaPlayerFactory;
import com.mx.velbetor.video.player.BasePlayer;
import com.mx.velbetor.video.player.EventListener;
import com.mx.velbetor.video.player.MyExoPlayer;
import com.mx.velbetor.video.player.OnVideoSizeChangeListener;

public class ExoVideoView2 extends TextureView implements TextureView.SurfaceTextureListener, OnVideoSizeChangeListener {

    private MyExoPlayer mPlayer;

    /**
     * Kept from the constructor because the player is built later, in init().
     */
    private Context mContext;

    /**
     * Used only in the portrait space calculation, so it must be set before a size report arrives.
     */
    int padingbotton;

    public void setPading(int padingbotton){
        this.padingbotton = padingbotton;
    }

    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    /**
     * Each call builds a fresh player and points the surface listener at this view again;
     * releasing the old player is left to the caller, as setUri does.
     */
    public void init(){
        mPlayer = new MyExoPlayer();
        mPlayer.init(mContext);
        mPlayer.setOnVideoSizeChangeListener(this);
        setSurfaceTextureListener(this);
        // A texture that is already available gets no second callback, so the new player takes it
        // now.
        if (isAvailable()) {
            mPlayer.onSurfaceTextureAvailable(getSurfaceTexture());
        }
    }

    public BasePlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Reaches only the current player; this class does not pass the value on to the player a later
     * setUri builds.
     */
    public void setVolume(float volume) {
       if(mPlayer != null){
           mPlayer.setVolume(volume);
       }
    }

    /**
     * Like setVolume, this binds to the current player only, so a listener set before setUri is
     * not moved to the new player by this class.
     */
    public void setEventListener(EventListener eventListener){
        if(mPlayer != null){
            mPlayer.setEventListener(eventListener);
        }
    }

    /**
     * Order matters: the old player is released before init replaces mPlayer, and the uri goes to
     * the new player only after init has created it.
     */
    public void setUri(Uri uri){
        MediaPlayerFactory.getInstance().releasePlayer(mPlayer);
        init();
        mPlayer.setUri(uri);
    }

    public void start(){
        if(mPlayer != null){
            mPlayer.start();
        }
    }

    public void pause(){
        if(mPlayer != null){
            mPlayer.pause();
        }
    }

    public boolean isPlaying(){
        if(mPlayer != null){
            return mPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // mPlayer is set by the time this runs because the listener is only installed by init.
        mPlayer.onSurfaceTextureAvailable(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mPlayer.onSurfaceTextureDestroyed(surfaceTexture);
        // Returning false tells the TextureView not to release the SurfaceTexture itself after
        // this callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 按视频尺寸调整画面：竖屏视频超出宽度时改变布局，否则用矩阵居中缩放
     */
    private void updateTextureViewSizeCenterCrop(int videoWidth, int videoHeight) {
        int width = getWidth();
        int viewHeight = getHeight();

        int paddedHeight = viewHeight - padingbotton + getStatusBarHeight();

        if (videoWidth < videoHeight) {
            float sx = videoWidth / (float) videoHeight;
            float fullWidth = width;
            float fitHeight = fullWidth / sx;
            // This reduces to padingbotton minus the status bar height; a 1920 view with
            // padingbotton 200 and a 72 px bar gives 128.
            float availableHeight = viewHeight - paddedHeight;
            // Example: 720x1280 in a 1080-wide view gives sx 0.5625 and fitHeight 1920, above 128,
            // so the size stays 1080x1920 and the matrix branch runs.
            if (fitHeight > availableHeight) {
                width = (int) fullWidth;
                viewHeight = (int) fitHeight;
            } else {
                width = (int) (sx * availableHeight);
                viewHeight = (int) availableHeight;
            }
        }

        // Width exceeds the view only after the else branch above has scaled to availableHeight;
        // the view is then resized instead of transformed.
        if (videoWidth < videoHeight && width > getWidth()) {
            int w = (width - getWidth()) / 2;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
            if(lp != null) {
                lp.width = width;
                lp.height = viewHeight;
                lp.topMargin = getStatusBarHeight();
            }
            // layout() applies the new bounds at once below the status bar; the edited params only
            // take effect on a later layout pass.
            layout(0, getStatusBarHeight(), getWidth(), getStatusBarHeight() + viewHeight);
        } else {
            float sx = getWidth() / (float) videoWidth;
            Matrix matrix = new Matrix();
            //移动到屏幕中央
            matrix.preTranslate((getWidth()  - videoWidth) / 2, (getHeight()  - videoHeight) / 2);
            matrix.preScale(videoWidth / (float) getWidth(), videoHeight / (float) getHeight());

            // Example: 1920x1080 in a 1080x1920 view scales by 0.5625 to 1080x607, fitting the
            // width.
            if (videoWidth > videoHeight) {
                //如果宽度大就按宽度比例设置
                matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
            } else {
                // Portrait or square video takes the larger ratio so it covers the view and crops
                // the overflow; 720x1280 in 1080x1920 gives 1.5 and fills it exactly.
                float sy = getHeight() / (float) videoHeight;
                float maxScale = Math.max(sx, sy);
                matrix.postScale(maxScale, maxScale, getWidth() / 2, getHeight() / 2);
            }
            setTransform(matrix);
        }
        postInvalidate();
    }



    @Override
    public void onVideoSizeChanged(int width, int height) {
        updateTextureViewSizeCenterCrop(width, height);
    }

    private float startX;
    private float startY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float offsetX = Math.abs(event.getX() - startX);
                float offsetY = Math.abs(event.getY() - startY);
                float offset = Math.max(offsetX, offsetY);
                // Movement under 10 dp on both axes counts as a tap; at density 3 that is 30 px.
                if (offset < dp2px(getContext(), 10)) {
                    //点击事件
                    if (mClickListener != null) {
                        mClickListener.onClickVideo();
                    }
                }
        }
        // Returning true for every action keeps the gesture here so the ACTION_UP after
        // ACTION_DOWN is delivered.
        return true;
    }

    private onVideoClickListener mClickListener;


    public void setOnVideoClickListener(onVideoClickListener listener) {
        this.mClickListener = listener;
    }

    public interface onVideoClickListener {
        void onClickVideo();
    }


    public static int dp2px(Context context, float dpValue) {
        // The int cast truncates fractional pixel results.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());

    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        //获取status_bar_height资源的ID
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
