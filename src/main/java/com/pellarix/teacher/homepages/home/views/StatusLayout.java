/*
 * Shows an empty-data or no-network panel, made of an icon and a message, inflated from
 * layout_status. Its child views are looked up in onFinishInflate. So setNoData, setNoNet and
 * refresh need an inflated instance, such as one from getXml. Each of those three makes the panel
 * visible, and hide removes it from layout. Click listeners go only to the inner ll_clickable
 * view.
 */
package com.pellarix.teacher.homepages.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.homepages.home.beans.StatusBean;

public class StatusLayout extends RelativeLayout {
    AppCompatImageView iv_icon;
    AppCompatTextView  tv_title;
    LinearLayout       ll_clickable;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast holds only if layout_status has a StatusLayout as its root. attachToRoot is false,
     * so the caller must add the view itself.
     */
    public static StatusLayout getXml(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return (StatusLayout) inflater.inflate(R.layout.layout_status, parent, false);
    }

    // Clicks go to the inner clickable area instead of the whole layout
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Until inflation finishes, ll_clickable is null and the listener is dropped, so set
        // listeners after onFinishInflate.
        if (ll_clickable != null) {
            ll_clickable.setOnClickListener(l);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_icon = findViewById(R.id.iv_icon);
        tv_title = findViewById(R.id.tv_title);
        ll_clickable = findViewById(R.id.ll_clickable);
    }

    public void setNoData(String msg) {
        setVisibility(VISIBLE);
        iv_icon.setImageResource(R.mipmap.img_no_data);
        tv_title.setText(msg);
    }

    public void setNoNet(String msg) {
        setVisibility(VISIBLE);
        iv_icon.setImageResource(R.mipmap.img_no_net);
        tv_title.setText(msg);
    }

    public void refresh(StatusBean data) {
        setVisibility(VISIBLE);
        // A type of 0 means no data; any other value shows the no-network image.
        if (data.type == 0) {
            setNoData(data.msg);
        } else {
            setNoNet(data.msg);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no space.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
