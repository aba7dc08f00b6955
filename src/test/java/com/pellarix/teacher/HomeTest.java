/*
 * Checks the teacher's home timetable and the course detail screen under Robolectric. The first
 * test picks three days in turn (today, nextDay and emptyDay from the base class) on the same home
 * view and waits for each day's entries or for the empty state. The other tests open today's
 * course and check that each action button starts its own screen and that classroom assessment
 * shows its praise grid.
 */
package com.pellarix.teacher;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellarix.teacher.classroom.ClassroomAssessmentActivity;
import com.pellarix.teacher.course.DelayServiceCourseDetailsActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.puch.TodayPuchActivity;
import com.pellarix.teacher.student.SelectStudentAttendanceActivity;
import com.pellarix.teacher.yelp.TimetableFeedbackActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {
    @Test
    public void daysTimetableAndPickingAnotherDay() {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        // pick returns the home view; later picks reuse it, because the list is refilled in place.
        View home = pick(main, today);
        // The course type and name sit in one text, split by a newline.
        waitFor(() -> texts(home).contains("延时服务\n创意美术"));
        assertTrue(texts(home).contains("午餐"));
        assertTrue(texts(home).contains("午间辅导"));
        assertFalse(texts(home).contains("延时服务\n少儿编程"));

        pick(main, nextDay);
        waitFor(() -> texts(home).contains("延时服务\n少儿编程"));
        assertFalse(texts(home).contains("午餐"));

        pick(main, emptyDay);
        // An empty day shows the status view with its placeholder text instead of any entries.
        waitFor(() -> home.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        assertTrue(texts(home).contains("暂无数据"));
        assertFalse(texts(home).contains("延时服务\n少儿编程"));
    }

    @Test
    public void entryDetailOpensItsScreens() {
        DelayServiceCourseDetailsActivity detail = openTodaysCourse();
        RecyclerView info = detail.findViewById(R.id.recyclerView);
        waitFor(() -> info.getAdapter().getItemCount() == 6);
        waitFor(() -> texts(info).contains("创意美术") && texts(info).contains("周明"));
        assertEquals("延时服务详情", ((TextView) detail.findViewById(R.id.title_center)).getText().toString());

        // Parallel arrays: the button at index i must start the screen at index i.
        int[] buttons = {R.id.course_xskq, R.id.course_lsdk, R.id.course_ktpj, R.id.course_ktfk};
        Class<?>[] screens = {SelectStudentAttendanceActivity.class, TodayPuchActivity.class,
                ClassroomAssessmentActivity.class, TimetableFeedbackActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            detail.findViewById(buttons[i]).performClick();
            // asSubclass gives next the Activity type it needs, and every click is made on the
            // same detail screen.
            next(detail, screens[i].asSubclass(android.app.Activity.class));
        }
    }

    @Test
    public void classroomAssessmentShowsItsSections() {
        DelayServiceCourseDetailsActivity detail = openTodaysCourse();
        detail.findViewById(R.id.course_ktpj).performClick();
        ClassroomAssessmentActivity assessment = next(detail, ClassroomAssessmentActivity.class);
        assertEquals("课堂评价", ((TextView) assessment.findViewById(R.id.title_center)).getText().toString());
        RecyclerView grid = assessment.findViewById(R.id.praise).findViewById(R.id.recycler_obj);
        // The praise section's grid holds 12 items.
        assertEquals(12, grid.getAdapter().getItemCount());
    }
}
