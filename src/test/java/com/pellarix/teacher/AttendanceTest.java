/*
 * Runs the attendance flow end to end against the stub backend, starting from today's art course.
 * It opens the student selection list, marks one student late with a reason through the reason
 * dialog, saves through the confirm dialog and checks the counts on the result screen. The second
 * test takes attendance, reopens the course from the same main screen, then checks the saved
 * record and the correction list. takeAttendance is shared by both and needs a details screen open
 * on today's course.
 */
package com.pellarix.teacher;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellarix.teacher.course.DelayServiceCourseDetailsActivity;
import com.pellarix.teacher.dialogs.AttendanceDialog;
import com.pellarix.teacher.dialogs.CommTextConfirmDialog;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.student.SelectStudentAttendanceActivity;
import com.pellarix.teacher.student.StudentAttendanceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AttendanceTest extends AppTestBase {

    /** The row of a student in the attendance list. */
    private static View row(View list, String name) {
        for (View title : findAll(list, R.id.title)) {
            // The row is found by an exact title match and is taken as the title's grandparent,
            // which also holds the select toggle.
            if (name.equals(((TextView) title).getText().toString())) return (View) title.getParent().getParent();
        }
        // Fails when no title matches the name exactly.
        throw new AssertionError("no row for " + name);
    }

    private static String value(StudentAttendanceActivity view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Takes today's attendance of the art course with 李想 late, as the screens do it. */
    private StudentAttendanceActivity takeAttendance(DelayServiceCourseDetailsActivity detail) {
        detail.findViewById(R.id.course_xskq).performClick();
        SelectStudentAttendanceActivity select = next(detail, SelectStudentAttendanceActivity.class);
        View list = select.findViewById(R.id.recyclerView);
        // Both student names arrive from the backend, so the test waits for them before reading
        // the count.
        waitFor(() -> texts(list).contains("李想") && texts(list).contains("陈晨"));
        assertEquals("2人", ((TextView) select.findViewById(R.id.grade_num)).getText().toString());

        row(list, "李想").findViewById(R.id.select).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason instanceof AttendanceDialog);
        // Submitting before a reason is entered shows a toast and leaves the dialog open.
        reason.findViewById(R.id.add_btn).performClick();
        assertEquals("请输入缺勤说明", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());
        // The cd option is chosen and a reason typed in. The second submit closes the dialog, and
        // the row then shows the late mark.
        reason.findViewById(R.id.cd).performClick();
        ((EditText) reason.findViewById(R.id.input_value)).setText("路上堵车");
        reason.findViewById(R.id.add_btn).performClick();
        assertFalse(reason.isShowing());
        waitFor(() -> texts(list).contains("迟到"));

        select.findViewById(R.id.save_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof CommTextConfirmDialog);
        confirm.findViewById(R.id.nickname_confirm).performClick();
        // The success toast comes only after the backend answers. By then the details screen must
        // be finishing.
        waitFor(() -> "学生考勤成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(detail.isFinishing());
        // The result screen is started from the selection screen, not from the details screen.
        return next(select, StudentAttendanceActivity.class);
    }

    @Test
    public void takeAttendanceWithAnAbsence() {
        StudentAttendanceActivity result = takeAttendance(openTodaysCourse());
        // With two students and one of them marked late, the three counts read 2, 1 and 1.
        assertEquals("2", value(result, R.id.ydrs_value));
        assertEquals("1", value(result, R.id.sdrs_value));
        assertEquals("1", value(result, R.id.wdrs_value));
        assertTrue(texts(result.findViewById(R.id.abs_layout)).contains("李想"));
    }

    @Test
    public void viewTakenAttendanceAndCorrectIt() {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        takeAttendance(openTodaysCourse(main));

        // Once a record exists, the same course button opens the record screen directly instead of
        // the selection list.
        DelayServiceCourseDetailsActivity detail = openTodaysCourse(main);
        detail.findViewById(R.id.course_xskq).performClick();
        StudentAttendanceActivity shown = next(detail, StudentAttendanceActivity.class);
        waitFor(() -> "1".equals(value(shown, R.id.wdrs_value)));
        assertEquals("2", value(shown, R.id.ydrs_value));
        assertTrue(texts(shown.findViewById(R.id.abs_layout)).contains("路上堵车"));

        assertEquals("修改考勤", value(shown, R.id.btn));
        shown.findViewById(R.id.btn).performClick();
        SelectStudentAttendanceActivity correct = next(shown, SelectStudentAttendanceActivity.class);
        View list = correct.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("路上堵车"));
        // The correction list loads the saved state: the late student's toggle is not selected and
        // the other student's toggle is.
        assertFalse(row(list, "李想").findViewById(R.id.select).isSelected());
        assertTrue(row(list, "陈晨").findViewById(R.id.select).isSelected());
    }
}
