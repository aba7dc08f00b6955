/*
 * Extends the zxing CaptureActivity for the teacher app and logs a scan analytics event on
 * creation. A decoded result with content "school" or "grade" opens the matching invite check deep
 * link, passing the id and qcode as query parameters. Any other content opens nothing, and the
 * scanner finishes in every case.
 */
package com.pellarix.teacher.homepages.home;

import android.os.Bundle;

import com.pellarix.analytics.AnalyticsUtils;
import com.pellarix.teacher.app.MineApplication;
import com.pellarix.teacher.util.RouteUtils;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class TeacherCaptureActivity extends CaptureActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 老师版 二维码扫描 [记录]
        AnalyticsUtils.pushEvent(MineApplication.getInstance(), "nsq_RichScan_click");
    }

    @Override
    public void onResultCall(String content,String id,String qcode) {
        switch (content) {
            case "school":
                RouteUtils.startActivity(this, "pellarix://teacher/inviteteacher/schoolcheck?schoolId=" + id + "&qcode=" + qcode);
                break;
            case "grade":
                RouteUtils.startActivity(this, "pellarix://teacher/inviteteacher/gradecheck?gradeId=" + id + "&qcode=" + qcode);
                break;
        }
        finish();
    }
}
