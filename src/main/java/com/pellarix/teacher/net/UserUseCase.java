/*
 * Calls the teacher app's HTTP endpoints. Each public static method joins BASE_API with an
 * endpoint path and passes its arguments to the matching method of the nested Retrofit interface
 * UserRemoteApi. It then hands that result to observableHandle, so callers get an Observable typed
 * to the payload rather than to the ApiResultEntity envelope. Arguments travel in one of several
 * ways: query parameters, a bean or string-map body, multipart parts built by textPart and
 * filePart, path segments for two endpoints, or a caller-supplied relative path. A single
 * UserRemoteApi instance is shared by every method; userApi() creates it lazily through a holder
 * class the first time it is used.
 */
package com.pellarix.teacher.net;

import android.text.TextUtils;

import com.pellarix.teacher.entity.CommRoleBean;
import com.pellarix.teacher.entity.OrganApplyListBean;
import com.pellarix.teacher.entity.OrganInfoBean;
import com.pellarix.teacher.entity.OrganTypeBean;
import com.pellarix.teacher.entity.PostAttendanceBean;
import com.pellarix.teacher.entity.account.AccountCancelBean;
import com.pellarix.teacher.entity.course.CourseCreatSuccessBean;
import com.pellarix.teacher.entity.course.CourseDetailsInfo;
import com.pellarix.teacher.entity.course.CourseListInfo;
import com.pellarix.teacher.entity.course.DelayCourseInfo;
import com.pellarix.teacher.entity.course.SchTimetableCourse;
import com.pellarix.teacher.entity.dynamic.CommentListBean;
import com.pellarix.teacher.entity.dynamic.DynamicComittBean;
import com.pellarix.teacher.entity.grade.AttendanceBeanApi;
import com.pellarix.teacher.entity.grade.FamilyBeanApi;
import com.pellarix.teacher.entity.grade.StuAttenBean;
import com.pellarix.teacher.entity.message.MessageCenterListBean;
import com.pellarix.teacher.entity.phone.CheckPhoneBean;
import com.pellarix.teacher.entity.puch.PuchComittBean;
import com.pellarix.teacher.homepages.dynamic.beans.CloudListPojo;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicDetailBean;
import com.pellarix.teacher.homepages.dynamic.beans.DynamicListPojo;
import com.pellarix.teacher.homepages.dynamic.beans.GradleDetailPojo;
import com.pellarix.teacher.homepages.dynamic.beans.GradleListPojo;
import com.pellarix.teacher.homepages.dynamic.beans.StudentInfoPOJO;
import com.pellarix.teacher.homepages.dynamic.beans.StudentsListPojo;
import com.pellarix.teacher.homepages.dynamic.beans.TeacherListPojo;
import com.pellarix.teacher.homepages.home.beans.ACodeApiBean;
import com.pellarix.teacher.homepages.home.beans.ACodeQueApiBean;
import com.pellarix.teacher.homepages.home.beans.FileListBean;
import com.pellarix.teacher.homepages.home.beans.GradeApiBean;
import com.pellarix.teacher.homepages.home.beans.GradeListApiBean;
import com.pellarix.teacher.homepages.home.beans.GradeListApiBean2;
import com.pellarix.teacher.homepages.home.beans.HomeSchoolApiBean;
import com.pellarix.teacher.homepages.home.beans.PublishGradeApiBean;
import com.pellarix.teacher.homepages.home.beans.ResidApiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolAPiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolBindApiBean;
import com.pellarix.teacher.homepages.home.beans.SchoolRelationApiBean;
import com.pellarix.teacher.homepages.home.beans.StudentForGradeAPiBean;
import com.pellarix.teacher.homepages.home.beans.TeacherApiBean;
import com.pellarix.teacher.homepages.home.beans.WxACodeApiBean;
import com.pellarix.teacher.homepages.message.beans.CloudGalleryListPOJO;
import com.pellarix.teacher.homepages.message.beans.CommentApiBean;
import com.pellarix.teacher.homepages.message.beans.GradeFamilyApiBean;
import com.pellarix.teacher.homepages.message.beans.MessageSystemListPOJO;
import com.pellarix.teacher.homepages.message.beans.PraiseApiBean;
import com.pellarix.teacher.homepages.message.listpojo.CommentListPojo;
import com.pellarix.teacher.homepages.mine.bean.MineUsernfo;
import com.pellarix.teacher.net.entity.ApiResultEntity;
import com.pellarix.teacher.update.UpdateDataPoJo;
import com.pellarix.teacher.util.ProgressListener;
import com.pellarix.teacher.util.UploadFileRequestBody;
import com.pellarix.teacher.wxapi.beans.LoginUserBean;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import static com.pellarix.teacher.net.api.ApiRequest.BASE_API;
import static com.pellarix.teacher.net.api.ApiRequest.getInstance;
import static com.pellarix.teacher.net.api.ApiRequest.observableHandle;

/**
 * 用户相关接口调用方法
 * */

public class UserUseCase {

    /**
     * Full address of the phone login endpoint, which is the same path mobileLogin posts to. It is
     * computed once, when the class initializes, from the value BASE_API has at that moment.
     */
    public static String loginApi = BASE_API + "edu/login/in";//登录

    /**
     * This is the only wrapper here that returns the raw Retrofit Call without observableHandle.
     * The caller must run it with execute() or enqueue() and read the ApiResultEntity itself.
     * authCode goes out as query "code" and deviceModel as "model"; Retrofit leaves a null query
     * value out of the URL.
     */
    public static Call<ApiResultEntity<UserInfo>> getWxLoginBean(String authCode,String deviceModel){
        return userApi().getWxLoginBean(BASE_API + "org/account/wechat/login", authCode,deviceModel);
    }

    //获取手机验证码
    public static Observable<Boolean> getLoginCode(String phone){
        // phone goes out as the "mobile" query parameter of a GET. The emitted Boolean is the
        // payload type the interface declares inside ApiResultEntity.
        return observableHandle(userApi().getLoginCode((BASE_API + "edu/login/send"),phone));
    }

    //验证手机号
    public static Observable<CheckPhoneBean> checkPhone(String moblie,String msgCode){
        // The platform query parameter is fixed to "EDU" here, so callers pass only the number and
        // the code. moblie goes out as query "mobile" and msgCode as "code".
        return observableHandle(userApi().checkPhone((BASE_API + "edu/login/mobile/check/v1"),moblie,msgCode,"EDU"));
    }

    //修改手机号
    public static Observable<CheckPhoneBean> modifyPhone(String moblie,String newMoblie){
        // Both numbers travel in the URL of a GET: moblie as "mobile" and newMoblie as
        // "newMobile". Nothing is sent in a body.
        return observableHandle(userApi().modifyPhone((BASE_API + "edu/login/mobile/ups/v1"),moblie,newMoblie));
    }

    public static Observable<UserInfo> mobileLogin(HashMap<String, String> map){
        // The caller's map is the entire POST body, and the converter Retrofit was built with
        // serializes it. This wrapper adds no keys, so the caller picks the field names the login
        // endpoint expects.
        return observableHandle(userApi().mobileLogin((BASE_API + "edu/login/in"),map));
    }

    public static Observable<FamilyBeanApi> gainGradeStudentList(CommRoleBean roleBean){
        // roleBean is serialized as the POST body and no query parameters are added. The reply is
        // read into FamilyBeanApi.
        return observableHandle(userApi().gainGradeStudentList((BASE_API + "edu/stu/grade/pager/v1"), roleBean));
    }

    public static Observable<Boolean> postStudentAttendance(String url, PostAttendanceBean bean){
        // url is a path relative to BASE_API chosen by the caller, so one wrapper can serve
        // several attendance endpoints. It is appended as is, like the fixed paths such as
        // "edu/login/in", so it should have the same form.
        return observableHandle(userApi().postStudentAttendance(BASE_API + url,bean));
    }

    public static Observable<List<StuAttenBean>> getAttendanceStuLists(String url, String schId, String gradeId, String dgId,
                                                                      String shipId, String timeId){
        // The caller supplies the path after BASE_API. Each id becomes its own query parameter
        // under the names schId, gradeId, dgId, shipId and timeId, in that order. An id passed as
        // null is dropped from the URL entirely rather than sent empty.
        return observableHandle(userApi().getAttendanceStuLists(BASE_API + url,schId,gradeId,dgId,shipId,timeId));
    }

