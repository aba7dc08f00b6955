/*
 * A bottom bar of four tab containers, inflated from layout_bottom_tab into this LinearLayout.
 * Both a click and setCheckIndex first clear every tab, then mark one tab by setting the selected
 * state on its children. A click also reports the tab's index to the registered listener. The home
 * tab is index 0 and the mine tab is index 1.
 */
package com.pellarix.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pellarix.teacher.R;

public class BottomTabLayout extends LinearLayout implements View.OnClickListener {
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

    void init() {
        // Passing this as parent attaches the inflated tabs as children, so they can be found by
        // id once inflation finishes.
        inflate(getContext(), R.layout.layout_bottom_tab, this);
    }

    LinearLayout ll_tab_home;
    LinearLayout ll_tab_send;
    LinearLayout ll_tab_message;
    LinearLayout ll_tab_mine;
    View currentCheckView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when this view is inflated from XML. A bar built in code keeps
        // these fields null, and the setOnClickListener calls below would throw.
        ll_tab_home = findViewById(R.id.ll_tab_home);
        ll_tab_send = findViewById(R.id.ll_tab_send);
        ll_tab_message = findViewById(R.id.ll_tab_message);
        ll_tab_mine = findViewById(R.id.ll_tab_mine);

        ll_tab_home.setOnClickListener(this);
        ll_tab_send.setOnClickListener(this);
        ll_tab_message.setOnClickListener(this);
        ll_tab_mine.setOnClickListener(this);
    }

    public interface BottomTabCheckListem {
        /**
         * Receives 0 for the home tab and 1 for the mine tab.
         */
        void onCheck(int index);
        void onClick(int index);
    }

    BottomTabCheckListem bottomTabCheckListem;

    public void setOnTabCheck(BottomTabCheckListem bottomTabCheckListem) {
        this.bottomTabCheckListem = bottomTabCheckListem;
    }


    @Override
    public void onClick(View v) {
        // Without a listener, a click does not change the selection state either.
        if (null == bottomTabCheckListem) {
            return;
        }

        clearCheckLayout();
        // Only the home and mine ids have cases here.
        switch (v.getId()) {
            case R.id.ll_tab_home:
                bottomTabCheckListem.onCheck(0);
                checkLayout(ll_tab_home, true);
                break;

            case R.id.ll_tab_mine:
                bottomTabCheckListem.onCheck(1);
                checkLayout(ll_tab_mine, true);
                break;

        }
    }

    public void clearCheckLayout() {
        checkLayout(ll_tab_home, false);
        checkLayout(ll_tab_send, false);
        checkLayout(ll_tab_message, false);
        checkLayout(ll_tab_mine, false);
    }

    /**
     * Sets the selected state on each direct child of the container, so selector drawables on the
     * tab's icon and label switch together.
     */
    public void checkLayout(LinearLayout linearLayout, boolean isCheck) {
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            linearLayout.getChildAt(i).setSelected(isCheck);
        }
    }


    /**
     * Applies the same clearing and marking as a click but never calls the listener. Any index
     * other than 0 or 1 leaves every tab unselected.
     */
    public void setCheckIndex(int selectIndex) {

        clearCheckLayout();

        switch (selectIndex) {
            case 0:
                checkLayout(ll_tab_home, true);
                break;
            case 1:
                checkLayout(ll_tab_mine, true);
                break;
        }
    }
}
