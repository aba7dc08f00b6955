/*
 * Inflates a bottom bar of four selectable tabs and a separate camera button, and reports taps to
 * one registered listener. A tab tap becomes an index from 0 to 3 that is passed to onCheck. That
 * tab is then marked by setting selected on each of its direct children. The camera button instead
 * reports its view id through onClick and leaves the selection as it is. setCheckIndex selects a
 * tab by index without notifying the listener. Taps do nothing until a listener is set through
 * setOnTabCheck.
 */
package com.pellarix.teacher.homepages.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.pellarix.teacher.R;

public class BottomTabLayout extends LinearLayout implements View.OnClickListener {

    LinearLayout ll_tab_home;
    LinearLayout ll_tab_dynamic;
    AppCompatImageView iv_tab_camera;
    LinearLayout ll_tab_message;
    LinearLayout ll_tab_mine;

    View currentCheckView;


    /**
     * Callback for taps. onCheck receives the tab index (home 0, dynamic 1, message 2, mine 3),
     * and onClick receives the camera button's view id.
     */
    public interface BottomTabCheckListem{
        /**
         * 点击事件
         * @param position 索引
         */
        void onCheck(int position);

        void onClick(int flag);
    }

    BottomTabCheckListem bottomTabCheckListem;

    public BottomTabLayout(Context context) {
        super(context);
        init();
    }

    public BottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init(){
        // Inflating with this layout as root attaches layout_bottom_tab's views as its own
        // children, so the later findViewById calls search this view's hierarchy.
        inflate(getContext(), R.layout.layout_bottom_tab,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ll_tab_home =  findViewById(R.id.ll_tab_home);
        ll_tab_dynamic =  findViewById(R.id.ll_tab_dynamic);
        iv_tab_camera =  findViewById(R.id.iv_tab_camera);
        ll_tab_message =  findViewById(R.id.ll_tab_message);
        ll_tab_mine =  findViewById(R.id.ll_tab_mine);


        ll_tab_home.setOnClickListener(this);
        ll_tab_dynamic.setOnClickListener(this);
        iv_tab_camera.setOnClickListener(this);
        ll_tab_message.setOnClickListener(this);
        ll_tab_mine.setOnClickListener(this);
    }

    public void setOnTabCheck(BottomTabCheckListem bottomTabCheckListem) {
        this.bottomTabCheckListem = bottomTabCheckListem;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, every tap is ignored, including the selection change.
        if (bottomTabCheckListem == null) {
            return;
        }
        if (currentCheckView == v) {
            return;
        }

        // The camera button is not a tab. It reports its view id rather than an index and keeps
        // the current selection.
        if (v.getId() == R.id.iv_tab_camera) {
            bottomTabCheckListem.onClick(v.getId());
            return;
        }

        // Every tab is cleared first so that exactly one ends up selected. The listener is
        // notified before the new tab's children are marked.
        clearCheckLayout();
        switch (v.getId()){
            case R.id.ll_tab_dynamic:
                bottomTabCheckListem.onCheck(1);
                checkLayout(ll_tab_dynamic,true);
                break;
            case R.id.ll_tab_home:
                bottomTabCheckListem.onCheck(0);
                checkLayout(ll_tab_home,true);
                break;
            case R.id.ll_tab_message:
                bottomTabCheckListem.onCheck(2);
                checkLayout(ll_tab_message,true);
                break;
            case R.id.ll_tab_mine:
                bottomTabCheckListem.onCheck(3);
                checkLayout(ll_tab_mine,true);
                break;
        }
    }

    public void clearCheckLayout(){
        checkLayout(ll_tab_home,false);
        checkLayout(ll_tab_dynamic,false);
        checkLayout(ll_tab_message,false);
        checkLayout(ll_tab_mine,false);
    }

    /**
     * Only the tab's direct children get the selected state, not the LinearLayout itself or deeper
     * descendants, so child drawables and text colors with selected states switch. flat is the
     * value to set.
     */
    public void checkLayout(LinearLayout layout,boolean flat){
        int size = layout.getChildCount();
        for (int i = 0; i < size; i++){
            layout.getChildAt(i).setSelected(flat);
        }
    }

    /**
     * Selects a tab without calling the listener. An index outside 0 to 3 clears every tab and
     * selects none.
     */
    public void setCheckIndex(int index){
        clearCheckLayout();
        switch (index){
            case 0:
                checkLayout(ll_tab_home,true);
                break;
            case 1:
                checkLayout(ll_tab_dynamic,true);
                break;
            case 2:
                checkLayout(ll_tab_message,true);
                break;
            case 3:
                checkLayout(ll_tab_mine,true);
                break;
        }
    }
}
