/*
 * Opens each listed screen of the current generation with a signed-in user, then checks that three
 * rows of the messages tab each start their list screen, hosts the classroom feed tab with a
 * hand-built comment bar, and shows every dialog. The screen table drives the first loop: each row
 * is a screen class, then a text or view id that open receives, then optional alternating extra
 * names and values. The user must be set before the table is walked, and the feed's comment bar
 * must be supplied before the fragment is hosted.
 */
package com.pellarix.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import com.pellarix.teacher.classroom.ClassroomStytleHomeFragment;
import com.pellarix.teacher.dialogs.CopyConfirmDialog;
import com.pellarix.teacher.dialogs.EvaluationDimensionDialog;
import com.pellarix.teacher.dialogs.ParentYelpDialog;
import com.pellarix.teacher.dialogs.UploadMultiImageDialog;
import com.pellarix.teacher.dialogs.UploadWorksDialog;
import com.pellarix.teacher.dialogs.YelpDimensionDialog;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.grade.StuAttenBean;
import com.pellarix.teacher.message.ClassroomMessageListActivity;
import com.pellarix.teacher.message.SystermMessageListActivity;
import com.pellarix.teacher.mine.AppSettingActivity;
import com.pellarix.teacher.news.AppointmentCluesListActivity;
import com.pellarix.teacher.news.DelayServiceListActivity;
import com.pellarix.teacher.news.NewsHomeFragment;
import com.pellarix.teacher.news.TodoTaskListActivity;
import com.pellarix.teacher.scan.AppCaptureActivity;
import com.pellarix.teacher.student.ConfirmStudentAttendanceActivity;
import com.pellarix.teacher.student.SelectStudentActivity;
import com.pellarix.teacher.student.StudentFileActivity;
import com.pellarix.teacher.teacher.TeacherSelectListActivity;
import com.pellarix.teacher.update.VlockerUpdateDialog;
import com.pellarix.teacher.widget.TextEditTextView;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;
import com.pellarix.teacher.yelp.CreateYelpDimensionActivity;
import com.pellarix.teacher.yelp.PublishYelpActivity;
import com.pellarix.teacher.yelp.RollCallActivity;
import com.pellarix.teacher.yelp.RollCallDetailsActivity;
import com.pellarix.teacher.yelp.YelpInSchoolClassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import static com.pellarix.teacher.CurrentScreensTest.host;
import static com.pellarix.teacher.CurrentScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current generation's yelp, student, news, message, scan and settings screens open. */
public class MoreCurrentScreensTest extends AppTestBase {

