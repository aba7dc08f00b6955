/*
 * Robolectric smoke test that each activity of the older dynamic, message and mine areas opens
 * with the extras its code reads, reusing signIn, open and assertEachShows from OlderScreensTest.
 * Beans are built from short JSON strings through Gson, and intents that need list extras, which
 * open cannot express, are built by open and then extended. A second test checks that a comment
 * container labels each comment with its author, and that system-message rows of two types start
 * different screens, each given the id of its own target.
 */
package com.pellarix.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmelio.downloader.MXDownloadClient;
import com.pellarix.teacher.homepages.dynamic.CloudActivity;
import com.pellarix.teacher.homepages.dynamic.CloudGalleryActivity;
import com.pellarix.teacher.homepages.dynamic.CloudPreviewActivity;
import com.pellarix.teacher.homepages.dynamic.DynamicEditClassActivity;
import com.pellarix.teacher.homepages.dynamic.GradeHomeActivity;
import com.pellarix.teacher.homepages.dynamic.StudentInfoActivity;
import com.pellarix.teacher.homepages.dynamic.StudentsActivity;
import com.pellarix.teacher.homepages.dynamic.TeacherGradeInfoChooseActivity;
import com.pellarix.teacher.homepages.dynamic.TeachersActivity;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicBean;
import com.pellarix.teacher.homepages.dynamic.beans.GradleBean;
import com.pellarix.teacher.homepages.dynamic.beans.StudentBean;
import com.pellarix.teacher.homepages.dynamic.view.DynamicCommentContainerView;
import com.pellarix.teacher.homepages.home.beans.TeacherBean;
import com.pellarix.teacher.homepages.message.CommentActivity;
import com.pellarix.teacher.homepages.message.DynamicPreviewActivity;
import com.pellarix.teacher.homepages.message.MessageAddDuty;
import com.pellarix.teacher.homepages.message.MessageClassPermission;
import com.pellarix.teacher.homepages.message.MessageDuty;
import com.pellarix.teacher.homepages.message.MessageListActivity;
import com.pellarix.teacher.homepages.message.MessageSchoolPermission;
import com.pellarix.teacher.homepages.message.MessageStudentToClass;
import com.pellarix.teacher.homepages.message.MessageTeacherToClass;
import com.pellarix.teacher.homepages.message.MessageTeacherToSchool;
import com.pellarix.teacher.homepages.message.ShareActivity;
import com.pellarix.teacher.homepages.message.SystemMessageListActivity;
import com.pellarix.teacher.homepages.message.beans.MessageDynamicItem;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListBean;
import com.pellarix.teacher.homepages.message.beans.SharePOJO;
import com.pellarix.teacher.homepages.message.holders.MessageSystemInfoListHolder;
import com.pellarix.teacher.homepages.mine.MineAboutActivity;
import com.pellarix.teacher.homepages.mine.MineFeedbackActivity;
import com.pellarix.teacher.homepages.mine.MineHelpActivity;
import com.pellarix.teacher.homepages.mine.MineProctActivity;
import com.pellarix.teacher.homepages.mine.MineUserInfoActivity;
import com.pellarix.teacher.homepages.mine.PreviewActivity;
import com.pellarix.teacher.homepages.mine.bean.MineUsernfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.pellarix.teacher.OlderScreensTest.assertEachShows;
import static com.pellarix.teacher.OlderScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Each activity of the older dynamic, message and mine pages opens with the extras its code reads. */
public class OlderScreensTwoTest extends AppTestBase {

    private static <T> T bean(Class<T> type, String json) {
        // Gson's fromJson on a String reads leniently, which lets these strings use unquoted keys
        // and single-quoted values.
        return new Gson().fromJson(json, type);
    }

