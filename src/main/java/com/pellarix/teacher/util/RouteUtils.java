package com.pellarix.teacher.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellarix.teacher.dialogs.InviteStudentIntoGradeDialog;
import com.pellarix.teacher.dialogs.InviteTeacherIntoGradeDialog;
import com.pellarix.teacher.dialogs.JiGouChooseDialog;
import com.pellarix.teacher.dialogs.JiGouChooseInviteTeacherDialog;
import com.pellarix.teacher.homepages.dynamic.GradeHomeActivity;
import com.pellarix.teacher.homepages.home.GradeCreateActivity;
import com.pellarix.teacher.homepages.home.GradeListActivity;
import com.pellarix.teacher.homepages.home.InviteStudentActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherCheckActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherGradeCheckActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherIntoGradeActivity;
import com.pellarix.teacher.homepages.home.InviteTeacherIntoSchoolActivity;
import com.pellarix.teacher.homepages.home.PublishActivity;
import com.pellarix.teacher.homepages.home.SchoolCreateActivity;
import com.pellarix.teacher.homepages.home.SchoolHomeActivity;
import com.pellarix.teacher.homepages.home.TeacherCaptureActivity;
import com.pellarix.teacher.homepages.home.TeacherListActivity;

public class RouteUtils {
    public RouteUtils() {
    }

