/*
 * Screen titled 课堂评价 that shows three CommAssessmentLayout sections, assessment, praise and
 * criticism, each filled from one string list for both its object and content rows. onCreate sets
 * the white status-bar flag, and initAfterConfig supplies the colours for BaseActivity. onCreate
 * then inflates the layout and reads a SchTimetableCourse and a day string from the intent. Last,
 * it wires the views, the back button and the title, in that order.
 */
package com.pellarix.teacher.classroom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.widget.CommAssessmentLayout;

import java.util.ArrayList;
import java.util.List;

public class ClassroomAssessmentActivity extends BaseActivity {
    private TextView saveBtn;
    private NestedScrollView refreshLayout;
    private CommAssessmentLayout assessment;
    private CommAssessmentLayout praise;
    private CommAssessmentLayout criticism;
    private SchTimetableCourse timetableCourse;
    private String mSelectDay;


    @Override
    public void initAfterConfig() {
        // Replaces the theme-attribute colours with colour resources; BaseActivity calls this
        // before immersive(), so these are the values the status bar uses.
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because BaseActivity styles the status bar there using
        // this flag.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classrooom_assessment);
        // getParcelableExtra and getStringExtra return null when the starting intent lacks the
        // timetablecourse or selectday extra.
        timetableCourse = getIntent().getParcelableExtra("timetablecourse");
        mSelectDay = getIntent().getStringExtra("selectday");
        initView();
        initListener();
        initData();
    }



    private void initView() {
        saveBtn = findViewById(R.id.save_btn);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The same twelve-entry list, four labels repeated three times, feeds both rows of all
        // three layouts, so editing it changes every row.
        List<String> list = new ArrayList<>();
        list.add("xx");
        list.add("aa");
        list.add("bb");
        list.add("cc");
        list.add("xx");
        list.add("aa");
        list.add("bb");
        list.add("cc");
        list.add("xx");
        list.add("aa");
        list.add("bb");
        list.add("cc");
        assessment = findViewById(R.id.assessment);
        // setObjDate and setContentDate each take a list and an item click listener; the listeners
        // given here take no action.
        assessment.setObjDate(list, new CommAssessmentLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int position) {
                
            }
        });
        assessment.setContentDate(list, new CommAssessmentLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int position) {

            }
        });

        praise = findViewById(R.id.praise);
        praise.setObjDate(list, new CommAssessmentLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int position) {

            }
        });
        praise.setContentDate(list, new CommAssessmentLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int position) {

            }
        });

        criticism = findViewById(R.id.criticism);
        criticism.setObjDate(list, new CommAssessmentLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int position) {

            }
        });
        criticism.setContentDate(list, new CommAssessmentLayout.OnItemClikListener() {
            @Override
            public void onItem(String content, int position) {

            }
        });
    }

    private void initData() {

        // Runs after setContentView, so findViewById can locate title_center.
        TextView tvTitle = findViewById(R.id.title_center);
        tvTitle.setText( "课堂评价");

    }

    private void initListener() {
        // The back icon only finishes the activity, which returns to the previous screen.
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
