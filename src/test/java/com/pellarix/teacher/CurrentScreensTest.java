/*
 * Robolectric tests that screens of the course, organisation, teacher, school and grade areas
 * launch, stay open and show an expected title or view. open turns alternating key/value arguments
 * into Intent extras, runs the activity through setup, lets 100 ms of main-looper time pass, then
 * checks the screen. host attaches a fragment to a bare AppCompatActivity and checks that it
 * reached resumed with a view. One test gives the offline-course form a cover whose file does not
 * exist and checks that the save button is locked during the save and unlocked after the failure
 * toast. The other walks a table of screens, adds checks for the teacher-details dialog and the
 * settling base-information step, then hosts the tab fragments and runs a video player through
 * init, prepare and release; OrganTempSingleton carries state between these steps.
 */
package com.pellarix.teacher;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mx.velbetor.video.player.MyExoPlayer;
import com.pellarix.teacher.course.CourseListActivity;
import com.pellarix.teacher.course.UpLoadSelectCourseActivity;
import com.pellarix.teacher.course.fragment.CourseListFragment;
import com.pellarix.teacher.course.publish.AddVideoCourseActivity;
import com.pellarix.teacher.course.publish.GotoPublishOnlineCourseActivity;
import com.pellarix.teacher.course.publish.InputCourseInformationActivity;
import com.pellarix.teacher.course.publish.OfflineCourseDetailsActivity;
import com.pellarix.teacher.course.publish.OnlineCourseDetailsActivity;
import com.pellarix.teacher.course.publish.PublishOfflineCourseActivity;
import com.pellarix.teacher.dialogs.HealthCertificateDialog;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.grades.ClassGradeDetailsActivity;
import com.pellarix.teacher.organ.OrgLocationActivity;
import com.pellarix.teacher.organ.RegisterOrganSuccessActivity;
import com.pellarix.teacher.organ.settled.OrganCompleteSettleInformationActivity;
import com.pellarix.teacher.organ.settled.OrganSettledBaseInformationActivity;
import com.pellarix.teacher.organ.settled.OrganSettledCategoryActivity;
import com.pellarix.teacher.organ.settled.OrganSettledIdCardActivity;
import com.pellarix.teacher.organ.settled.OrganSettledLicenceActivity;
import com.pellarix.teacher.organ.settled.OrganSettledMaterialActivity;
import com.pellarix.teacher.puch.SchoolPuchPageActivity;
import com.pellarix.teacher.school.SchoolHomeFragment;
import com.pellarix.teacher.school.SchoolListActivity;
import com.pellarix.teacher.teacher.AddOrganTeacherActivity;
import com.pellarix.teacher.teacher.OrganTeacherDetailsActivity;
import com.pellarix.teacher.teacher.OrganTeacherListActivity;
import com.pellarix.teacher.teacher.fragment.TeacherAttendClassFragment;
import com.pellarix.teacher.teacher.fragment.TeacherExperienceResumeFragment;
import com.pellarix.teacher.teacher.fragment.TeacherQualificationCertificateFragment;
import com.pellarix.teacher.teacher.fragment.TeacherRelatedCourseFragment;
import com.pellarix.teacher.teacher.fragment.TeacherWorksFragment;
import com.pellarix.teacher.utils.singe.OrganTempSingleton;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current generation's course, organisation, teacher, school and grade screens open. */
public class CurrentScreensTest extends AppTestBase {

    /**
     * Opens the screen with the extras (key, value, ...) and checks that it stays open and shows
     * the text, or the view of that id.
     */
    @SuppressWarnings("unchecked")
    static Activity open(Class<? extends Activity> screen, Object shows, Object... extras) {
        // Extras are read in pairs, the even index as the key and the next one as its value, so an
        // odd-length array fails with ArrayIndexOutOfBoundsException on the last key.
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            // The value's type picks the putExtra overload: a String stays a String, an ArrayList
            // becomes a parcelable array list, and anything else is cast to Parcelable, so an
            // Integer value would fail here with ClassCastException; the pass_location row takes
            // the last branch.
            if (value instanceof String) intent.putExtra((String) extras[i], (String) value);
            else if (value instanceof ArrayList) intent.putParcelableArrayListExtra((String) extras[i], (ArrayList<Parcelable>) value);
            else intent.putExtra((String) extras[i], (Parcelable) value);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Work the screen posted to the main looper for up to 100 ms ahead runs now, before the
        // checks read its state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String name = screen.getSimpleName();
        // A screen that calls finish() while opening, for example on a missing extra, fails here
        // with its simple class name in the message.
        assertFalse(name + " finished", activity.isFinishing());
        // An Integer expected value is taken as a view id that must exist; any other value must
        // appear among the texts collected from the whole decor view.
        if (shows instanceof Integer) assertNotNull(name, activity.findViewById((Integer) shows));
        else assertTrue(name + " shows " + shows, texts(activity.getWindow().getDecorView()).contains(shows));
        return activity;
    }

