/*
 * Robolectric smoke test that each activity of the older home area opens with the extras its code
 * reads, with every failure reported together instead of stopping at the first. signIn places a
 * UserInfo in LoginAPI for screens that read the current user, open builds an explicit Intent from
 * alternating keys and values, and assertEachShows launches each intent, lets the looper run and
 * notes any screen that throws, closes or shows nothing. The test then checks that the logo screen
 * starts the album picker on its own and stays open when the pick is cancelled.
 * OlderScreensTwoTest reuses signIn, open and assertEachShows.
 */
package com.pellarix.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.config.PictureConfig;
import com.pellarix.teacher.homepages.home.GradeCreateActivity;
import com.pellarix.teacher.homepages.home.GradeListActivity;
import com.pellarix.teacher.homepages.home.GradeOfficeActivity;
import com.pellarix.teacher.homepages.home.InviteStudentActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherCheckActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherGradeCheckActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherIntoGradeActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherIntoSchoolActivity;
import com.pellarix.teacher.homepages.home.LocationActivity;
import com.pellarix.teacher.homepages.home.LogoPickActivity;
import com.pellarix.teacher.homepages.home.PhoneVerificatActivity;
import com.pellarix.teacher.homepages.home.PublishActivity;
import com.pellarix.teacher.homepages.home.PublishChooseActivity;
import com.pellarix.teacher.homepages.home.SchoolCreateActivity;
import com.pellarix.teacher.homepages.home.SchoolHomeActivity;
import com.pellarix.teacher.homepages.home.SchoolOfficeActivity;
import com.pellarix.teacher.homepages.home.TeacherCaptureActivity;
import com.pellarix.teacher.homepages.home.TeacherChooseListActivity;
import com.pellarix.teacher.homepages.home.TeacherInfoActivity;
import com.pellarix.teacher.homepages.home.TeacherInfoChooseActivity;
import com.pellarix.teacher.homepages.home.TeacherListActivity;
import com.pellarix.teacher.homepages.home.TeacherQuanxianActivity;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.wxapi.LoginAPI;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Each activity of the older homepages/home opens with the extras its code reads. */
public class OlderScreensTest extends AppTestBase {

    /** A signed-in user with the profile the older screens read. */
    static void signIn() {
        // The profile fields are assigned directly, so this relies on a new UserInfo already
        // holding a profile object.
        UserInfo user = new UserInfo();
        user.token = "t";
        user.profile.uid = "7";
        user.profile.nickname = "王老师";
        user.profile.mobile = "13800000001";
        LoginAPI.get().setUserInfo(user);
    }

    static Intent open(Class<? extends Activity> screen, Object... extras) {
        // An explicit intent names its component, which assertEachShows reads for the screen's
        // name and class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            // Each value type goes to its own putExtra overload: an Integer is unboxed so the
            // screen reads an int extra, a Boolean a boolean, a Parcelable a parcelable, and
            // anything else is cast to String, so any other type fails with ClassCastException.
            if (v instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) v);
            else if (v instanceof android.os.Parcelable) intent.putExtra((String) extras[i], (android.os.Parcelable) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        return intent;
    }

    /**
     * Opens each screen and lists those that crash, close or show nothing. The backend answers
     * none of their calls, so they take their error path.
     */
    static void assertEachShows(Intent... screens) {
        // Failures are gathered rather than asserted one by one, so a single run lists every
        // broken screen.
        StringBuilder failures = new StringBuilder();
        for (Intent intent : screens) {
            // getShortClassName gives the name relative to the app package, for example
            // ".homepages.home.GradeListActivity".
            String name = intent.getComponent().getShortClassName();
            try {
                Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
                // Ten rounds of 100 ms main-looper time, each followed by a 20 ms real sleep, give
                // about one second of looper time and 200 ms of wall time, so results posted from
                // other threads have a chance to reach the looper before the checks.
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                ViewGroup content = activity.findViewById(android.R.id.content);
                // A finishing screen counts as closed; otherwise the content container must have a
                // first child that is VISIBLE, or the screen counts as showing nothing.
                if (activity.isFinishing()) failures.append(name).append(": closed\n");
                else if (content.getChildCount() == 0 || content.getChildAt(0).getVisibility() != View.VISIBLE) {
                    failures.append(name).append(": shows nothing\n");
                }
            } catch (Throwable e) {
                // Any Throwable is recorded, including assertion errors and a missing class from
                // activityClass; the trace keeps its first three frames plus every frame from
                // com.pellarix classes.
                failures.append(name).append(": ").append(e);
                StackTraceElement[] trace = e.getStackTrace();
                for (int i = 0; i < trace.length; i++) {
                    if (i < 3 || trace[i].getClassName().startsWith("com.pellarix")) failures.append("\n    at ").append(trace[i]);
                }
                failures.append('\n');
            }
        }
        // Comparing with the empty string makes the failure message the full list of broken
        // screens.
        assertEquals("", failures.toString());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The unchecked cast is needed because Class.forName returns Class<?>; an unknown
            // class becomes an AssertionError, which assertEachShows catches and records like any
            // other failure.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void olderHomeScreensOpen() {
        signIn();
        // The same teacher, with a relation to school 3, is the Parcelable teacherInfo extra for
        // both teacher-info screens.
        TeacherBean teacher = new TeacherBean();
        teacher.uid = "8";
        teacher.nickname = "李老师";
        teacher.relation = new HomeSchoolApiBean.RelationBean();
        teacher.relation.targetId = "3";
        teacher.relation.relation = TeacherBean.DUTY_TEACHER;
        teacher.relation.role = TeacherBean.ROLE_VIEW;
        assertEachShows(
                open(GradeCreateActivity.class, "schoolId", "3"),
                open(GradeListActivity.class, "schoolId", "3"),
                open(GradeOfficeActivity.class),
                open(InviteStudentActivity.class, "gradeId", "5"),
                open(InviteTeacherCheckActivity.class, "schoolId", "3", "qcode", "q1"),
                open(InviteTeacherGradeCheckActivity.class, "gradleId", "5", "qcode", "q1"),
                open(InviteTeacherIntoGradeActivity.class, "gradeId", "5"),
                open(InviteTeacherIntoSchoolActivity.class, "schoolId", "3"),
                open(LocationActivity.class),
                open(LogoPickActivity.class),
                open(PhoneVerificatActivity.class),
                open(PublishActivity.class, "gradeId", "5", "gradeTitle", "一班"),
                open(PublishChooseActivity.class, "gradeId", "5", "gradeTitle", "一班"),
                open(SchoolCreateActivity.class),
                open(SchoolHomeActivity.class, "schoolId", "3"),
                open(SchoolOfficeActivity.class),
                open(TeacherCaptureActivity.class),
                open(TeacherChooseListActivity.class, "schoolId", "3"),
                open(TeacherInfoActivity.class, "teacherInfo", teacher),
                open(TeacherInfoChooseActivity.class, "teacherInfo", teacher),
                open(TeacherListActivity.class, "schoolId", "3"),
                open(TeacherQuanxianActivity.class));

        // The album picker opens with the logo screen; cancelling it leaves the preset logos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogoPickActivity logos = Robolectric.buildActivity(LogoPickActivity.class).setup().get();
        // The picker must already have been started by setup, with no click; if nothing had been
        // started this would be null and the next line would throw.
        ShadowActivity.IntentForResult picker = shadowOf(logos).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        // The cancelled result carries no data intent.
        shadowOf(logos).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertFalse(logos.isFinishing());
    }
}
