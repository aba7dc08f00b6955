/*
 * Builds one tab view: a vertical LinearLayout holding a single centered, single-line TextView,
 * with width, background and bottom padding fixed at construction. A click selects the tab. The
 * overridden setSelected reports only real state changes to the OnTabSelectListener, together with
 * the position stored by setPosition, so a container can react to both the old and the new tab.
 * Text size, colour list and margins can be changed later through the setters.
 */
package com.pellarix.teacher.homepages.dynamic.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * TabLayout 的一个标签: 一个居中的文本. 点击选中, 选中状态变化时通知 OnTabSelectListener.
 */
public class Tab extends LinearLayout implements View.OnClickListener {

    public interface OnTabSelectListener {
        void onTabSelected(Tab tab, int position);

        void onTabUnselected(Tab tab, int position);
    }

    private final TextView mTextView;
    private OnTabSelectListener mOnTabSelectListener;
    private int mPosition;

    /**
     * @param tabWidth      标签宽度(px 或 LayoutParams.WRAP_CONTENT)
     * @param contentHeight 文本所在行的最小高度(tabIconHeight), 0 不限制
     * @param gravity       标签内容的对齐方式, -1 为居中
     * @param textBold      文本加粗
     * @param backgroundRes 标签背景, 0 没有
     * @param stripMargin   文本与下方指示器的距离
     */
    public Tab(Context context, String text, int tabWidth, int contentHeight, int gravity, boolean textBold,
               int backgroundRes, int stripMargin) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(gravity == -1 ? Gravity.CENTER : gravity);
        // Height always matches the parent strip and only the width is configurable; WRAP_CONTENT
        // lets the tab size itself to its text.
        setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }
        // 指示器画在 TabSlidingStrip 底部, 底部留出 stripMargin
        setPadding(0, 0, 0, stripMargin);

        mTextView = new TextView(context);
        mTextView.setText(text);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setSingleLine(true);
        mTextView.setTypeface(textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        if (contentHeight > 0) {
            mTextView.setMinHeight(contentHeight);
        }
        addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(this);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.mOnTabSelectListener = listener;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * 文本大小, 单位 px
     */
    public void setTextSize(int px) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * 文本颜色, 一个 color state list 资源(选中/未选中两种颜色)
     */
    public void setTextColorStateList(int colorRes) {
        // The colour list follows the selected state, because setSelected on this LinearLayout
        // also passes the state down to the child TextView.
        mTextView.setTextColor(ContextCompat.getColorStateList(getContext(), colorRes));
    }

    public void setTextMargin(int left, int top, int right, int bottom) {
        // The cast holds because the constructor added the TextView with
        // LinearLayout.LayoutParams. setLayoutParams is called again so that the new margins cause
        // a relayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        mTextView.setLayoutParams(params);
    }

    /**
     * 状态变化时才通知监听, 已选中的再选中一次不重复通知
     */
    @Override
    public void setSelected(boolean selected) {
        // This must be computed before super.setSelected. Afterwards isSelected already reports
        // the new value, and changed would always be false.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (changed && mOnTabSelectListener != null) {
            if (selected) {
                mOnTabSelectListener.onTabSelected(this, mPosition);
            } else {
                mOnTabSelectListener.onTabUnselected(this, mPosition);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click never unselects a tab. Tapping a tab that is already selected triggers no
        // callback.
        setSelected(true);
    }
}