    @Test
    public void olderDynamicMessageAndMineScreensOpen() {
        OlderScreensTest.signIn();
        MessageDynamicItem photo = bean(MessageDynamicItem.class,
                "{fileUrl:'http://127.0.0.1/1.jpg',type:'image',nickname:'王老师',desc:'春游'}");
        Intent cloudPreview = open(CloudPreviewActivity.class);
        // open handles single values only, so the list extra is added afterwards; the string list
        // for the preview screen is added the same way.
        cloudPreview.putParcelableArrayListExtra(CloudPreviewActivity.CUTTENT_DATA, new ArrayList<>(Arrays.asList(photo)));
        Intent preview = open(PreviewActivity.class);
        preview.putStringArrayListExtra("pre_image", new ArrayList<>(Arrays.asList("http://127.0.0.1/1.jpg")));
        // This one message bean is reused for the three message screens that read message_data;
        // its targetData ids match the school 3, grade 5 and student 6 used elsewhere in the list.
        MessageSystemListBean message = bean(MessageSystemListBean.class, "{id:'9',senderData:{uid:8,nickname:'李老师'},"
                + "msgConent:{desc:'申请加入',targetData:{schoolId:3,teacherId:8,gradeId:5,babyId:6,familyId:4}}}");
        // Through open an Integer becomes an int extra and a String stays a String, so
        // gradle_cloud_id is passed as the int 5 while gradeId is passed as the text "5".
        assertEachShows(
                open(CloudActivity.class, "gradle_cloud_name", "一班", "gradle_cloud_id", 5),
                open(CloudGalleryActivity.class, "gradle_detail_id", 5, "gradle_detail_year", "2020", "gradle_detail_month", "5"),
                cloudPreview,
                open(DynamicEditClassActivity.class, "edit_gradle", bean(GradleBean.class, "{resid:5,name:'一班'}")),
                open(GradeHomeActivity.class, "gradeId", "5"),
                open(StudentInfoActivity.class, "student_info", bean(StudentBean.class, "{resid:6,nickname:'小明',age:5}"), "grade_id", 5),
                open(StudentsActivity.class, StudentsActivity.GRADLE_NAME, "一班", StudentsActivity.GRADLE_ID, 5),
                open(TeacherGradeInfoChooseActivity.class, "teacherInfo", bean(TeacherBean.class,
                        "{uid:'8',nickname:'李老师',relation:{targetId:'5',relation:'TEACHER',role:'VIEW'}}"), "isedit", true, "gradeId", "5"),
                open(TeachersActivity.class, TeachersActivity.GRADLE_ID, 5, TeachersActivity.SCHOOLE_ID, 3, TeachersActivity.GRADLE_NAME, "一班"),
                open(CommentActivity.class, "dynamic_id", 11),
                open(DynamicPreviewActivity.class, DynamicPreviewActivity.DYNAMIC_BEAN, bean(DynamicBean.class,
                        "{resid:11,text:'春游',fileList:[{fileUrl:'http://127.0.0.1/1.jpg',type:'image'}]}")),
                open(MessageAddDuty.class),
                open(MessageClassPermission.class),
                open(MessageDuty.class, "type", 1),
                open(MessageListActivity.class),
                open(MessageSchoolPermission.class),
                open(MessageStudentToClass.class, "message_data", message, "student_name", "小明", "student_age", "5"),
                open(MessageTeacherToClass.class, "message_data", message),
                open(MessageTeacherToSchool.class, "message_data", message),
                open(ShareActivity.class, ShareActivity.SHARE_EXTRA, new SharePOJO()),
                open(SystemMessageListActivity.class),
                open(MineAboutActivity.class),
                open(MineFeedbackActivity.class),
                open(MineProctActivity.class, "url", "about:blank", "title", "隐私政策"),
                open(MineUserInfoActivity.class, "mine_user", bean(MineUsernfo.class, "{user:{uid:7,nickname:'王老师',mobile:'13800000001'}}")),
                preview);
        // The help page sets no content of its own: it only opens.
        assertFalse(Robolectric.buildActivity(MineHelpActivity.class).setup().get().isFinishing());

        // A finished-download broadcast that names no item leaves the share sheet as it is.
        Activity share = Robolectric.buildActivity(ShareActivity.class, open(ShareActivity.class, ShareActivity.SHARE_EXTRA, new SharePOJO())).setup().get();
        // The broadcast carries the download-state action and a progress of 100 but no item extra;
        // it goes to the application, and the idle on the next line runs its receivers before the
        // check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MXDownloadClient.ACTION_TASK_STATE).putExtra(MXDownloadClient.EXTRA_PROGRESS, 100L));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isFinishing());
    }

    @Test
    public void noticeAndCommentRowsUseTheirOwnData() {
        OlderScreensTest.signIn();
        // SystemMessageListActivity serves as the Context for the views and as the activity whose
        // started intents shadowOf captures.
        Activity host = Robolectric.buildActivity(SystemMessageListActivity.class).setup().get();
        DynamicCommentContainerView comments = new DynamicCommentContainerView(host);
        comments.setData(bean(DynamicBean.class, "{cmts:{list:[{content:'好看',user:{nickname:'陈晨妈妈'}}]}}"));
        // With one comment, the container's first child is a TextView reading the author's
        // nickname, a colon and a space, then the content.
        assertEquals("陈晨妈妈: 好看", ((TextView) comments.getChildAt(0)).getText().toString());

        String[] opened = new String[2];
        // Types 16 and 17 use the same message, whose targetData holds both schoolId 3 and gradeId
        // 5, so the check shows that each type picks the id for its own target.
        for (int type : new int[]{16, 17}) {
            // The row is inflated with no parent and bound directly to a new holder, so no list or
            // adapter is involved.
            View row = LayoutInflater.from(host).inflate(R.layout.message_system_info_list_item, null);
            new MessageSystemInfoListHolder(row).setData(host, bean(MessageSystemListBean.class, "{id:'9',messageType:" + type
                    + ",senderData:{uid:8},msgConent:{message:'欢迎',targetData:{schoolId:3,gradeId:5}}}"));
            row.performClick();
            // getNextStartedActivity takes the intent off the queue, so the second round sees its
            // own; a row that started nothing leaves null and the next line throws.
            Intent intent = shadowOf(host).getNextStartedActivity();
            // type - 16 maps 16 to slot 0 and 17 to slot 1; type 17 reads the schoolId extra and
            // type 16 the gradeId extra.
            opened[type - 16] = intent.getComponent().getShortClassName() + " " + intent.getExtras().get(type == 17 ? "schoolId" : "gradeId");
        }
        assertEquals(".homepages.dynamic.GradeHomeActivity 5", opened[0]);
        assertEquals(".homepages.home.SchoolHomeActivity 3", opened[1]);
    }
}