    public static Observable<AttendanceBeanApi> gainAttendanceList(String url, String day, String delayGradId,
                                                                   String gradeId, String middiesId, String recipeId){
        // The grade id in the second slot goes out under the query key "delayGradId", whereas
        // getViewDelayPuch sends its grade id as "delayGradeId". Callers must not assume the two
        // endpoints share names.
        return observableHandle(userApi().gainAttendanceList((BASE_API + url), day,delayGradId,gradeId,middiesId,recipeId));
    }

    public static Observable<Boolean> modifyPassword(HashMap<String, String> map){
        // The caller's map is posted as the body unchanged; this wrapper adds no keys of its own.
        return observableHandle(userApi().modifyPassword((BASE_API + "edu/login/pwd/ups/v1"),map));
    }
    public static Observable<Boolean> editUserInfo(UserInfo userInfo){
        // The UserInfo bean is posted as the body, in whatever form the converter serializes it.
        // Only a Boolean result comes back, not the updated profile.
        return observableHandle(userApi().editUserInfo(BASE_API + "edu/login/member/ups/v1", userInfo));
    }
    public static Observable<Boolean> userApplyInOrgan(HashMap<String, String> map){
        // Posts the caller's map as the body to the teacher application endpoint. The emitted
        // value is the Boolean payload.
        return observableHandle(userApi().userApplyInOrgan(BASE_API + "edu/teacher/apply/v1", map));
    }

    public static Observable<OrganInfoBean> userCreateOrgan(OrganApplyListBean organApply){
        // Posts the filled-in OrganApplyListBean as the body and emits the OrganInfoBean that the
        // server returns for the created organization.
        return observableHandle(userApi().userCreateOrgan(BASE_API + "edu/org/add/v1", organApply));
    }

    public static Observable<OrganApplyListBean> getOrganDetail(){
        // Sends no arguments of its own, so the endpoint path alone determines the request. The
        // reply is read into OrganApplyListBean, the same type userCreateOrgan posts.
        return observableHandle(userApi().getOrganDetail(BASE_API + "edu/org/get/idc/v1"));
    }

    public static Observable<UserInfo> getUserInfoMation(){
        // Reads the profile into UserInfo, the same type mobileLogin emits. getUserUsernfo instead
        // reads edu/user/info/v1 into MineUsernfo.
        return observableHandle(userApi().getUserInfoMation(BASE_API + "edu/user/userInfo"));
    }



    public static Observable<CourseListInfo> getAllCourseList(String orgId, int pageIndex, int pageSize){
        // pageIndex and pageSize go out under the query keys "index" and "count", not under their
        // own names. For example, orgId "5", page 1 and size 20 produce ?orgId=5&index=1&count=20.
        return observableHandle(userApi().getAllCourseList(BASE_API + "edu/course/list/v1", orgId, pageIndex, pageSize));
    }

    public static Observable<CourseDetailsInfo> getCourseDetailsInfo(String courseId){
        // courseId becomes the last path segment rather than a query parameter. For example, "42"
        // gives edu/course/query/v1/42, and a null id gives the segment "null".
        return observableHandle(userApi().getCourseDetailsInfo(BASE_API + "edu/course/query/v1/" + courseId));
    }

    /**
     * Both ids are positional path segments, so swapping the arguments changes the address. The
     * reply is a plain list of DynamicComittBean.
     */
    public static Observable<List<DynamicComittBean>> getDynamicList(String day,String delayGradeId){
        // day and delayGradeId are concatenated into the path in this order. A null in either gives
        // the literal text "null". For example, "7" and "9" give edu/dyn/list/7/9/v1.
        return observableHandle(userApi().getDynamicList(BASE_API + "edu/dyn/list/" + day+"/" + delayGradeId + "/v1"));
    }

    public static Observable<List<OrganTypeBean>> getOrganApplyList(String type){
        // Reads a list of OrganTypeBean from common/dic/type; the type query parameter selects
        // which list comes back.
        return observableHandle(userApi().getOrganApplyList(BASE_API + "common/dic/type", type));
    }

    public static Observable<List<PuchComittBean>> getViewDelayPuch(String day,String delayGradeId,String courseTimeId){
        // Sends day, delayGradeId and courseTimeId as query parameters in that order. The emitted
        // list uses PuchComittBean, the same type postDelayPuch sends.
        return observableHandle(userApi().getViewDelayPuch(BASE_API + "edu/cck/list/course/v1", day, delayGradeId, courseTimeId));
    }

    public static Observable<UpdateDataPoJo> getUpdateData(){
        // The query string is written into the address itself, so every call sends ost=ANDROID and
        // device=MOBILE and the caller cannot change them.
        return observableHandle(userApi().getUpdateData(BASE_API + "edu/sys/pos/new/v2?ost=ANDROID&device=MOBILE"));
    }


    public static Observable<DelayCourseInfo> getDelayCourseInfo(String courseShipId,String gradeId){
        // Sends courseShipId and gradeId as query parameters and reads the reply into
        // DelayCourseInfo.
        return observableHandle(userApi().getDelayCourseInfo(BASE_API + "edu/course/ts/get/v1", courseShipId, gradeId));
    }

    public static Observable<Boolean> postOrgComeCreate(String schoolId){
        // A POST whose only data, schoolId, travels in the query string. Its path edu/org/add is
        // different from edu/org/add/v1, which userCreateOrgan posts a full bean to.
        return observableHandle(userApi().postOrgComeCreate(BASE_API + "edu/org/add", schoolId));
    }

    public static Observable<CourseCreatSuccessBean> createCourse(CourseDetailsInfo courseDetailsInfoParams){
        // Posts the course as a CourseDetailsInfo, the same type getCourseDetailsInfo reads, and
        // emits the CourseCreatSuccessBean the server returns.
        return observableHandle(userApi().createCourse(BASE_API + "edu/course/add/v1", courseDetailsInfoParams));
    }

    public static Observable<List<SchTimetableCourse>> getTimetableCourseList(String day){
        // day is the only query parameter; the reply is a list of SchTimetableCourse for that day
        // as the server defines it.
        return observableHandle(userApi().getTimetableCourseList(BASE_API + "edu/course/ts/get/day/v1", day));
    }


    public static Observable<Boolean> postTimetableDynamic(DynamicComittBean dynamicComittParams){
        // Posts a DynamicComittBean as the body, the same type getDynamicList and
        // getHomeDynamicListT emit, and reports only a Boolean.
        return observableHandle(userApi().postTimetableDynamic(BASE_API + "edu/dyn/add/v1", dynamicComittParams));
    }

    public static Observable<Boolean> postDelayPuch(PuchComittBean puchComittBean){
        // Posts one PuchComittBean as the body. getViewDelayPuch lists the same type for a given
        // day and course time.
        return observableHandle(userApi().postDelayPuch(BASE_API + "edu/cck/do/course/v1", puchComittBean));
    }

    public static Observable<MessageCenterListBean> getOrganMessageCenterMsgList(int pageIndex,int pageSize){
        // Paging here goes out under the query keys "pageIndex" and "pageSize". getAllCourseList,
        // by contrast, sends "index" and "count".
        return observableHandle(userApi().getOrganMessageCenterMsgList(BASE_API + "par/course/ship/rds/v1", pageIndex, pageSize));
    }

    public static Observable<List<DynamicComittBean>> getHomeDynamicListT(CommRoleBean commRoleBean){
        // Although this is a read, it goes out as a POST: the CommRoleBean body carries the
        // selection, and the emitted value is a list of DynamicComittBean.
        return observableHandle(userApi().getHomeDynamicListT(BASE_API + "edu/dyn/page/v2", commRoleBean));
    }

    public static Observable<Boolean> postPraiseLikeOrCancel(CommRoleBean commRoleBean){
        // Liking and cancelling share one endpoint and one wrapper. The CommRoleBean body is all
        // the server receives to tell the two apart.
        return observableHandle(userApi().postPraiseLikeOrCancel(BASE_API + "edu/eul/act/v1", commRoleBean));
    }

    public static Observable<CommentListBean> postClassroomComment(CommRoleBean commRoleBean){
        // Posts the comment as a CommRoleBean body and emits a CommentListBean read from the
        // reply.
        return observableHandle(userApi().postClassroomComment(BASE_API + "edu/comment/add/v1", commRoleBean));
    }

    public static Observable<Boolean> postClassroomDeleteComment(String id){
        // Despite its name, this goes out as a GET, with the comment id as the "id" query
        // parameter.
        return observableHandle(userApi().postClassroomDeleteComment(BASE_API + "edu/comment/del/id/v1", id));
    }

