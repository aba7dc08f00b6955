/*
 * A status panel that shows a spinner while loading, then an image with a message for no data or
 * no network. Its child views are looked up in onFinishInflate, so it must be inflated from a
 * layout containing them before any setter is called. Every show method ends in setStop, which
 * clears isLoading. That lets a tap on the panel reach OnLoadingListener.onFailure as a retry
 * request.
 */
package com.pellarix.teacher.homepages.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellarix.teacher.R;

public class LoadingView extends RelativeLayout {
    private boolean isLoading;
    private TextView mLoadingTip;
    private ProgressBar mProgressBar;
	private ImageView mImageTip;
	private OnLoadingListener onLoadingListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLoadingTip = (TextView) findViewById(R.id.tv_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mImageTip = (ImageView) findViewById(R.id.loading_img_tip);
        
        this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps while loading are ignored, so a retry cannot start over a running load.
				if (!isLoading&&onLoadingListener!=null) {
					onLoadingListener.onFailure();
				}
			}
		});
    }

    public boolean isLoading() {
		return isLoading;
	}
    
    public void setStart() {
		isLoading = true;
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadingTip.setText(R.string.loading_tip);
		// The tip image from an earlier result is hidden while the spinner shows the loading text.
		mImageTip.setVisibility(View.GONE);
	}

    public void setStop() {
		isLoading = false;
		// Only the spinner is hidden; the text and image are left for the show methods to set.
		mProgressBar.setVisibility(View.GONE);
	}
    
     public void showNoDataText(String message) {
    	mImageTip.setImageResource(R.drawable.no_data);
		mImageTip.setVisibility(View.VISIBLE);
		mLoadingTip.setText(message);
		setStop();
	}
    

    public void showNoData() {
    	mImageTip.setImageResource(R.drawable.no_data);
		mImageTip.setVisibility(View.VISIBLE);
		mLoadingTip.setText(R.string.loading_no_data);
		setStop();
	}
    
    /**
     * Same steps as showNoDataText.
     */
    public void showNoData(String message) {
        mImageTip.setImageResource(R.drawable.no_data);
        mImageTip.setVisibility(View.VISIBLE);
        mLoadingTip.setText(message);
        setStop();
    }

    public void showNetError() {
    	mImageTip.setImageResource(R.drawable.no_network);
		mImageTip.setVisibility(View.VISIBLE);
        mLoadingTip.setText(R.string.loading_no_network);
        setStop();
    }
    
    public interface OnLoadingListener {
    	void onFailure();
	}

	public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
		this.onLoadingListener = onLoadingListener;
	}
}
