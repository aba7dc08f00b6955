package com.pellarix.teacher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pellarix.teacher.classroom.ClassroomAssessmentActivity;
import com.pellarix.teacher.course.DelayServiceCourseDetailsActivity;
import com.pellarix.teacher.homepages.MainActivity;
import com.pellarix.teacher.puch.TodayPuchActivity;
import com.pellarix.teacher.student.SelectStudentAttendanceActivity;
import com.pellarix.teacher.yelp.TimetableFeedbackActivity;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {
    /** Cells of a week page run Sunday first: cell 0 is Sunday (weekday 7), cell i is weekday i. */
    private final int today = LocalDate.now().getDayOfWeek().getValue() % 7;
    private final int nextDay = (today + 1) % 7;
    private final int emptyDay = (today + 2) % 7;

    /** Lunch, midday tutoring and the art course today; the coding course the next day only. */
    @Before
    public void timetableAroundToday() {
        editSeed(seed -> {
            for (JsonElement lesson : seed.getAsJsonArray("timetable")) {
                JsonArray days = new JsonArray();
                days.add(weekday("cs2".equals(string(lesson, "courseShipId")) ? nextDay : today));
                lesson.getAsJsonObject().add("weekdays", days);
            }
        });
    }

    private static int weekday(int cell) {
        return cell == 0 ? 7 : cell;
    }

    private static String string(JsonElement object, String key) {
        JsonElement value = ((JsonObject) object).get(key);
        return value == null ? null : value.getAsString();
    }

    /** The cells of the week page that holds today (its selected cell shows its solar mark). */
    private static ViewGroup currentWeek(View home) {
        List<View> marks = AppTestBase.findAll(home, R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5, R.id.s6, R.id.s7);
        for (View mark : marks) {
            if (mark.getVisibility() == View.VISIBLE) return (ViewGroup) mark.getParent().getParent();
        }
        throw new AssertionError("no selected day");
    }

    private View pick(MainActivity main, int cell) {
        View home = main.findViewById(R.id.fl_contain);
        currentWeek(home).getChildAt(cell).performClick();
        waitFor(() -> true);
        return home;
    }

    @Test
    public void daysTimetableAndPickingAnotherDay() {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        View home = pick(main, today);
        waitFor(() -> texts(home).contains("延时服务\n创意美术"));
        assertTrue(texts(home).contains("午餐"));
        assertTrue(texts(home).contains("午间辅导"));
        assertFalse(texts(home).contains("延时服务\n少儿编程"));

        pick(main, nextDay);
        waitFor(() -> texts(home).contains("延时服务\n少儿编程"));
        assertFalse(texts(home).contains("午餐"));

        pick(main, emptyDay);
        waitFor(() -> home.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        assertTrue(texts(home).contains("暂无数据"));
        assertFalse(texts(home).contains("延时服务\n少儿编程"));
    }

    @Test
    public void entryDetailOpensItsScreens() {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        View home = pick(main, today);
        waitFor(() -> texts(home).contains("查看课堂"));
        for (View button : findAll(home, R.id.table_btn)) {
            if (button.getVisibility() == View.VISIBLE) clickGated(button);
        }
        DelayServiceCourseDetailsActivity detail = next(main, DelayServiceCourseDetailsActivity.class);
        RecyclerView info = detail.findViewById(R.id.recyclerView);
        waitFor(() -> info.getAdapter().getItemCount() == 6);
        waitFor(() -> texts(info).contains("创意美术") && texts(info).contains("周明"));
        assertEquals("延时服务详情", ((TextView) detail.findViewById(R.id.title_center)).getText().toString());

        int[] buttons = {R.id.course_xskq, R.id.course_lsdk, R.id.course_ktpj, R.id.course_ktfk};
        Class<?>[] screens = {SelectStudentAttendanceActivity.class, TodayPuchActivity.class,
                ClassroomAssessmentActivity.class, TimetableFeedbackActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            detail.findViewById(buttons[i]).performClick();
            next(detail, screens[i].asSubclass(android.app.Activity.class));
        }
    }

    @Test
    public void classroomAssessmentShowsItsSections() {
        MainActivity main = loginWithPassword("13800000001", "zhou123");
        View home = pick(main, today);
        waitFor(() -> texts(home).contains("查看课堂"));
        for (View button : findAll(home, R.id.table_btn)) {
            if (button.getVisibility() == View.VISIBLE) clickGated(button);
        }
        DelayServiceCourseDetailsActivity detail = next(main, DelayServiceCourseDetailsActivity.class);
        detail.findViewById(R.id.course_ktpj).performClick();
        ClassroomAssessmentActivity assessment = next(detail, ClassroomAssessmentActivity.class);
        assertEquals("课堂评价", ((TextView) assessment.findViewById(R.id.title_center)).getText().toString());
        RecyclerView grid = assessment.findViewById(R.id.praise).findViewById(R.id.recycler_obj);
        assertEquals(12, grid.getAdapter().getItemCount());
    }
}