    /** Hosts the fragment in a plain activity and checks that it is resumed with its view. */
    static <F extends Fragment> F host(F page) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so the fragment is already attached and
        // brought up to the resumed host's state when the next line checks it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.getClass().getSimpleName(), page.isResumed() && page.getView() != null);
        return page;
    }

    @Test
    public void courseWhoseCoverFailsToUploadSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = open(PublishOfflineCourseActivity.class, "发布线下课程");
        ((RecyclerView) screen.findViewById(R.id.caverRecyclerView)).getChildAt(0).performClick();
        // The first cell of the cover grid must start an activity for a result, and the picked
        // cover is returned to that request.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        // The picked photo is gone from the phone by the time the course is saved.
        LocalMedia cover = new LocalMedia();
        // Only a path inside the cache directory is set; nothing is written there, so the cover
        // file the upload reads does not exist.
        cover.setCompressPath(new File(screen.getCacheDir(), "gone.jpg").getPath());
        // receiveResult delivers RESULT_OK with PictureSelector's packed media list to the screen,
        // matched to the intent the cover click started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(cover))));
        // fields[i] and values[i] go together as course title, price and first contact; each field
        // is a compound row whose inner input_value EditText takes the text.
        int[] fields = {R.id.courseTitle, R.id.coursePrice, R.id.courseContact1};
        String[] values = {"水彩入门", "99", "13800000001"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i]).findViewById(R.id.input_value)).setText(values[i]);
        }
        View save = screen.findViewById(R.id.save_btn);
        save.performClick();
        // The button must be disabled as soon as save is pressed, and enabled again once the
        // image-upload-failure toast shows, so a failed upload does not leave the form locked.
        assertFalse(save.isEnabled());
        waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(save.isEnabled());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void currentScreensOpen() {
        // The settling flow's category step leaves the chosen categories in OrganTempSingleton.
        OrganTempSingleton.getInstance().getmOrganApplyListBean().orgType = new ArrayList<>();
        PoiItem place = new PoiItem("1", new LatLonPoint(39.9, 116.4), "朝阳学校", "");
        // Each row holds the screen class, the text it must show, and then optional extras as
        // alternating keys and values.
        Object[][] screens = {
                {CourseListActivity.class, "课程列表"},
                {UpLoadSelectCourseActivity.class, "上传课程"},
                {AddVideoCourseActivity.class, "发布线上视频课程"},
                {GotoPublishOnlineCourseActivity.class, "发布线上课程"},
                {InputCourseInformationActivity.class, "第三方合作课程"},
                {OfflineCourseDetailsActivity.class, "课程详情", "id", "c1"},
                {OnlineCourseDetailsActivity.class, "课程详情"},
                {PublishOfflineCourseActivity.class, "发布线下课程"},
                {OrganSettledMaterialActivity.class, "准备资料"},
                {OrganSettledCategoryActivity.class, "选择品类"},
                {OrganSettledBaseInformationActivity.class, "基础信息"},
                {OrganCompleteSettleInformationActivity.class, "机构基础信息"},
                {OrganSettledIdCardActivity.class, "选择身份证"},
                {OrganSettledLicenceActivity.class, "选择许可证"},
                {OrgLocationActivity.class, "机构地址", "pass_location", place},
                {RegisterOrganSuccessActivity.class, "创建申请成功", "infodip", "创建申请成功"},
                {OrganTeacherListActivity.class, "老师列表"},
                {OrganTeacherDetailsActivity.class, "老师详情"},
                {AddOrganTeacherActivity.class, "添加老师"},
                {SchoolListActivity.class, "全部学校"},
                {SchoolPuchPageActivity.class, "打卡"},
                {ClassGradeDetailsActivity.class, "班级详情"},
        };
        for (Object[] screen : screens) {
            // copyOfRange from index 2 hands the rest of the row to open as extras: the offline
            // course-details row yields {"id", "c1"}, while two-element rows yield an empty array
            // and so no extras.
            Activity activity = open((Class<? extends Activity>) screen[0], screen[1], Arrays.copyOfRange(screen, 2, screen.length));
            // On the teacher-details screen a click on green_code must show a
            // HealthCertificateDialog; getLatestDialog returns the dialog most recently shown.
            if (activity instanceof OrganTeacherDetailsActivity) {
                activity.findViewById(R.id.green_code).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog instanceof HealthCertificateDialog && dialog.isShowing());
            }
            if (activity instanceof OrganSettledBaseInformationActivity) {
                ((EditText) activity.findViewById(R.id.input_contacts)).setText("周明");
                ((EditText) activity.findViewById(R.id.input_contact_num)).setText("13800000001");
                ((EditText) activity.findViewById(R.id.input_organ_name)).setText("朝阳艺术");
                // Pressing next must copy the three inputs into the singleton's apply bean:
                // contact name into masterName, contact number into mobile and organisation name
                // into name; joining them with spaces checks all three in one assertion.
                activity.findViewById(R.id.next_btn).performClick();
                OrganApplyListBean apply = OrganTempSingleton.getInstance().getmOrganApplyListBean();
                assertEquals("周明 13800000001 朝阳艺术", apply.masterName + " " + apply.mobile + " " + apply.name);
            }
        }

        // The tab pages, each hosted on its own.
        Bundle offline = new Bundle();
        // The arguments are set before host adds the fragment, so they are present from its first
        // lifecycle callback.
        offline.putInt("type", CourseListFragment.TO_BE_PUT_ON);
        CourseListFragment courses = new CourseListFragment();
        courses.setArguments(offline);
        Fragment[] pages = {courses, new SchoolHomeFragment(), new TeacherWorksFragment(),
                new TeacherQualificationCertificateFragment(), new TeacherExperienceResumeFragment(),
                new TeacherRelatedCourseFragment(), new TeacherAttendClassFragment()};
        for (Fragment page : pages) host(page);
        // pages[2] is the TeacherWorksFragment, which with no works loaded must show its
        // empty-state text.
        assertTrue(texts(pages[2].getView()).contains("暂无作品"));

        // The video player on the served ExoPlayer 2.14.2.
        MyExoPlayer player = new MyExoPlayer();
        player.init(RuntimeEnvironment.getApplication());
        player.setUri(Uri.parse("file:///android_asset/none.mp4"));
        player.prepare();
        // Preparing must not start playback; release is then confirmed through hasRelease.
        assertFalse(player.isPlaying());
        player.release();
        assertTrue(player.hasRelease());
    }
}
