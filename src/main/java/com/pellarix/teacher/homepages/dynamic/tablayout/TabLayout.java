/*
 * A horizontally scrolling tab bar that keeps its Tab views inside a TabSlidingStrip, which also
 * draws the indicator. Styling is read once from XML attributes in the constructor, and newTab
 * copies it onto each tab, so width and text settings must be in place before tabs are created.
 * addTab registers the layout as each tab's selection listener. onTabSelected moves the enlarged,
 * possibly bold styling from the old tab to the new one, then either drives the linked ViewPager
 * or moves the indicator itself. With a ViewPager linked, its page-change callbacks move the
 * indicator and scroll the bar to keep the current tab centred.
 */
package com.pellarix.teacher.homepages.dynamic.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pellarix.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义TabLayout
 */
public class TabLayout extends HorizontalScrollView implements Tab.OnTabSelectListener {
    /**
     * tab集合
     */
    private List<Tab> mTabs = new ArrayList<>();
    /**
     * tab容器
     */
    private TabSlidingStrip mTabSlidingStrip;
    /**
     * 当前选中的tab
     */
    private Tab mSelectedTab;
    /**
     * 关联的viewPager
     */
    private ViewPager mViewPager;
    /**
     * 模式（自适应 or 等分）
     */
    private Mode mMode = Mode.SCROLLABLE;
    /**
     * tab宽
     */
    private int mTabWidth = LayoutParams.WRAP_CONTENT;
    /**
     * tab icon高度
     */
    private int mTabIconHeight;
    /**
     * tab icon宽度
     */
    private int mTabIconWidth;
    /**
     * 设置tab文本上下左右间隔
     */
    private int mTabTextMarginTop;
    /**
     * Bottom, left and right text margins in pixels, applied together with the top margin to every
     * tab that newTab creates.
     */
    private int mTabTextMarginBottom;
    private int mTabTextMarginLeft;
    private int mTabTextMarginRight;
    /**
     * tab文本大小
     */
    private int mTabTextSize;
    /**
     * 选中的tab文本大小
     */
    private int mTabTextSelectedSize;
    /**
     * 对齐方式
     */
    private int mGravity;
    /**
     * 文本是否加粗
     */
    private boolean mTextBold;
    /**
     * 当前选中的文本加粗
     */
    private boolean mSelectedBold;
    /**
     * tab与tab指示器之间的距离
     */
    private int mStripMargin;
    /**
     * tab文本颜色
     */
    private int mTabTextColorRes;
    /**
     * tab背景
     */
    private int mTabBackgroundRes;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setHorizontalScrollBarEnabled(false);//去掉滚动条
        setOverScrollMode(OVER_SCROLL_NEVER);//去掉水波纹
        // The strip must exist before initAttrs runs, because initAttrs passes the indicator
        // colour and sizes into it.
        mTabSlidingStrip = new TabSlidingStrip(context);
        addView(mTabSlidingStrip);

        //从属性中获取类型
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Each numeric index below is a position in the R.styleable.TabLayout array, and the
        // second argument is the fallback used when the layout does not set that attribute.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabLayout);
        int indicatorColor = typedArray.getColor(6, Color.BLUE);
        // Without attributes the indicator is 10dp wide and 2dp high, converted to pixels through
        // dpToPx.
        int indicatorWidth = typedArray.getDimensionPixelSize(8, dpToPx(context, 10));
        int indicatorHeight = typedArray.getDimensionPixelSize(7, dpToPx(context, 2));
        mTabSlidingStrip.setIndicatorColor(indicatorColor);
        mTabSlidingStrip.setIndicatorWidth(indicatorWidth);
        mTabSlidingStrip.setIndicatorHeight(indicatorHeight);
        // The tab width changes only when the attribute is present, so otherwise the WRAP_CONTENT
        // default stays.
        if (typedArray.hasValue(19)) {
            setTabWidth(typedArray.getDimensionPixelSize(19, LayoutParams.WRAP_CONTENT));
        }

        //tab图标宽、高
        mTabIconWidth = typedArray.getDimensionPixelSize(5, 0);
        mTabIconHeight = typedArray.getDimensionPixelSize(4, 0);

        //tab对齐方式
        mGravity = typedArray.getInt(2, -1);