    public static Observable<AccountCancelBean> getCancellationAccountInfo(String type){
        // Sends type as a query parameter to par/py/logout and reads the reply into
        // AccountCancelBean.
        return observableHandle(userApi().getCancellationAccountInfo(BASE_API + "par/py/logout", type));
    }

    /*==================== 旧版页面（homepages/**）使用的接口 ====================*/

    /**
     * A text part for the multipart calls below. null stays null, and Retrofit leaves a null part
     * out of the request.
     */
    private static RequestBody textPart(String value) {
        // Returning null keeps the field out of the form. Without this check, RequestBody.create
        // would be handed a null string.
        if (value == null) {
            return null;
        }
        // An empty string is not null, so it still produces a part, with an empty value. OkHttp
        // encodes the text as UTF-8 because the text/plain type names no charset.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * A file part named partName, or null (left out) when the path is empty or the file is gone.
     * With a listener the body reports its upload progress through UploadFileRequestBody.
     */
    private static MultipartBody.Part filePart(String partName, String path, String type, ProgressListener listener) {
        // TextUtils.isEmpty covers both null and "". Checking it first matters because new
        // File(null) throws NullPointerException.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // If the path points to no file, the part is dropped here instead of failing. The request
        // then goes out with its other parts only.
        if (!file.exists()) {
            return null;
        }
        // With a listener, the file is wrapped in UploadFileRequestBody built from the same type
        // and file. Otherwise a plain OkHttp file body with the parsed type is used and no
        // progress is reported.
        RequestBody body = listener != null ? new UploadFileRequestBody(type, file, listener)
                : RequestBody.create(MediaType.parse(type), file);
        // The form-data file name is the last component of the path. For example,
        // "/sdcard/DCIM/a.jpg" with partName "avatar" yields a part named avatar with filename
        // a.jpg.
        return MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    //获取手机验证码（type 为验证码用途，例如 "bindApp"）
    public static Observable<Boolean> getSmsCode(String mobile, String type) {
        // Sends mobile and type as query parameters of a GET. This endpoint is under edu/user,
        // whereas getLoginCode uses edu/login/send.
        return observableHandle(userApi().getSmsCode(BASE_API + "edu/user/sms/send/v1", mobile, type));
    }

    //校验手机验证码
    public static Observable<Boolean> checkSmsCode(String mobile, String code) {
        // Checks the code by sending mobile and code in the URL of a GET. bindSmsCode sends the
        // same two values in a body instead.
        return observableHandle(userApi().checkSmsCode(BASE_API + "edu/user/sms/check/v1", mobile, code));
    }

    //绑定手机号
    public static Observable<Boolean> bindSmsCode(String mobile, String code) {
        // The endpoint takes its values as a body map, so the two arguments are copied in under
        // the keys mobile and code.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        return observableHandle(userApi().bindSmsCode(BASE_API + "edu/user/mobile/bind/v1", map));
    }

    //我的：用户信息
    public static Observable<MineUsernfo> getUserUsernfo() {
        // Takes no arguments and reads edu/user/info/v1 into MineUsernfo for the "mine" page.
        return observableHandle(userApi().getUserUsernfo(BASE_API + "edu/user/info/v1"));
    }

    /**
     * avatarFile is a local picture; it is uploaded only when it is set and exists.
     */
    public static Observable<Boolean> modifyUsernfo(String nickname, String mobile, String avatarFile) {
        return observableHandle(userApi().modifyUsernfo(BASE_API + "edu/user/info/ups/v1", textPart(nickname),
                textPart(mobile), filePart("avatar", avatarFile, "image/*", null)));
    }

    /**
     * The schools of the signed-in user for the home page; grades=1 asks for each school's grades too.
     */
    public static Observable<HomeSchoolApiBean> getHomeSchools(int grades) {
        // grades is sent as an int query parameter, which Retrofit turns into its decimal text.
        return observableHandle(userApi().getHomeSchools(BASE_API + "edu/school/home/v1", grades));
    }

    //我的机构列表
    public static Observable<HomeSchoolApiBean> getSchools() {
        // Reads edu/school/list/v1 into HomeSchoolApiBean, the same type getHomeSchools yields,
        // but sends no grades flag.
        return observableHandle(userApi().getSchools(BASE_API + "edu/school/list/v1"));
    }

    //机构详情
    public static Observable<SchoolAPiBean> getSchool(String schoolId) {
        // schoolId is the only query parameter; the detail comes back as SchoolAPiBean.
        return observableHandle(userApi().getSchool(BASE_API + "edu/school/get/v1", schoolId));
    }

    /**
     * 创建机构. relation/relationName are the creator's duty in the school, logoFile a local picture.
     */
    public static Observable<ResidApiBean> postSchoolCreate(String name, String province, String city, String area,
                                                            String address, String relation, String relationName,
                                                            String longitude, String latitude, String logoFile) {
        // Sends nine text parts, each dropped when its argument is null, plus the logo as part
        // "avatar". longitude and latitude travel as text, so the caller formats the numbers. The
        // emitted ResidApiBean is read from the reply.
        return observableHandle(userApi().postSchoolCreate(BASE_API + "edu/school/add/v1", textPart(name),
                textPart(province), textPart(city), textPart(area), textPart(address), textPart(relation),
                textPart(relationName), textPart(longitude), textPart(latitude),
                filePart("avatar", logoFile, "image/*", null)));
    }

    //修改机构头像（本地图片）
    public static Observable<Boolean> postSchoolModify(String schoolId, String logoFile) {
        // schoolId goes as a text part beside the picture. If logoFile is empty or the file is
        // missing, only schoolId is sent.
        return observableHandle(userApi().postSchoolModify(BASE_API + "edu/school/avatar/ups/v1", textPart(schoolId),
                filePart("avatar", logoFile, "image/*", null)));
    }

    //修改机构名称
    public static Observable<Boolean> postSchoolModifyName(String schoolId, String name) {
        // The name change is a body map with the keys schoolId and name, not a multipart form like
        // the picture change in postSchoolModify.
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolId", schoolId);
        map.put("name", name);
        return observableHandle(userApi().postSchoolModifyName(BASE_API + "edu/school/name/ups/v1", map));
    }

    //删除机构
    public static Observable<Boolean> deleteSchool(String schoolId) {
        // A POST with schoolId in the query string; Retrofit sends an empty body because the
        // method has no @Body.
        return observableHandle(userApi().deleteSchool(BASE_API + "edu/school/del/v1", schoolId));
    }

    //离职（退出机构）
    public static Observable<Boolean> resignSchool(String schoolId) {
        // Built like deleteSchool: a POST with only a schoolId query parameter and an empty body.
        return observableHandle(userApi().resignSchool(BASE_API + "edu/school/resign/v1", schoolId));
    }

    //某用户在机构中的身份与权限
    public static Observable<SchoolRelationApiBean> getSchoolRelation(String schoolId, String uid) {
        // Sends schoolId and uid as query parameters. getGradeRelation reads its reply into the
        // same SchoolRelationApiBean type.
        return observableHandle(userApi().getSchoolRelation(BASE_API + "edu/school/relation/v1", schoolId, uid));
    }

    //机构下的班级
    public static Observable<GradeListApiBean2> getSchoolGrade(String schoolId) {
        // Reads the school's grades into GradeListApiBean2, a different type from the
        // GradeListApiBean that getGrades emits.
        return observableHandle(userApi().getSchoolGrade(BASE_API + "edu/school/grade/list/v1", schoolId));
    }

    //机构下的老师
    public static Observable<TeacherApiBean> getSchoolTeachers(String schoolId) {
        // Reads edu/school/teacher/list/v1 into TeacherApiBean. getTeachersInSchool reads the same
        // address into TeacherListPojo.
        return observableHandle(userApi().getSchoolTeachers(BASE_API + "edu/school/teacher/list/v1", schoolId));
    }

    /**
     * The same list as getSchoolTeachers, read into the dynamic page's bean.
     */
    public static Observable<TeacherListPojo> getTeachersInSchool(int schoolId) {
        // The int id is turned into decimal text, so 7 becomes "7" and the query matches what
        // getSchoolTeachers sends.
        return observableHandle(userApi().getTeachersInSchool(BASE_API + "edu/school/teacher/list/v1", String.valueOf(schoolId)));
    }

    /**
     * Builds the body map for the teacher add, change, remove, accept and refuse calls, both for
     * schools and for grades.
     */
    private static HashMap<String, String> teacherMap(String idKey, String id, String teacherId, String relation,
                                                      String relationName, String role) {
        HashMap<String, String> map = new HashMap<>();
        // idKey lets one helper serve both kinds of body: callers pass "schoolId" or "gradeId".
        // The id and teacherId are always put, even when null.
        map.put(idKey, id);
        map.put("teacherId", teacherId);
        // The optional fields are put only when they are not null, so null leaves the key out
        // while an empty string is still sent. For example, ("schoolId", "4", "9", null, null,
        // "2") gives {schoolId=4, teacherId=9, role=2}.
        if (relation != null) map.put("relation", relation);
        if (relationName != null) map.put("relationName", relationName);
        if (role != null) map.put("role", role);
        return map;
    }

    //把老师加入机构（relation 职务代码，relationName 职务名称，role 权限）
    public static Observable<Boolean> addTeacherToSchool(String schoolId, String teacherId, String relation,
                                                         String relationName, String role) {
        // Sends teacherMap's body with the duty code, duty name and role, each left out when null.
        return observableHandle(userApi().addTeacherToSchool(BASE_API + "edu/school/teacher/add/v1",
                teacherMap("schoolId", schoolId, teacherId, relation, relationName, role)));
    }

    /**
     * Empty values leave that part of the teacher's relation as it was (a title change sends no
     * role, a permission change sends only the role).
     */
    public static Observable<Boolean> modifyTeacherInSchool(String schoolId, String teacherId, String relation,
                                                            String relationName, String role) {
        // Passes the arguments straight to teacherMap, so only the fields that are not null reach
        // the body.
        return observableHandle(userApi().modifyTeacherInSchool(BASE_API + "edu/school/teacher/ups/v1",
                teacherMap("schoolId", schoolId, teacherId, relation, relationName, role)));
    }

    //把老师移出机构
    public static Observable<Boolean> removeTeacherFromSchool(String schoolId, String teacherId) {
        // Passes nulls for the three optional fields, so the body holds only schoolId and
        // teacherId.
        return observableHandle(userApi().removeTeacherFromSchool(BASE_API + "edu/school/teacher/del/v1",
                teacherMap("schoolId", schoolId, teacherId, null, null, null)));
    }

    //同意老师加入机构的申请
    public static Observable<Boolean> inviteTeacherIntoSchool(String schoolId, String teacherId, String relation,
                                                              String relationName, String role) {
        // Posts to apply/agree, accepting a pending application; the duty and role the teacher
        // gets travel in the same body.
        return observableHandle(userApi().inviteTeacherIntoSchool(BASE_API + "edu/school/apply/agree/v1",
                teacherMap("schoolId", schoolId, teacherId, relation, relationName, role)));
    }

    //拒绝老师加入机构的申请
    public static Observable<Boolean> refuseTeacherIntoSchool(String schoolId, String teacherId) {
        // Like removeTeacherFromSchool, sends only schoolId and teacherId, here to apply/refuse.
        return observableHandle(userApi().refuseTeacherIntoSchool(BASE_API + "edu/school/apply/refuse/v1",
                teacherMap("schoolId", schoolId, teacherId, null, null, null)));
    }

    //邀请老师加入机构的小程序码
    public static Observable<ACodeApiBean> getAcode(String schoolId) {
        // Sends schoolId as a query parameter and reads ACodeApiBean. getStudentAcode reads a
        // WxACodeApiBean instead.
        return observableHandle(userApi().getAcode(BASE_API + "edu/school/acode/v1", schoolId));
    }

    //扫码后查询机构邀请码
    public static Observable<ACodeQueApiBean> getQueAcode(String qcode) {
        // qcode is the value read from the scanned code, sent as the "qcode" query parameter.
        return observableHandle(userApi().getQueAcode(BASE_API + "edu/school/acode/query/v1", qcode));
    }

    //老师申请加入机构（remark 为老师填写的姓名）
    public static Observable<SchoolBindApiBean> teacherSchoolBind(String schoolId, String remark) {
        // remark and schoolId go in a body map. The reply is read into SchoolBindApiBean rather
        // than a Boolean.
        HashMap<String, String> map = new HashMap<>();
        map.put("schoolId", schoolId);
        map.put("remark", remark);
        return observableHandle(userApi().teacherSchoolBind(BASE_API + "edu/school/bind/v1", map));
    }

    //我的班级列表
    public static Observable<GradeListApiBean> getGrades() {
        // Takes no arguments and reads edu/grade/list/v1 into GradeListApiBean.
        return observableHandle(userApi().getGrades(BASE_API + "edu/grade/list/v1"));
    }

    /**
     * The same list as getGrades, read into the dynamic page's bean.
     */
    public static Observable<GradleListPojo> getGradles() {
        // The only difference from getGrades is the result type, GradleListPojo, which Retrofit's
        // converter fills from the same reply.
        return observableHandle(userApi().getGradles(BASE_API + "edu/grade/list/v1"));
    }

    //班级详情
    public static Observable<GradeApiBean> getGradeDetail(String gradeId) {
        // gradeId is sent as a string query parameter and the reply is read into GradeApiBean.
        return observableHandle(userApi().getGradeDetail(BASE_API + "edu/grade/get/v1", gradeId));
    }

    /**
     * The same detail as getGradeDetail, read into the dynamic page's bean.
     */
    public static Observable<GradleDetailPojo> getGradleInfo(int gradeId) {
        // The int id is turned into text, so 15 becomes "15", matching the string getGradeDetail
        // sends.
        return observableHandle(userApi().getGradleInfo(BASE_API + "edu/grade/get/v1", String.valueOf(gradeId)));
    }

    /**
     * 创建班级. relation is the JSON array of the chosen teachers, avatarFile a local picture;
     * listener (may be null) hears the avatar's upload progress.
     */
    public static Observable<ResidApiBean> postGradeCreate(ProgressListener listener, String schoolId, String name,
                                                           String relation, String avatarFile) {
        // listener is passed only to filePart, so only the avatar reports progress; the text parts
        // schoolId, name and relation do not.
        return observableHandle(userApi().postGradeCreate(BASE_API + "edu/grade/add/v1", textPart(schoolId),
                textPart(name), textPart(relation), filePart("avatar", avatarFile, "image/*", listener)));
    }

    //修改班级名称与头像（头像为本地图片，未选择时不上传）
    public static Observable<Boolean> modifyGradeInfo(int gradeId, String avatarFile, String name) {
        // gradeId is turned into a text part, so 15 becomes "15". The name part is sent even when
        // no avatar is chosen, and a null name is left out. The parts go in the order gradeId,
        // name, avatar, whatever the argument order.
        return observableHandle(userApi().modifyGradeInfo(BASE_API + "edu/grade/ups/v1", textPart(String.valueOf(gradeId)),
                textPart(name), filePart("avatar", avatarFile, "image/*", null)));
    }

    //解散班级
    public static Observable<Boolean> deleteGrade(String gradeId) {
        // A POST with gradeId in the query string and an empty body.
        return observableHandle(userApi().deleteGrade(BASE_API + "edu/grade/del/v1", gradeId));
    }

    //退出班级
    public static Observable<Boolean> resignGrade(String gradeId) {
        // Built like deleteGrade: a POST whose only data is the gradeId query parameter.
        return observableHandle(userApi().resignGrade(BASE_API + "edu/grade/resign/v1", gradeId));
    }

    //某用户在班级中的身份与权限
    public static Observable<SchoolRelationApiBean> getGradeRelation(String gradeId, String uid) {
        // Sends gradeId and uid as query parameters and reads the same SchoolRelationApiBean type
        // as getSchoolRelation.
        return observableHandle(userApi().getGradeRelation(BASE_API + "edu/grade/relation/v1", gradeId, uid));
    }

    //班级老师
    public static Observable<TeacherListPojo> getTeachersInGrade(int gradeId) {
        // gradeId is passed to the interface as an int; Retrofit turns it into decimal text in the
        // query.
        return observableHandle(userApi().getTeachersInGrade(BASE_API + "edu/grade/teacher/list/v1", gradeId));
    }

    //把老师加入班级
    public static Observable<Boolean> addTeacherToGrade(int gradeId, int teacherId, String relation, String relationName,
                                                        String role) {
        // The int ids are turned into text before teacherMap, so 3 and 8 become gradeId "3" and
        // teacherId "8" in the body.
        return observableHandle(userApi().addTeacherToGrade(BASE_API + "edu/grade/teacher/add/v1",
                teacherMap("gradeId", String.valueOf(gradeId), String.valueOf(teacherId), relation, relationName, role)));
    }

    //修改老师在班级中的职务与权限
    public static Observable<Boolean> modifyTeacherInfoInGrade(int gradeId, int teacherId, String relation,
                                                               String relationName, String role) {
        // Same body as addTeacherToGrade, built by teacherMap with "gradeId"; optional fields that
        // are null are left out.
        return observableHandle(userApi().modifyTeacherInfoInGrade(BASE_API + "edu/grade/teacher/ups/v1",
                teacherMap("gradeId", String.valueOf(gradeId), String.valueOf(teacherId), relation, relationName, role)));
    }

    //把老师移出班级
    public static Observable<Boolean> removeTeacherFromGrade(String gradeId, String teacherId) {
        // Passes nulls for the optional fields, so the body holds only gradeId and teacherId.
        return observableHandle(userApi().removeTeacherFromGrade(BASE_API + "edu/grade/teacher/del/v1",
                teacherMap("gradeId", gradeId, teacherId, null, null, null)));
    }

    //同意老师加入班级的申请
    public static Observable<Boolean> inviteTeacherIntoGrade(String gradeId, String teacherId, String relation,
                                                             String relationName, String role) {
        // Posts to the grade apply/agree endpoint with the duty and role in the same body, built
        // by teacherMap with "gradeId".
        return observableHandle(userApi().inviteTeacherIntoGrade(BASE_API + "edu/grade/apply/agree/v1",
                teacherMap("gradeId", gradeId, teacherId, relation, relationName, role)));
    }

    //拒绝老师加入班级的申请
    public static Observable<Boolean> refuseTeacherIntoGrade(String gradeId, String teacherId) {
        // Sends only gradeId and teacherId to the grade apply/refuse endpoint.
        return observableHandle(userApi().refuseTeacherIntoGrade(BASE_API + "edu/grade/apply/refuse/v1",
                teacherMap("gradeId", gradeId, teacherId, null, null, null)));
    }

    //邀请老师加入班级的小程序码
    public static Observable<ACodeApiBean> getGradeAcode(String gradeId) {
        // The grade counterpart of getAcode, with gradeId as the query parameter and ACodeApiBean
        // as the result.
        return observableHandle(userApi().getGradeAcode(BASE_API + "edu/grade/acode/v1", gradeId));
    }

    //扫码后查询班级邀请码
    public static Observable<ACodeQueApiBean> getGradeQueAcode(String qcode) {
        // qcode from the scanned grade code is sent as the "qcode" query parameter.
        return observableHandle(userApi().getGradeQueAcode(BASE_API + "edu/grade/acode/query/v1", qcode));
    }

    //老师申请加入班级（remark 为老师填写的姓名）
    public static Observable<SchoolBindApiBean> teacherGradeBind(String gradeId, String remark) {
        // Mirrors teacherSchoolBind with the key gradeId in place of schoolId.
        HashMap<String, String> map = new HashMap<>();
        map.put("gradeId", gradeId);
        map.put("remark", remark);
        return observableHandle(userApi().teacherGradeBind(BASE_API + "edu/grade/bind/v1", map));
    }

    //邀请家长（学生）加入班级的小程序码
    public static Observable<WxACodeApiBean> getStudentAcode(String gradeId) {
        // Reads WxACodeApiBean, a different type from the ACodeApiBean returned by the teacher
        // invite codes.
        return observableHandle(userApi().getStudentAcode(BASE_API + "edu/grade/student/acode/v1", gradeId));
    }

    //班级学生
    public static Observable<StudentForGradeAPiBean> getStudentInGrades(String gradeId) {
        // gradeId is sent as a string query parameter and the reply is read into
        // StudentForGradeAPiBean.
        return observableHandle(userApi().getStudentInGrades(BASE_API + "edu/grade/student/list/v1", gradeId));
    }

    /**
     * The same list as getStudentInGrades, read into the dynamic page's bean.
     */
    public static Observable<StudentsListPojo> getStudents(int gradeId) {
        // The int id is turned into text, so 12 becomes "12", matching what getStudentInGrades
        // sends.
        return observableHandle(userApi().getStudents(BASE_API + "edu/grade/student/list/v1", String.valueOf(gradeId)));
    }

    //学生详情（含家长）
    public static Observable<StudentInfoPOJO> getStudentInfo(int gradeId, int babyId) {
        // gradeId and babyId are sent as int query parameters in that order.
        return observableHandle(userApi().getStudentInfo(BASE_API + "edu/grade/student/get/v1", gradeId, babyId));
    }

    //家长与学生在班级中的关系（申请状态）
    public static Observable<GradeFamilyApiBean> getStudentRelation(String gradeId, String babyId, String familyId) {
        // Each of the three ids is its own query parameter; a null one is left out of the URL.
        return observableHandle(userApi().getStudentRelation(BASE_API + "edu/grade/family/relation/v1", gradeId, babyId, familyId));
    }

    //同意家长带学生加入班级（enterDate 入学日期 yyyy-MM-dd）
    public static Observable<Boolean> inviteFamilyIntoGrade(String gradeId, String familyId, String babyId, String enterDate) {
        // All four values go in the body map. The caller formats enterDate as yyyy-MM-dd, because
        // this method passes the string through unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("gradeId", gradeId);
        map.put("familyId", familyId);
        map.put("babyId", babyId);
        map.put("enterDate", enterDate);
        return observableHandle(userApi().inviteFamilyIntoGrade(BASE_API + "edu/grade/family/agree/v1", map));
    }

    //拒绝家长带学生加入班级
    public static Observable<Boolean> refuseFamilyIntoGrade(String gradeId, String familyId, String babyId) {
        // Body map with gradeId, familyId and babyId; no date is sent, unlike
        // inviteFamilyIntoGrade.
        HashMap<String, String> map = new HashMap<>();
        map.put("gradeId", gradeId);
        map.put("familyId", familyId);
        map.put("babyId", babyId);
        return observableHandle(userApi().refuseFamilyIntoGrade(BASE_API + "edu/grade/family/refuse/v1", map));
    }

    //把家长（及学生）移出班级
    public static Observable<Boolean> removeFamilyInGrade(String gradeId, String familyId, String babyId) {
        // Same three keys as refuseFamilyIntoGrade, sent to the family/del endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("gradeId", gradeId);
        map.put("familyId", familyId);
        map.put("babyId", babyId);
        return observableHandle(userApi().removeFamilyInGrade(BASE_API + "edu/grade/family/del/v1", map));
    }

    //全部动态（分页）
    public static Observable<DynamicListPojo> getAllDynamics(int page) {
        // page is the only query parameter. getDynamicsByGrade narrows the same kind of list to
        // one grade.
        return observableHandle(userApi().getAllDynamics(BASE_API + "edu/feed/list/v1", page));
    }

    //班级动态（分页）
    public static Observable<DynamicListPojo> getDynamicsByGrade(int gradeId, int page) {
        // gradeId and page are sent as int query parameters in that order and read into
        // DynamicListPojo.
        return observableHandle(userApi().getDynamicsByGrade(BASE_API + "edu/feed/grade/list/v1", gradeId, page));
    }

    //动态详情
    public static Observable<DynamicDetailBean> getFeedDetail(int feedId) {
        // feedId is sent as an int query parameter and the reply is read into DynamicDetailBean.
        return observableHandle(userApi().getFeedDetail(BASE_API + "edu/feed/get/v1", feedId));
    }

    //删除动态
    public static Observable<Boolean> deleteDynamic(int feedId) {
        // The int feedId is turned into text and sent as a query parameter of a POST with an empty
        // body.
        return observableHandle(userApi().deleteDynamic(BASE_API + "edu/feed/del/v1", String.valueOf(feedId)));
    }

    //点赞
    public static Observable<PraiseApiBean> praiseDynamic(String feedId) {
        // Liking emits a PraiseApiBean read from the reply, while praiseCancelDynamic emits only a
        // Boolean.
        return observableHandle(userApi().praiseDynamic(BASE_API + "edu/feed/like/v1", feedId));
    }

    //取消点赞
    public static Observable<Boolean> praiseCancelDynamic(String feedId) {
        // Sends feedId as a query parameter of a POST; the emitted Boolean is the payload.
        return observableHandle(userApi().praiseCancelDynamic(BASE_API + "edu/feed/like/cancel/v1", feedId));
    }

    //动态的评论（分页）
    public static Observable<CommentListPojo> getComments(int feedId, int page) {
        // feedId and page are sent as int query parameters, and the reply is read into
        // CommentListPojo.
        return observableHandle(userApi().getComments(BASE_API + "edu/feed/comment/list/v1", feedId, page));
    }

    //发表评论
    public static Observable<CommentApiBean> postComment(int feedId, String text) {
        // feedId is turned into text in the body, so 101 becomes "101". The emitted CommentApiBean
        // is read from the reply.
        HashMap<String, String> map = new HashMap<>();
        map.put("feedId", String.valueOf(feedId));
        map.put("text", text);
        return observableHandle(userApi().postComment(BASE_API + "edu/feed/comment/add/v1", map));
    }

    //删除评论
    public static Observable<Boolean> deleteComment(String commentId) {
        // The comment id goes out under the query key "id", not "commentId".
        return observableHandle(userApi().deleteComment(BASE_API + "edu/feed/comment/del/v1", commentId));
    }

    /**
     * 发布班级动态. fileList is the JSON of the files postAlbumPublish uploaded, babyList the JSON
     * array of the chosen students' ids; the location fields may be empty.
     */
    public static Observable<PublishGradeApiBean> postGradeDynamics(String gradeId, String type, String text,
                                                                    String fileList, String babyList,
                                                                    String longitude, String latitude, String name,
                                                                    String poiName, String city, String address) {
        // Every one of the eleven keys is put into the map, including those whose value is null;
        // empty location strings are sent as empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("gradeId", gradeId);
        map.put("type", type);
        map.put("text", text);
        map.put("fileList", fileList);
        map.put("babyList", babyList);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("name", name);
        map.put("poiName", poiName);
        map.put("city", city);
        map.put("address", address);
        // The file list must already have been uploaded through postAlbumPublish, because only its
        // JSON text travels here.
        return observableHandle(userApi().postGradeDynamics(BASE_API + "edu/feed/add/v1", map));
    }

    /**
     * Uploads one picture (imageFile) or one video (videoFile) of a grade dynamic; the other is
     * null. listener hears the progress of the upload.
     */
    public static Observable<FileListBean> postAlbumPublish(String gradeId, String imageFile, String videoFile,
                                                            ProgressListener listener) {
        // Both file parts share the same listener. If both paths are empty or missing, the form
        // carries only gradeId. If both are set, both parts are sent.
        return observableHandle(userApi().postAlbumPublish(BASE_API + "edu/feed/file/upload/v1", textPart(gradeId),
                filePart("image", imageFile, "image/*", listener),
                filePart("video", videoFile, "video/*", listener)));
    }

    //班级云相册目录
    public static Observable<CloudListPojo> getCloudCatalogue(int gradeId) {
        // gradeId is sent as an int query parameter and the catalogue is read into CloudListPojo.
        return observableHandle(userApi().getCloudCatalogue(BASE_API + "edu/cloud/catalogue/v1", gradeId));
    }

    //云相册：某年某月的照片与视频（分页）
    public static Observable<CloudGalleryListPOJO> getCloudByMonth(int gradeId, String year, String month, int page) {
        // Sends gradeId, year, month and page as query parameters in that order; year and month
        // are strings the caller formats.
        return observableHandle(userApi().getCloudByMonth(BASE_API + "edu/cloud/month/list/v1", gradeId, year, month, page));
    }

    //云相册：某一类（type）的照片与视频（分页）
    public static Observable<CloudGalleryListPOJO> getCloudByMonth(String type, int gradeId, int page) {
        // This overload of getCloudByMonth differs from the other only in its parameter types
        // (String, int, int). It calls getCloudByType and sends type, gradeId and page.
        return observableHandle(userApi().getCloudByType(BASE_API + "edu/cloud/type/list/v1", type, gradeId, page));
    }

    //系统消息（分页）
    public static Observable<MessageSystemListPOJO> getSystemListInfo(int page) {
        // page is the only query parameter and the reply is read into MessageSystemListPOJO.
        return observableHandle(userApi().getSystemListInfo(BASE_API + "edu/message/system/list/v1", page));
    }

    /**
     * ids is one message id or several joined by commas; status is READ, ACCEPT or REFUSE.
     */
    public static Observable<Boolean> reportMessageStatus(String ids, String status) {
        // Both values go in a body map; for example, ids "3,5,9" with status "READ" marks three
        // messages in one call.
        HashMap<String, String> map = new HashMap<>();
        map.put("ids", ids);
        map.put("status", status);
        return observableHandle(userApi().reportMessageStatus(BASE_API + "edu/message/status/v1", map));
    }

    /**
     * User api
     */
    public interface UserRemoteApi {

        //获取微信登录信息
        @GET
        Call<ApiResultEntity<UserInfo>> getWxLoginBean(@Url String baseUrl, @Query("code") String authCode,
                                                       @Query("model") String deviceModel);

        //获取验证码
        @GET
        Observable<ApiResultEntity<Boolean>> getLoginCode(@Url String baseUrl, @Query("mobile") String mobile);

        @POST
        Observable<ApiResultEntity<UserInfo>> createOrgan(@Url String baseUrl, @Query("num") String phone,
                                                          @Query("msgCode") String code);

        //验证手机号
        @GET
        Observable<ApiResultEntity<CheckPhoneBean>> checkPhone(@Url String baseUrl, @Query("mobile") String mobile,
                                                               @Query("code") String msgCode, @Query("platform") String platform);

        //修改手机号
        @GET
        Observable<ApiResultEntity<CheckPhoneBean>> modifyPhone(@Url String baseUrl, @Query("mobile") String mobile,
                                                                @Query("newMobile") String newMobile);


        //用户登录(新）
        @POST
        Observable<Response<LoginUserBean>> mobileLoginNew(@Url String baseUrl, @Body HashMap<String, String> map);

        //用户登录
        @POST
        Observable<ApiResultEntity<UserInfo>> mobileLogin(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * The bean is serialized as the POST body, and the reply envelope carries a FamilyBeanApi.
         */
        @POST
        Observable<ApiResultEntity<FamilyBeanApi>> gainGradeStudentList(@Url String baseUrl, @Body CommRoleBean roleBean);

        //提交出勤数据
        @POST
        Observable<ApiResultEntity<Boolean>> postStudentAttendance(@Url String baseUrl, @Body PostAttendanceBean bean);

        //获取考勤的学生信息列表
        @GET
        Observable<ApiResultEntity<List<StuAttenBean>>> getAttendanceStuLists(@Url String baseUrl, @Query("schId") String schId,
                                                                              @Query("gradeId") String gradeId,
                                                                              @Query("dgId") String dgId,
                                                                              @Query("shipId") String shipId,
                                                                              @Query("timeId") String timeId);

        @GET
        Observable<ApiResultEntity<AttendanceBeanApi>> gainAttendanceList(@Url String url, @Query("day") String day,
                                                                          @Query("delayGradId") String delayGradId,
                                                                          @Query("gradeId") String gradeId,
                                                                          @Query("middiesId") String middiesId,
                                                                          @Query("recipeId") String recipeId);

        /**
         * The map is serialized as the body; its keys come from the caller of modifyPassword.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> modifyPassword(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * The UserInfo bean is the body; the reply carries a Boolean payload.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> editUserInfo(@Url String baseUrl, @Body UserInfo userInfo);

        /**
         * The map body is passed through from userApplyInOrgan unchanged.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> userApplyInOrgan(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * Posts OrganApplyListBean and reads OrganInfoBean, so the request and reply use different
         * types.
         */
        @POST
        Observable<ApiResultEntity<OrganInfoBean>> userCreateOrgan(@Url String baseUrl, @Body OrganApplyListBean organApply);

        @GET
        Observable<ApiResultEntity<OrganApplyListBean>> getOrganDetail(@Url String baseUrl);

        /**
         * A bare GET whose reply envelope carries a UserInfo.
         */
        @GET
        Observable<ApiResultEntity<UserInfo>> getUserInfoMation(@Url String baseUrl);

        /**
         * The int page values are written into the query by Retrofit under the keys index and
         * count.
         */
        @GET
        Observable<ApiResultEntity<CourseListInfo>> getAllCourseList(@Url String baseUrl,
                                                                     @Query("orgId") String orgId,
                                                                     @Query("index") int pageIndex,
                                                                     @Query("count") int pageSize);

        @GET
        Observable<ApiResultEntity<CourseDetailsInfo>> getCourseDetailsInfo(@Url String baseUrl);

        /**
         * The day and grade id are already path segments of the address, so no query is added.
         */
        @GET
        Observable<ApiResultEntity<List<DynamicComittBean>>> getDynamicList(@Url String baseUrl);

        /**
         * type is the single query parameter, and the reply envelope carries a list of
         * OrganTypeBean.
         */
        @GET
        Observable<ApiResultEntity<List<OrganTypeBean>>> getOrganApplyList(@Url String baseUrl,
                                                                           @Query("type") String type);

        /**
         * Three string query parameters, each dropped when null, in the order day, delayGradeId,
         * courseTimeId.
         */
        @GET
        Observable<ApiResultEntity<List<PuchComittBean>>> getViewDelayPuch(@Url String baseUrl,
                                                                           @Query("day") String day,
                                                                           @Query("delayGradeId") String delayGradeId,
                                                                           @Query("courseTimeId") String courseTimeId);

        @GET
        Observable<ApiResultEntity<UpdateDataPoJo>> getUpdateData(@Url String baseUrl);

        /**
         * Sends courseShipId and gradeId as query parameters and reads DelayCourseInfo.
         */
        @GET
        Observable<ApiResultEntity<DelayCourseInfo>> getDelayCourseInfo(@Url String baseUrl,
                                                                        @Query("courseShipId") String courseShipId,
                                                                        @Query("gradeId") String gradeId);

        /**
         * The only data is the schoolId query parameter; Retrofit sends an empty POST body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> postOrgComeCreate(@Url String baseUrl,
                                                               @Query("schoolId") String schId);

        /**
         * Posts CourseDetailsInfo and reads CourseCreatSuccessBean.
         */
        @POST
        Observable<ApiResultEntity<CourseCreatSuccessBean>> createCourse(@Url String baseUrl, @Body CourseDetailsInfo courseDetailsInfoParams);

        /**
         * day is the single query parameter and the reply carries a list.
         */
        @GET
        Observable<ApiResultEntity<List<SchTimetableCourse>>> getTimetableCourseList(@Url String baseUrl, @Query("day") String day);


        /**
         * DynamicComittBean is serialized as the body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> postTimetableDynamic(@Url String baseUrl, @Body DynamicComittBean dynamicComittParams);

        /**
         * PuchComittBean is serialized as the body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> postDelayPuch(@Url String baseUrl, @Body PuchComittBean puchComittBean);

        /**
         * The int paging values go out as pageIndex and pageSize.
         */
        @GET
        Observable<ApiResultEntity<MessageCenterListBean>> getOrganMessageCenterMsgList(@Url String baseUrl, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

        /**
         * A POST whose CommRoleBean body selects the list that comes back.
         */
        @POST
        Observable<ApiResultEntity<List<DynamicComittBean>>> getHomeDynamicListT(@Url String baseUrl, @Body CommRoleBean comRoleBean);

        /**
         * CommRoleBean body; the reply carries a Boolean payload.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> postPraiseLikeOrCancel(@Url String baseUrl, @Body CommRoleBean comRoleBean);

        /**
         * CommRoleBean body; the reply carries a CommentListBean.
         */
        @POST
        Observable<ApiResultEntity<CommentListBean>> postClassroomComment(@Url String baseUrl, @Body CommRoleBean comRoleBean);

        /**
         * A GET carrying the comment id in the "id" query parameter.
         */
        @GET
        Observable<ApiResultEntity<Boolean>> postClassroomDeleteComment(@Url String baseUrl, @Query("id") String id);

        /**
         * A GET carrying "type" in the query, with AccountCancelBean as the payload.
         */
        @GET
        Observable<ApiResultEntity<AccountCancelBean>> getCancellationAccountInfo(@Url String baseUrl, @Query("type") String type);

        /*==================== 旧版页面（homepages/**）使用的接口 ====================*/

        @GET
        Observable<ApiResultEntity<Boolean>> getSmsCode(@Url String baseUrl, @Query("mobile") String mobile,
                                                        @Query("type") String type);

        /**
         * A GET with mobile and code as query parameters.
         */
        @GET
        Observable<ApiResultEntity<Boolean>> checkSmsCode(@Url String baseUrl, @Query("mobile") String mobile,
                                                          @Query("code") String code);

        /**
         * The map body carries mobile and code.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> bindSmsCode(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * A bare GET whose reply carries MineUsernfo.
         */
        @GET
        Observable<ApiResultEntity<MineUsernfo>> getUserUsernfo(@Url String baseUrl);

        @Multipart
        @POST
        Observable<ApiResultEntity<Boolean>> modifyUsernfo(@Url String baseUrl, @Part("nickname") RequestBody nickname,
                                                           @Part("mobile") RequestBody mobile,
                                                           @Part MultipartBody.Part avatar);

        /**
         * grades is an int query parameter.
         */
        @GET
        Observable<ApiResultEntity<HomeSchoolApiBean>> getHomeSchools(@Url String baseUrl, @Query("grades") int grades);

        /**
         * A bare GET read into HomeSchoolApiBean.
         */
        @GET
        Observable<ApiResultEntity<HomeSchoolApiBean>> getSchools(@Url String baseUrl);

        /**
         * schoolId is the single query parameter.
         */
        @GET
        Observable<ApiResultEntity<SchoolAPiBean>> getSchool(@Url String baseUrl, @Query("schoolId") String schoolId);

        /**
         * The nine named text parts, followed by the unnamed avatar part, are written into the
         * form in parameter order.
         */
        @Multipart
        @POST
        Observable<ApiResultEntity<ResidApiBean>> postSchoolCreate(@Url String baseUrl, @Part("name") RequestBody name,
                                                                   @Part("province") RequestBody province,
                                                                   @Part("city") RequestBody city,
                                                                   @Part("area") RequestBody area,
                                                                   @Part("address") RequestBody address,
                                                                   @Part("relation") RequestBody relation,
                                                                   @Part("relationName") RequestBody relationName,
                                                                   @Part("longitude") RequestBody longitude,
                                                                   @Part("latitude") RequestBody latitude,
                                                                   @Part MultipartBody.Part avatar);

        /**
         * Two parts: schoolId as text and the unnamed avatar part, which is omitted when null.
         */
        @Multipart
        @POST
        Observable<ApiResultEntity<Boolean>> postSchoolModify(@Url String baseUrl, @Part("schoolId") RequestBody schoolId,
                                                              @Part MultipartBody.Part avatar);

        /**
         * The map body carries schoolId and name.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> postSchoolModifyName(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * POST with schoolId in the query and an empty body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> deleteSchool(@Url String baseUrl, @Query("schoolId") String schoolId);

        /**
         * POST with schoolId in the query and an empty body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> resignSchool(@Url String baseUrl, @Query("schoolId") String schoolId);

        /**
         * Two query parameters, schoolId and uid.
         */
        @GET
        Observable<ApiResultEntity<SchoolRelationApiBean>> getSchoolRelation(@Url String baseUrl,
                                                                             @Query("schoolId") String schoolId,
                                                                             @Query("uid") String uid);

        /**
         * schoolId query; the payload is GradeListApiBean2.
         */
        @GET
        Observable<ApiResultEntity<GradeListApiBean2>> getSchoolGrade(@Url String baseUrl, @Query("schoolId") String schoolId);

        /**
         * schoolId query; the payload is TeacherApiBean.
         */
        @GET
        Observable<ApiResultEntity<TeacherApiBean>> getSchoolTeachers(@Url String baseUrl, @Query("schoolId") String schoolId);

        /**
         * Same address as getSchoolTeachers, but the payload is read into TeacherListPojo.
         */
        @GET
        Observable<ApiResultEntity<TeacherListPojo>> getTeachersInSchool(@Url String baseUrl, @Query("schoolId") String schoolId);

        /**
         * The map body is produced by teacherMap.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> addTeacherToSchool(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body; optional fields that are null are absent.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> modifyTeacherInSchool(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body holding only the school and teacher ids.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> removeTeacherFromSchool(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body sent to apply/agree.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> inviteTeacherIntoSchool(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body sent to apply/refuse.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> refuseTeacherIntoSchool(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * schoolId query; the payload is ACodeApiBean.
         */
        @GET
        Observable<ApiResultEntity<ACodeApiBean>> getAcode(@Url String baseUrl, @Query("schoolId") String schoolId);

        /**
         * qcode query; the payload is ACodeQueApiBean.
         */
        @GET
        Observable<ApiResultEntity<ACodeQueApiBean>> getQueAcode(@Url String baseUrl, @Query("qcode") String qcode);

        /**
         * The map body carries schoolId and remark; the payload is SchoolBindApiBean.
         */
        @POST
        Observable<ApiResultEntity<SchoolBindApiBean>> teacherSchoolBind(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * Bare GET read into GradeListApiBean.
         */
        @GET
        Observable<ApiResultEntity<GradeListApiBean>> getGrades(@Url String baseUrl);

        /**
         * Same address as getGrades, read into GradleListPojo.
         */
        @GET
        Observable<ApiResultEntity<GradleListPojo>> getGradles(@Url String baseUrl);

        /**
         * gradeId string query; the payload is GradeApiBean.
         */
        @GET
        Observable<ApiResultEntity<GradeApiBean>> getGradeDetail(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * Same address as getGradeDetail, read into GradleDetailPojo.
         */
        @GET
        Observable<ApiResultEntity<GradleDetailPojo>> getGradleInfo(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * Three text parts plus the unnamed avatar part, each omitted when null.
         */
        @Multipart
        @POST
        Observable<ApiResultEntity<ResidApiBean>> postGradeCreate(@Url String baseUrl, @Part("schoolId") RequestBody schoolId,
                                                                  @Part("name") RequestBody name,
                                                                  @Part("relation") RequestBody relation,
                                                                  @Part MultipartBody.Part avatar);

        /**
         * gradeId and name text parts plus the unnamed avatar part.
         */
        @Multipart
        @POST
        Observable<ApiResultEntity<Boolean>> modifyGradeInfo(@Url String baseUrl, @Part("gradeId") RequestBody gradeId,
                                                             @Part("name") RequestBody name,
                                                             @Part MultipartBody.Part avatar);

        /**
         * POST with gradeId in the query and an empty body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> deleteGrade(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * POST with gradeId in the query and an empty body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> resignGrade(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * Two query parameters, gradeId and uid.
         */
        @GET
        Observable<ApiResultEntity<SchoolRelationApiBean>> getGradeRelation(@Url String baseUrl,
                                                                            @Query("gradeId") String gradeId,
                                                                            @Query("uid") String uid);

        /**
         * An int query parameter that Retrofit writes as decimal text.
         */
        @GET
        Observable<ApiResultEntity<TeacherListPojo>> getTeachersInGrade(@Url String baseUrl, @Query("gradeId") int gradeId);

        /**
         * teacherMap body built with the "gradeId" key.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> addTeacherToGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body; optional fields that are null are absent.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> modifyTeacherInfoInGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body holding only the grade and teacher ids.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> removeTeacherFromGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body sent to the grade apply/agree endpoint.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> inviteTeacherIntoGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * teacherMap body sent to the grade apply/refuse endpoint.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> refuseTeacherIntoGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * gradeId query; the payload is ACodeApiBean.
         */
        @GET
        Observable<ApiResultEntity<ACodeApiBean>> getGradeAcode(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * qcode query; the payload is ACodeQueApiBean.
         */
        @GET
        Observable<ApiResultEntity<ACodeQueApiBean>> getGradeQueAcode(@Url String baseUrl, @Query("qcode") String qcode);

        /**
         * The map body carries gradeId and remark.
         */
        @POST
        Observable<ApiResultEntity<SchoolBindApiBean>> teacherGradeBind(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * gradeId query; the payload is WxACodeApiBean.
         */
        @GET
        Observable<ApiResultEntity<WxACodeApiBean>> getStudentAcode(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * gradeId string query; the payload is StudentForGradeAPiBean.
         */
        @GET
        Observable<ApiResultEntity<StudentForGradeAPiBean>> getStudentInGrades(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * Same address, read into StudentsListPojo.
         */
        @GET
        Observable<ApiResultEntity<StudentsListPojo>> getStudents(@Url String baseUrl, @Query("gradeId") String gradeId);

        /**
         * Two int query parameters, gradeId then babyId.
         */
        @GET
        Observable<ApiResultEntity<StudentInfoPOJO>> getStudentInfo(@Url String baseUrl, @Query("gradeId") int gradeId,
                                                                    @Query("babyId") int babyId);

        /**
         * Three string query parameters, each dropped when null.
         */
        @GET
        Observable<ApiResultEntity<GradeFamilyApiBean>> getStudentRelation(@Url String baseUrl, @Query("gradeId") String gradeId,
                                                                           @Query("babyId") String babyId,
                                                                           @Query("familyId") String familyId);

        /**
         * The map body carries gradeId, familyId, babyId and enterDate.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> inviteFamilyIntoGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * The map body carries the three ids.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> refuseFamilyIntoGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * The map body carries the three ids.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> removeFamilyInGrade(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * The int page is the single query parameter.
         */
        @GET
        Observable<ApiResultEntity<DynamicListPojo>> getAllDynamics(@Url String baseUrl, @Query("page") int page);

        /**
         * Two int query parameters, gradeId then page.
         */
        @GET
        Observable<ApiResultEntity<DynamicListPojo>> getDynamicsByGrade(@Url String baseUrl, @Query("gradeId") int gradeId,
                                                                        @Query("page") int page);

        /**
         * The int feedId is the single query parameter.
         */
        @GET
        Observable<ApiResultEntity<DynamicDetailBean>> getFeedDetail(@Url String baseUrl, @Query("feedId") int feedId);

        /**
         * POST with feedId in the query and an empty body.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> deleteDynamic(@Url String baseUrl, @Query("feedId") String feedId);

        /**
         * POST with feedId in the query; the payload is PraiseApiBean.
         */
        @POST
        Observable<ApiResultEntity<PraiseApiBean>> praiseDynamic(@Url String baseUrl, @Query("feedId") String feedId);

        /**
         * POST with feedId in the query; the payload is Boolean.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> praiseCancelDynamic(@Url String baseUrl, @Query("feedId") String feedId);

        /**
         * Two int query parameters, feedId then page.
         */
        @GET
        Observable<ApiResultEntity<CommentListPojo>> getComments(@Url String baseUrl, @Query("feedId") int feedId,
                                                                 @Query("page") int page);

        /**
         * The map body carries feedId as text and the comment text.
         */
        @POST
        Observable<ApiResultEntity<CommentApiBean>> postComment(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * POST whose comment id travels under query key "id".
         */
        @POST
        Observable<ApiResultEntity<Boolean>> deleteComment(@Url String baseUrl, @Query("id") String commentId);

        /**
         * The eleven-key map is the body; the payload is PublishGradeApiBean.
         */
        @POST
        Observable<ApiResultEntity<PublishGradeApiBean>> postGradeDynamics(@Url String baseUrl, @Body HashMap<String, String> map);

        /**
         * A gradeId text part plus two unnamed file parts, image and video; Retrofit omits a null
         * part.
         */
        @Multipart
        @POST
        Observable<ApiResultEntity<FileListBean>> postAlbumPublish(@Url String baseUrl, @Part("gradeId") RequestBody gradeId,
                                                                   @Part MultipartBody.Part image,
                                                                   @Part MultipartBody.Part video);

        /**
         * The int gradeId is the single query parameter.
         */
        @GET
        Observable<ApiResultEntity<CloudListPojo>> getCloudCatalogue(@Url String baseUrl, @Query("gradeId") int gradeId);

        /**
         * Query order: gradeId, year, month, page.
         */
        @GET
        Observable<ApiResultEntity<CloudGalleryListPOJO>> getCloudByMonth(@Url String baseUrl, @Query("gradeId") int gradeId,
                                                                          @Query("year") String year,
                                                                          @Query("month") String month,
                                                                          @Query("page") int page);

        /**
         * Query order: type, gradeId, page.
         */
        @GET
        Observable<ApiResultEntity<CloudGalleryListPOJO>> getCloudByType(@Url String baseUrl, @Query("type") String type,
                                                                         @Query("gradeId") int gradeId,
                                                                         @Query("page") int page);

        /**
         * The int page is the single query parameter.
         */
        @GET
        Observable<ApiResultEntity<MessageSystemListPOJO>> getSystemListInfo(@Url String baseUrl, @Query("page") int page);

        /**
         * The map body carries ids and status.
         */
        @POST
        Observable<ApiResultEntity<Boolean>> reportMessageStatus(@Url String baseUrl, @Body HashMap<String, String> map);
    }

    /**
     * Every wrapper in this class calls this accessor, so all of them share one UserRemoteApi
     * instance.
     */
    public static UserRemoteApi userApi() {
        return UserApiSingletonHolder.instance;
    }

    /**
     * The JVM initializes this nested class only when instance is first read, so the interface is
     * built on the first userApi() call. Class initialization runs once, even when several threads
     * reach it together.
     */
    private static class UserApiSingletonHolder {
        /**
         * Built once from whatever getInstance() returns at that moment; later changes to that
         * object do not reach this cached instance.
         */
        static final UserRemoteApi instance = getInstance().create(UserRemoteApi.class);
    }

}
