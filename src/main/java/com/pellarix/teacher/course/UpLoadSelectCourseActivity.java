/*
 * Offers a choice of course type to upload. initView sets the icon and title of three tiles that
 * share the child ids icon and title, and initData sets the screen title. initListener wires the
 * back icon, the offline tile to PublishOfflineCourseActivity and the online tile to
 * GotoPublishOnlineCourseActivity. Each publish screen is started without extras, with this screen
 * kept beneath it.
 */
package com.pellarix.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.base.BaseActivity;
import com.pellarix.teacher.course.publish.GotoPublishOnlineCourseActivity;
import com.pellarix.teacher.course.publish.PublishOfflineCourseActivity;

public class UpLoadSelectCourseActivity extends BaseActivity {
  @Override
  public void initAfterConfig() {
    colorPrimary = getResources().getColor(R.color.colorPrimary);
    colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setOpenWhiteStatusBar(true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_upload_course);
    initView();
    initListener();
    initData();
  }

  private void initView() {
    // Each tile is looked up first and its child second, because all three tiles use the same
    // child ids; a direct findViewById(R.id.icon) on the activity would return only the first
    // match it finds.
    ImageView offlineIcon = (ImageView) findViewById(R.id.offlineCourse).findViewById(R.id.icon);
    ImageView onlineIcon = (ImageView) findViewById(R.id.onlineCourse).findViewById(R.id.icon);
    offlineIcon.setImageResource(R.mipmap.ic_offline_course);
    onlineIcon.setImageResource(R.mipmap.ic_online_course);
    ImageView enterSchoolServiceIcon = (ImageView) findViewById(R.id.enterSchoolService).findViewById(R.id.icon);
    // The enter-school tile uses the same icon resource as the offline tile, so only its title
    // tells the two apart.
    enterSchoolServiceIcon.setImageResource(R.mipmap.ic_offline_course);

    TextView offlineTitle = (TextView) findViewById(R.id.offlineCourse).findViewById(R.id.title);
    TextView onlineTitle = (TextView) findViewById(R.id.onlineCourse).findViewById(R.id.title);
    onlineTitle.setText("上传在线视频课程");
    offlineTitle.setText("上传线下体验课");

    TextView enterSchoolServiceTitle = (TextView) findViewById(R.id.enterSchoolService).findViewById(R.id.title);
    enterSchoolServiceTitle.setText("提供进校服务");

  }

  private void initData() {
    TextView title_center = (TextView) findViewById(R.id.title_center);
    title_center.setText("上传课程");
  }

  /**
   * Back simply finishes this screen. The tile clicks start new activities without calling finish,
   * so leaving a publish screen returns here.
   */
  private void initListener() {
    findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    //上传线下体验课
    findViewById(R.id.offlineCourse).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(UpLoadSelectCourseActivity.this, PublishOfflineCourseActivity.class);
        startActivity(intent);
      }
    });

    //上传视频课程
    findViewById(R.id.onlineCourse).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(UpLoadSelectCourseActivity.this, GotoPublishOnlineCourseActivity.class);
        startActivity(intent);
      }
    });
  }
}