    /**
     * The suppression covers the unchecked cast of each table row's first element to an activity
     * class.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void moreCurrentScreensOpen() {
        UserInfo user = new UserInfo();
        user.id = "u1";
        user.name = "王老师";
        user.token = "t1";
        // Signing in comes first so every screen opened below can already look this user up
        // through LoginAPI.
        LoginAPI.get().setUserInfo(user);

        // The beans as the attendance screen before it receives them from the backend.
        Gson gson = new Gson();
        // Gson fills the fields straight from JSON, so the beans need no constructor or setters;
        // only the fields named in the JSON are set from it.
        SchTimetableCourse course = gson.fromJson("{\"gradeId\":\"g1\",\"type\":\"ST_COURSE\"}", SchTimetableCourse.class);
        StuAttenBean absent = gson.fromJson("{\"studentId\":\"s1\",\"userName\":\"小明\",\"isSelect\":false}", StuAttenBean.class);
        // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list view, not an
        // ArrayList.
        ArrayList<StuAttenBean> students = new ArrayList<>(Arrays.asList(absent));
        // Rows have either two elements or two plus name/value pairs; for
        // ConfirmStudentAttendanceActivity the pairs are timetablecourse to course, selectday to a
        // date string and studentlists to students.
        Object[][] screens = {
                {YelpInSchoolClassActivity.class, "班级名称"},
                {PublishYelpActivity.class, R.id.input_content},
                {CreateYelpDimensionActivity.class, "创建表扬类型"},
                {RollCallActivity.class, "点名"},
                {RollCallDetailsActivity.class, "点名详情"},
                {ConfirmStudentAttendanceActivity.class, "小明", "timetablecourse", course, "selectday", "2024-03-01", "studentlists", students},
                {SelectStudentActivity.class, "选择学生"},
                {StudentFileActivity.class, "学生档案"},
                {DelayServiceListActivity.class, "延时服务"},
                {AppointmentCluesListActivity.class, "预约线索通知"},
                {TodoTaskListActivity.class, "暂无待办任务"},
                {TeacherSelectListActivity.class, "选择老师"},
                {ClassroomMessageListActivity.class, "消息中心"},
                {SystermMessageListActivity.class, "系统通知"},
                {AppSettingActivity.class, "设置"},
                {AppCaptureActivity.class, "扫一扫", "from", "loginCode"},
        };
        for (Object[] screen : screens) {
            // copyOfRange from index 2 to the row length yields an empty array for two-element
            // rows, so those screens open with no extras.
            Activity activity = open((Class<? extends Activity>) screen[0], screen[1], Arrays.copyOfRange(screen, 2, screen.length));
        }

        // The messages tab: its rows open the list screens, the system and praise rows the message lists.
        NewsHomeFragment news = host(new NewsHomeFragment());
        // rows and opened are parallel arrays: the click on rows[i] must start opened[i].
        int[] rows = {R.id.todo_tasks, R.id.sys_news, R.id.praise_comment};
        Class<?>[] opened = {TodoTaskListActivity.class, SystermMessageListActivity.class, ClassroomMessageListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Clicking through the fragment's own view means its listener decides which screen
            // starts, not the test.
            news.getView().findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns from the queue, so each pass
            // sees only the start caused by its own click; a click that starts nothing gives null
            // and fails here.
            assertEquals(opened[i].getName(), shadowOf(news.getActivity()).getNextStartedActivity().getComponent().getClassName());
        }

        // The classroom feed tab, with the comment bar its host supplies.
        AppCompatActivity context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LinearLayout commentBar = new LinearLayout(context);
        TextEditTextView input = new TextEditTextView(context);
        input.setId(R.id.et_comment);
        commentBar.addView(input);
        TextView send = new TextView(context);
        send.setId(R.id.tv_send_comment);
        commentBar.addView(send);
        ClassroomStytleHomeFragment feed = new ClassroomStytleHomeFragment();
        // The bar, holding views with ids et_comment and tv_send_comment, is handed over before
        // host attaches the fragment.
        feed.setLlComment(commentBar);
        host(feed);

        // Each dialog takes the plain activity as context, a no-op callback and a title; the
        // remaining arguments are the list, value, count or text each constructor asks for.
        Dialog[] dialogs = {
                new YelpDimensionDialog(context, () -> { }, "表扬", new ArrayList<>(Arrays.asList("认真听讲"))),
                new ParentYelpDialog(context, value -> { }, "家长点评", 4f),
                new EvaluationDimensionDialog(context, () -> { }, "评价", new ArrayList<>(Arrays.asList("积极发言"))),
                new UploadMultiImageDialog(context, () -> { }, "上传图片", 3),
                new UploadWorksDialog(context, () -> { }, "上传作品"),
                new CopyConfirmDialog(context, () -> { }, "复制", "https://example.com"),
        };
        for (Dialog dialog : dialogs) {
            dialog.show();
            // The simple class name is the failure message, so a dialog that did not show names
            // itself.
            assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
        }
        VlockerUpdateDialog update = new VlockerUpdateDialog(context);
        // The update dialog is shown through its own showDialog with the layout it is given rather
        // than through show().
        update.showDialog(R.layout.dialog_vlocker_update, 0, 0);
        assertTrue(update.isShowing());
    }
}