    /**
     * Same routing with an empty from value.
     */
    public static void startActivity(Context context, String url) {
        startActivity(context,url,"");
    }
    public static void startActivity(Context context, String url,String from) {
        Uri uri = Uri.parse(url);


        Intent intent;
        // Both scheme and host are compared exactly, so "Pellarix" or "teacher2" fall to the toast
        // in the else branch.
        if(uri!=null && uri.getScheme()!=null && uri.getScheme().equals("pellarix") && uri.getHost()!=null && uri.getHost().equals("teacher")) {
            // Trimming matters because the switch below matches whole strings; a trailing slash
            // such as "/grade/home/" still misses every case and reaches default.
            String path = uri.getPath().trim();
            // All five query values are read up front; each is null when absent, and every case
            // tests them with TextUtils.isEmpty so null and "" are treated alike.
            String schoolId = uri.getQueryParameter("schoolId");
            String gradeId = uri.getQueryParameter("gradeId");
            String qcode = uri.getQueryParameter("qcode");
            String gradeLogo = uri.getQueryParameter("gradeLogo");
            String gradeTitle = uri.getQueryParameter("gradeTitle");
            switch (path) {

                case "/create/organization":
                    intent = new Intent(context, SchoolCreateActivity.class);
                    break;
                case "/organization/home":
                    intent = new Intent(context, SchoolHomeActivity.class);
                    // An extra is attached only when the value is non-empty, so the target screen
                    // sees no schoolId extra at all rather than an empty one.
                    if(!TextUtils.isEmpty(schoolId)) {
                        intent.putExtra("schoolId",schoolId);
                    }
                    break;
                case "/invite/add":
                    intent = new Intent(context, InviteTeacherIntoSchoolActivity.class);
                    if(!TextUtils.isEmpty(schoolId)) {
                        intent.putExtra("schoolId",schoolId);
                    }
                    break;
                case "/create/grade":
                    intent = new Intent(context, GradeCreateActivity.class);
                    if(!TextUtils.isEmpty(schoolId)) {
                        intent.putExtra("schoolId",schoolId);
                    }
                    break;
                case "/grade/home":
                    intent = new Intent(context, GradeHomeActivity.class);
                    if(!TextUtils.isEmpty(gradeId)) {
                        intent.putExtra("gradeId",gradeId);
                    }
                    break;
                case "/school/teacher":
                    intent = new Intent(context, TeacherListActivity.class);
                    if(!TextUtils.isEmpty(schoolId)) {
                        intent.putExtra("schoolId",schoolId);
                    }
                    break;
                case "/grade/list": {
                    intent = new Intent(context, GradeListActivity.class);
                    if(!TextUtils.isEmpty(schoolId)) {
                        intent.putExtra("schoolId",schoolId);
                    }
                    break;
                }
                case "/publish/grade":{
                    intent = new Intent(context, PublishActivity.class);
                    if(!TextUtils.isEmpty(gradeId)) {
                        intent.putExtra("gradeId",gradeId);
                    }
                    if(!TextUtils.isEmpty(gradeId)) {
                        intent.putExtra("gradeId",gradeId);
                    }
                    if(!TextUtils.isEmpty(gradeLogo)) {
                        intent.putExtra("gradeLogo",gradeLogo);
                    }
                    if(!TextUtils.isEmpty(gradeTitle)) {
                        intent.putExtra("gradeTitle",gradeTitle);
                    }
                    break;
                }
                case "/create/class":{
                    // This path never builds an Intent: it shows a dialog and returns before the
                    // launch at the end of the method.
                    new JiGouChooseDialog(context).show();
                    return;
                }
                case "/inviteteacher/school":{

                    // With a schoolId the invite screen opens directly; without one a dialog is
                    // shown instead and nothing is launched from here.
                    if(!TextUtils.isEmpty(schoolId)) {
                        intent = new Intent(context, InviteTeacherIntoSchoolActivity.class);
                        intent.putExtra("schoolId",schoolId);
                    } else {
                        new JiGouChooseInviteTeacherDialog(context).show();
                        return;
                    }
                    break;
                }
                case "/inviteteacher/schoolcheck":{
                    // Both qcode and schoolId must be present; if either is missing the method
                    // returns without a screen, dialog or toast.
                    if(!TextUtils.isEmpty(qcode) && !TextUtils.isEmpty(schoolId)) {
                        intent = new Intent(context, InviteTeacherCheckActivity.class);
                        intent.putExtra("schoolId",schoolId);
                        intent.putExtra("qcode",qcode);
                    }else {
                        return;
                    }

                    break;
                }
                case "/inviteteacher/gradecheck":{
                    // Needs both qcode and gradeId, otherwise returns silently like the school
                    // check above.
                    if(!TextUtils.isEmpty(qcode) && !TextUtils.isEmpty(gradeId)) {
                        intent = new Intent(context, InviteTeacherGradeCheckActivity.class);
                        intent.putExtra("gradleId",gradeId);
                        intent.putExtra("qcode",qcode);
                    }else {
                        return;
                    }
                    break;
                }
                case "/inviteteacher/grade":{
                    // Same split as the school invite: a gradeId opens the screen, no gradeId
                    // shows a dialog.
                    if(!TextUtils.isEmpty(gradeId)) {
                        intent = new Intent(context, InviteTeacherIntoGradeActivity.class);
                        intent.putExtra("gradeId",gradeId);
                    } else {
                        new InviteTeacherIntoGradeDialog(context).show();
                        return;
                    }
                    break;
                }

                case "/invitestudent/grade":{
                    // A gradeId opens the student invite screen; without it a dialog is shown and
                    // the method returns.
                    if(!TextUtils.isEmpty(gradeId)) {
                        intent = new Intent(context, InviteStudentActivity.class);
                        intent.putExtra("gradeId",gradeId);
                    } else {
                        new InviteStudentIntoGradeDialog(context).show();
                        return;
                    }
                    break;
                }
                case "/scan":{
                    intent = new Intent(context, TeacherCaptureActivity.class);
                    break;
                }
                default: {
                    // Unknown paths under a valid scheme and host get the same toast as a foreign
                    // scheme.
                    Toast.makeText(context, "不支持跳转", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Every case that breaks out of the switch has assigned intent; the others returned,
            // so only a real Intent reaches this call.
            startActivity(context, intent);
        } else {
            Toast.makeText(context, "不支持跳转", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Defaults jump to true, so a null Intent produces the toast.
     */
    static void startActivity(Context context, Intent intent) {
        startActivity(true, context, intent);
    }

    /**
     * jump only decides whether a null Intent is reported with a toast. When no activity matches,
     * the exception is printed and the caller sees nothing.
     */
    static void startActivity(boolean jump, Context context, Intent intent) {
        try {
            if(intent != null) {
                context.startActivity(intent);
            } else {
                if(jump) {
                    Toast.makeText(context, "不支持跳转", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * Values are concatenated as given with no encoding; a null argument becomes the text "null"
     * in the link.
     */
    public static String createInviteTeacherUrl(String schoolId,String uid,String createTime) {
        return "https://www.teacher.example?schoolId="+schoolId+"&uid="+uid+"&createTime="+createTime;
    }
}