        //tab选中的文本大小
        mTabTextSelectedSize = typedArray.getDimensionPixelSize(17, 10);
        //tab文本大小
        mTabTextSize = typedArray.getDimensionPixelSize(18, 10);
        //tab文本距离上下左右的距离
        mTabTextMarginTop = typedArray.getDimensionPixelSize(16, 0);
        mTabTextMarginBottom = typedArray.getDimensionPixelSize(13, 0);
        mTabTextMarginLeft = typedArray.getDimensionPixelSize(14, 0);
        mTabTextMarginRight = typedArray.getDimensionPixelSize(15, 0);
        //tab文本颜色
        mTabTextColorRes = typedArray.getResourceId(12, 0);
        //tab背景
        mTabBackgroundRes = typedArray.getResourceId(1, 0);
        //设置文本加粗
        mTextBold = typedArray.getBoolean(11, false);
        mSelectedBold = typedArray.getBoolean(9, false);
        //指示器与tab文本之间的距离
        mStripMargin = typedArray.getDimensionPixelOffset(10, 0);

        //设置mode
        int mode = typedArray.getInt(0, 1);
        // The fallback of 1 means a layout with no mode attribute ends up FIXED rather than the
        // SCROLLABLE field default; any value other than 0 or 1 keeps SCROLLABLE.
        switch (mode) {
            case 0:
                mMode = Mode.SCROLLABLE;
                break;
            case 1:
                mMode = Mode.FIXED;
                break;
            default:
                break;
        }
        // Recycling returns the TypedArray to the system pool, so no read may follow this line.
        typedArray.recycle();
    }

    /**
     * 新建一个tab
     *
     * @return Tab
     */
    public Tab newTab(String text) {
        // Each tab captures mTabWidth and the other style fields at creation time; changing them
        // later does not restyle tabs that already exist.
        Tab tab = new Tab(getContext(), text, mTabWidth, mTabIconHeight, mGravity, mTextBold, mTabBackgroundRes, mStripMargin);
        tab.setTextSize(mTabTextSize);
        tab.setTextMargin(mTabTextMarginLeft, mTabTextMarginTop, mTabTextMarginRight, mTabTextMarginBottom);
        // A resource id of 0 means no colour attribute was given, so the tab keeps its own text
        // colours.
        if (mTabTextColorRes != 0) tab.setTextColorStateList(mTabTextColorRes);
        return tab;
    }

    /**
     * 添加一个tab
     *
     * @param tab Tab
     */
    public void addTab(Tab tab) {
        mTabSlidingStrip.addView(tab);
        // The first tab added becomes mSelectedTab, with the indicator at 0 and the selected text
        // size and typeface.
        if (mTabs.isEmpty()) {
            mSelectedTab = tab;
            mSelectedTab.setSelected(true);//选中第一个tab
            mTabSlidingStrip.setIndicatorPosition(0);

            mSelectedTab.setTextSize(mTabTextSelectedSize);
            mSelectedTab.getTextView().setTypeface(mTextBold || mSelectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // The position is the tab's index in mTabs, taken before the add, so tabs added in turn
        // get 0, 1, 2 and report those to onTabSelected.
        tab.setPosition(mTabs.size());
        mTabs.add(tab);
        tab.setOnTabSelectListener(this);//设置tab选中状态监听
    }

    /**
     * 更新TAB文字
     *
     * @param position 位置
     * @param text     文字
     */
    public void updateTabText(int position, String text) {
        // The position must be a valid index into mTabs, otherwise List.get throws
        // IndexOutOfBoundsException.
        mTabs.get(position).getTextView().setText(text);
    }

    /**
     * 选中某个Tab
     *
     * @param position Tab位置
     */
    public void selectTab(int position) {
        // This only sets the tab's selected state; the text size, the typeface and mSelectedTab
        // are changed in onTabSelected.
        mTabs.get(position).setSelected(true);
    }

    /**
     * 设置模式为等分
     */
    public void setMode(Mode mode, int size) {
        if (mMode.equals(Mode.FIXED)) {
            // The screen width is split evenly, e.g. 1080 px over 4 pages gives 270 px per tab;
            // size must be non-zero.
            setTabWidth(getResources().getDisplayMetrics().widthPixels / size);
        }
    }

    /**
     * 设置tab的宽度
     *
     * @param width 宽度
     */
    public void setTabWidth(int width) {
        mTabWidth = width;
    }

    /**
     * 同ViewPager关联的方法。用的FragmentPagerAdapter
     *
     * @param viewPager ViewPager
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
        // This listener keeps the indicator and the scroll position in step with page swipes.
        viewPager.addOnPageChangeListener(new OnPageChangeListener());
        // Precondition: the pager already has an adapter, and that adapter is a
        // FragmentPagerAdapter; otherwise the cast or getCount fails.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        // The width is settled before any tab is created, because newTab copies mTabWidth.
        if (mMode == Mode.FIXED) {
            setMode(mMode, adapter.getCount());
        } else {
            setTabWidth(mTabWidth);
        }
        // 如果已有子视图
        if (mTabSlidingStrip.getChildCount() > 0) {
            // 如果子视图数量小于FragmentAdapter页面数量, 则添加
            if (mTabSlidingStrip.getChildCount() < adapter.getCount()) {
                // Only the missing tail is added, e.g. 2 existing tabs and 4 pages create tabs for
                // pages 2 and 3.
                for (int i = mTabSlidingStrip.getChildCount(); i < adapter.getCount(); i++) {
                    addTab(newTab(String.valueOf(adapter.getPageTitle(i))));
                }
            } else {
                // 如果子视图数量大于FragmentAdapter页面数量, 则移除
                while (mTabSlidingStrip.getChildCount() > adapter.getCount()) {
                    // Views are removed from the end, e.g. 5 tabs and 3 pages drops view 4 and
                    // then view 3.
                    mTabSlidingStrip.removeViewAt(mTabSlidingStrip.getChildCount() - 1);
                }
            }
            // 更新子视图(tab)的文字
            for (int i = 0; i < mTabSlidingStrip.getChildCount(); i++) {
                Tab tab = (Tab) mTabSlidingStrip.getChildAt(i);
                // The titles of all remaining tabs are refreshed from the adapter so that reused
                // tabs match their pages.
                tab.getTextView().setText(mViewPager.getAdapter().getPageTitle(i));
            }
            return;
        }
        // With an empty strip every page gets a new tab; String.valueOf turns a null page title
        // into the text "null".
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab(String.valueOf(adapter.getPageTitle(i))));
        }
    }

    public void setIndicatorColors(int[] colors) {
        this.mTabSlidingStrip.setIndicatorColors(colors);
    }

    /**
     * 移动某个控件，让这个控件出现在屏幕中央
     * 传入View的position
     */
    private void smoothScrollTo(int position) {
        // Scrolling happens only in SCROLLABLE mode.
        if (Mode.SCROLLABLE.equals(mMode)) {
            View view = mTabSlidingStrip.getChildAt(position);
            // This centres the tab: its left edge plus half the width difference, e.g. left 300,
            // tab 100 and bar 400 give 300 + (100 - 400) / 2 = 150, then an extra 11dp shift.
            int scrollX = view.getLeft() + (view.getWidth() - getWidth()) / 2 + dpToPx(getContext(), 11);
            int scrollY = getScrollY();
            smoothScrollTo(scrollX, scrollY);
        }
    }

    /**
     * 移动某个控件，让这个控件出现在屏幕中央
     * 传入View的position，和positionOffset
     */
    private void smoothScrollTo(int position, float positionOffset) {
        if (Mode.SCROLLABLE.equals(mMode)) {
            View selectedChild = mTabSlidingStrip.getChildAt(position);
            // The last tab has no neighbour, so its next width counts as 0.
            View nextChild = position + 1 < mTabSlidingStrip.getChildCount()
                    ? mTabSlidingStrip.getChildAt(position + 1) : null;
            int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
            int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
            //计算出某个控件滑到另一个控件的位置时，移动的间距
            float offset = (selectedWidth + nextWidth) * positionOffset;
            //计算滚动到中间
            int scrollX = selectedChild.getLeft() + (int) ((offset + selectedChild.getWidth() - getWidth()) / 2.0F);
            scrollX += dpToPx(getContext(), 11);
            int scrollY = getScrollY();
            smoothScrollTo(scrollX, scrollY);
        }
    }

    @Override
    public void onTabSelected(Tab tab, int position) {
        // Selecting the current tab again does nothing, so neither the styling nor the pager is
        // touched.
        if (tab == mSelectedTab) {
            return;
        }
        //更改选中状态
        mSelectedTab.setSelected(false);
        mSelectedTab.setTextSize(mTabTextSize);
        mSelectedTab.getTextView().setTypeface(mTextBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mSelectedTab = tab;
        mSelectedTab.setTextSize(mTabTextSelectedSize);
        mSelectedTab.getTextView().setTypeface(mTextBold || mSelectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        //与viewPager联动
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        } else {
            mTabSlidingStrip.animateTo(position);
            smoothScrollTo(position);
        }
    }

    @Override
    public void onTabUnselected(Tab tab, int position) {
    }

    /**
     * The result is rounded to the nearest pixel, e.g. 11dp at density 2.75 is 30.25 and becomes
     * 30.
     */
    private int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    public class OnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // positionOffset grows from 0 toward 1 as the page moves toward position + 1, so the
            // indicator and the scroll follow the swipe continuously.
            mTabSlidingStrip.setIndicatorPosition(position, positionOffset);
            smoothScrollTo(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Tab selection is synced whenever the pager settles on a page, whether by a swipe or
            // by setCurrentItem.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * SCROLLABLE keeps the tab widths and scrolls the bar to centre the current tab; FIXED splits
     * the screen width evenly through setMode and skips the centring scroll.
     */
    public enum Mode {
        //自适应
        SCROLLABLE,
        //等分
        FIXED,
    }
}
