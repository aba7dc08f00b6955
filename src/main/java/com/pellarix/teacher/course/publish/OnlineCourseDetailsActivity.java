/*
 * Shows a course details screen with a video player view at the top and a sideways-scrolling list
 * of section labels below a title bar whose back icon closes the screen. onCreate runs initView
 * before initListener because initListener attaches a progress listener to video_track, which
 * initView looks up. The player is controlled through VideoPlayerManager.getInstance(), and the
 * activity's resume, pause and destroy callbacks are forwarded to it. The progress listener pauses
 * playback once the played and total times match in whole seconds.
 */
package com.pellarix.teacher.course.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.R;
import com.pellarix.teacher.adapter.CourseSectionListAdapter;
import com.pellarix.teacher.base.BaseActivity;
import com.video.player.lib.listener.OnVideoEventListener;
import com.video.player.lib.manager.VideoPlayerManager;
import com.video.player.lib.view.VideoPlayerTrackView;

import java.util.ArrayList;
import java.util.List;

public class OnlineCourseDetailsActivity extends BaseActivity {

    private RecyclerView course_section_recyclerView;
    private CourseSectionListAdapter sectionAdatper;

    @Override
    public void initAfterConfig() {
        // Fills the color fields inherited from BaseActivity with this app's primary colors.
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        colorPrimaryDark = getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        setOpenWhiteStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course_details);
        // Order matters: initListener dereferences video_track, which is only assigned inside
        // initView.
        initView();
        initListener();
        initData();
    }

    /**
     * Assigned in initView and used by initListener and play.
     */
    VideoPlayerTrackView video_track;

    private void initView() {
        video_track = findViewById(R.id.video_track);
        video_track.setVisibility(View.VISIBLE);
        findViewById(R.id.head_icon).setVisibility(View.GONE);

        course_section_recyclerView = findViewById(R.id.course_section_recyclerView);
        course_section_recyclerView.setFocusableInTouchMode(false);
        course_section_recyclerView.requestFocus();

        sectionAdatper = new CourseSectionListAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Horizontal orientation makes the section labels scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        course_section_recyclerView.setLayoutManager(layoutManager);
        course_section_recyclerView.setAdapter(sectionAdatper);

        sectionAdatper.setOnItemClickListener(new CourseSectionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String sectionId) {

            }
        });

        // Six labels alternating between two strings are handed to the adapter as the list
        // contents.
        List<String> sectionList = new ArrayList<>();
        sectionList.add("舞蹈培训");
        sectionList.add("美术培训");
        sectionList.add("舞蹈培训");
        sectionList.add("美术培训");
        sectionList.add("舞蹈培训");
        sectionList.add("美术培训");

        sectionAdatper.setData(sectionList);

    }


    private void initData() {
        TextView center = findViewById(R.id.title_center);
        center.setText("课程详情");
    }

    private void initListener() {
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineCourseDetailsActivity.this.finish();
            }
        });
        video_track.setOnVideoEventListener(new OnVideoEventListener() {
            @Override
            public void onPlayerStatus(int status) {
                super.onPlayerStatus(status);
            }

            @Override
            public void onPlayingPresent(long duration, long totalDuration, int present) {
                super.onPlayingPresent(duration, totalDuration, present);
                // Pause once playback reaches the end
                if (duration / 1000 == totalDuration / 1000 && duration / 1000 > 0) {
                    // Both values are compared after integer division by 1000, so 59500 and 59999
                    // both give 59 and match; the > 0 check stops a match when both values are
                    // below 1000, such as 0 and 0 at start.
                    VideoPlayerManager.getInstance().onPause();
                }
            }
        });
    }

    /**
     * Loads the url and title into the player view and applies the orientation and global settings
     * before startPlayVideo, so playback begins with them in place.
     */
    private void play(String url, String title) {
        video_track.setDataSource(url, title);
        video_track.setScrrenOrientation(0);
        video_track.setGlobaEnable(false);
        video_track.startPlayVideo();
    }

    @Override
    protected void onResume() {
        // The manager is reached through getInstance rather than held in a field, so each
        // lifecycle call goes to the instance the player view uses.
        super.onResume();
        /**需要在Activity声明周期对应的地方调用该方法*/
        VideoPlayerManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        /**需要在Activity声明周期对应的地方调用该方法*/
        VideoPlayerManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // The base class is torn down first, then the player manager is told to release.
        super.onDestroy();
        /**需要在Activity声明周期对应的地方调用该方法*/
        VideoPlayerManager.getInstance().onDestroy();
    }

}
