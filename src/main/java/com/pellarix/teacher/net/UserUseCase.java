package com.pellarix.teacher.net;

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
import com.pellarix.teacher.net.entity.ApiResultEntity;
import com.pellarix.teacher.update.UpdateDataPoJo;
import com.pellarix.teacher.wxapi.beans.LoginUserBean;
import com.pellarix.teacher.wxapi.beans.UserInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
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
     * This is the same path that mobileLogin posts to. It is a public, non-final static, so any
     * code can reassign it.
     */
    public static String loginApi = BASE_API + "edu/login/in";//登录

    /**
     * Unlike the other calls this returns a raw Call and skips observableHandle. The caller must
     * execute or enqueue it and read the ApiResultEntity itself. openId is sent as query "code"
     * and wxAppId as "model".
     */
    public static Call<ApiResultEntity<UserInfo>> getWxLoginBean(String openId,String wxAppId){
        return userApi().getWxLoginBean(BASE_API + "org/account/wechat/login", openId,wxAppId);
    }

    //获取手机验证码
    public static Observable<Boolean> getLoginCode(String phone){
        return observableHandle(userApi().getLoginCode((BASE_API + "edu/login/send"),phone));
    }

    //验证手机号
    public static Observable<CheckPhoneBean> checkPhone(String moblie,String msgCode){
        // The platform parameter is always fixed to "EDU". Callers only supply the mobile number
        // and the code.
        return observableHandle(userApi().checkPhone((BASE_API + "edu/login/mobile/check/v1"),moblie,msgCode,"EDU"));
    }

    //修改手机号
    public static Observable<CheckPhoneBean> modifyPhone(String moblie,String newMoblie){
        return observableHandle(userApi().modifyPhone((BASE_API + "edu/login/mobile/ups/v1"),moblie,newMoblie));
    }

    /**
     * The map is serialised as the JSON request body, so its keys must match the field names the
     * server expects.
     */
    public static Observable<UserInfo> mobileLogin(HashMap<String, String> map){
        return observableHandle(userApi().mobileLogin((BASE_API + "edu/login/in"),map));
    }

    /**
     * The bean named "empty" is still posted as the request body. Whatever fields it carries are
     * sent.
     */
    public static Observable<FamilyBeanApi> gainGradeStudentList(CommRoleBean empty){
        return observableHandle(userApi().gainGradeStudentList((BASE_API + "edu/stu/grade/pager/v1"), empty));
    }

    /**
     * url must be a path relative to BASE_API, because it is appended with no separator. A full
     * URL here would produce BASE_API followed by that URL.
     */
    public static Observable<Boolean> postStudentAttendance(String url, PostAttendanceBean bean){
        return observableHandle(userApi().postStudentAttendance(BASE_API + url,bean));
    }

    /**
     * url is appended to BASE_API just as in postStudentAttendance. The five ids go out as
     * same-named query parameters, and a null one is left out of the request.
     */
    public static Observable<List<StuAttenBean>> getAttendanceStuLists(String url, String schId, String gradeId, String dgId,
                                                                      String shipId, String timeId){
        return observableHandle(userApi().getAttendanceStuLists(BASE_API + url,schId,gradeId,dgId,shipId,timeId));
    }

    /**
     * url is relative to BASE_API. Note the query key "delayGradId", spelled as the server expects
     * it, not "delayGradeId".
     */
    public static Observable<AttendanceBeanApi> gainAttendanceList(String url, String day, String delayGradId,
                                                                   String gradeId, String middiesId, String recipeId){
        return observableHandle(userApi().gainAttendanceList((BASE_API + url), day,delayGradId,gradeId,middiesId,recipeId));
    }

    /**
     * The map becomes the JSON body as is. No keys are added or checked here.
     */
    public static Observable<Boolean> modifyPassword(HashMap<String, String> map){
        return observableHandle(userApi().modifyPassword((BASE_API + "edu/login/pwd/ups/v1"),map));
    }
    public static Observable<Boolean> editUserInfo(UserInfo userInfo){
        return observableHandle(userApi().editUserInfo(BASE_API + "edu/login/member/ups/v1", userInfo));
    }
    /**
     * The map is posted as the JSON body unchanged.
     */
    public static Observable<Boolean> userApplyInOrgan(HashMap<String, String> map){
        return observableHandle(userApi().userApplyInOrgan(BASE_API + "edu/teacher/apply/v1", map));
    }

    public static Observable<OrganInfoBean> userCreateOrgan(OrganApplyListBean map){
        return observableHandle(userApi().userCreateOrgan(BASE_API + "edu/org/add/v1", map));
    }

    /**
     * No arguments are sent, so the server works out which organisation to return without any id
     * from this call.
     */
    public static Observable<OrganApplyListBean> getOrganDetail(){
        return observableHandle(userApi().getOrganDetail(BASE_API + "edu/org/get/idc/v1"));
    }

    public static Observable<UserInfo> getUserInfoMation(){
        return observableHandle(userApi().getUserInfoMation(BASE_API + "edu/user/userInfo"));
    }



    /**
     * schId is sent under the query key "orgId", and the paging values as "index" and "count".
     */
    public static Observable<CourseListInfo> getAllCourseList(String schId, int pageIndex, int pageSize){
        return observableHandle(userApi().getAllCourseList(BASE_API + "edu/course/list/v1", schId, pageIndex, pageSize));
    }

    public static Observable<CourseDetailsInfo> getCourseDetailsInfo(String courseId){
        // courseId is spliced into the path by plain concatenation, so Retrofit does not encode
        // it. A null becomes the literal segment "null", and a value containing "/" adds path
        // segments.
        return observableHandle(userApi().getCourseDetailsInfo(BASE_API + "edu/course/query/v1/" + courseId));
    }

    public static Observable<List<DynamicComittBean>> getDynamicList(String stuId,String shipId){
        // stuId and shipId are concatenated into the path in this order. A null in either gives
        // the literal text "null". For example, "7" and "9" give edu/dyn/list/7/9/v1.
        return observableHandle(userApi().getDynamicList(BASE_API + "edu/dyn/list/" + stuId+"/" + shipId + "/v1"));
    }

    /**
     * checkId is sent under the query key "type".
     */
    public static Observable<List<OrganTypeBean>> getOrganApplyList(String checkId){
        return observableHandle(userApi().getOrganApplyList(BASE_API + "common/dic/type", checkId));
    }

    public static Observable<List<PuchComittBean>> getViewDelayPuch(String day,String delayGradeId,String courseTimeId){
        return observableHandle(userApi().getViewDelayPuch(BASE_API + "edu/cck/list/course/v1", day, delayGradeId, courseTimeId));
    }

    public static Observable<UpdateDataPoJo> getUpdateData(){
        // The query string is part of the URL itself, so the server always receives ost=ANDROID
        // and device=MOBILE whatever the caller does.
        return observableHandle(userApi().getUpdateData(BASE_API + "edu/sys/pos/new/v2?ost=ANDROID&device=MOBILE"));
    }


    public static Observable<DelayCourseInfo> getDelayCourseInfo(String delayGradeId,String courseShipId){
        return observableHandle(userApi().getDelayCourseInfo(BASE_API + "edu/course/ts/get/v1", delayGradeId, courseShipId));
    }

    /**
     * schoolId travels as a query parameter on a POST that has no body.
     */
    public static Observable<Boolean> postOrgComeCreate(String schoolId){
        return observableHandle(userApi().postOrgComeCreate(BASE_API + "edu/org/add", schoolId));
    }

    public static Observable<CourseCreatSuccessBean> createCourse(CourseDetailsInfo courseDetailsInfoParams){
        return observableHandle(userApi().createCourse(BASE_API + "edu/course/add/v1", courseDetailsInfoParams));
    }

    public static Observable<List<SchTimetableCourse>> getTimetableCourseList(String day){
        return observableHandle(userApi().getTimetableCourseList(BASE_API + "edu/course/ts/get/day/v1", day));
    }


    public static Observable<Boolean> postTimetableDynamic(DynamicComittBean dynamicComittParams){
        return observableHandle(userApi().postTimetableDynamic(BASE_API + "edu/dyn/add/v1", dynamicComittParams));
    }

    public static Observable<Boolean> postDelayPuch(PuchComittBean puchComittBean){
        return observableHandle(userApi().postDelayPuch(BASE_API + "edu/cck/do/course/v1", puchComittBean));
    }

    /**
     * Paging here uses the keys "pageIndex" and "pageSize", unlike the "index"/"count" pair in
     * getAllCourseList.
     */
    public static Observable<MessageCenterListBean> getOrganMessageCenterMsgList(int pageIndex,int pageSize){
        return observableHandle(userApi().getOrganMessageCenterMsgList(BASE_API + "par/course/ship/rds/v1", pageIndex, pageSize));
    }

    /**
     * The role bean is posted as the body, and the list of dynamics comes back in the
     * ApiResultEntity payload.
     */
    public static Observable<List<DynamicComittBean>> getHomeDynamicListT(CommRoleBean commRoleBean){
        return observableHandle(userApi().getHomeDynamicListT(BASE_API + "edu/dyn/page/v2", commRoleBean));
    }

    public static Observable<Boolean> postPraiseLikeOrCancel(CommRoleBean commRoleBean){
        return observableHandle(userApi().postPraiseLikeOrCancel(BASE_API + "edu/eul/act/v1", commRoleBean));
    }

    public static Observable<CommentListBean> postClassroomComment(CommRoleBean commRoleBean){
        return observableHandle(userApi().postClassroomComment(BASE_API + "edu/comment/add/v1", commRoleBean));
    }

    /**
     * Deletion goes out as a GET, with the comment id as the "id" query parameter.
     */
    public static Observable<Boolean> postClassroomDeleteComment(String id){
        return observableHandle(userApi().postClassroomDeleteComment(BASE_API + "edu/comment/del/id/v1", id));
    }

    /**
     * type is the only input and is sent as the "type" query parameter.
     */
    public static Observable<AccountCancelBean> getCancellationAccountInfo(String type){
        return observableHandle(userApi().getCancellationAccountInfo(BASE_API + "par/py/logout", type));
    }

    /**
     * User api
     */
    public interface UserRemoteApi {

        //获取微信登录信息
        @GET
        Call<ApiResultEntity<UserInfo>> getWxLoginBean(@Url String baseUrl, @Query("code") String openId,
                                                       @Query("model") String wxAppId);

        //获取验证码
        @GET
        Observable<ApiResultEntity<Boolean>> getLoginCode(@Url String baseUrl, @Query("mobile") String mobile);

        /**
         * The phone argument goes out under the query key "num" and the code under "msgCode".
         */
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
         * Posted as JSON. The response wraps a FamilyBeanApi.
         */
        @POST
        Observable<ApiResultEntity<FamilyBeanApi>> gainGradeStudentList(@Url String baseUrl, @Body CommRoleBean empty);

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

        @POST
        Observable<ApiResultEntity<Boolean>> modifyPassword(@Url String baseUrl, @Body HashMap<String, String> map);

        @POST
        Observable<ApiResultEntity<Boolean>> editUserInfo(@Url String baseUrl, @Body UserInfo userInfo);

        @POST
        Observable<ApiResultEntity<Boolean>> userApplyInOrgan(@Url String baseUrl, @Body HashMap<String, String> map);

        @POST
        Observable<ApiResultEntity<OrganInfoBean>> userCreateOrgan(@Url String baseUrl, @Body OrganApplyListBean map);

        @GET
        Observable<ApiResultEntity<OrganApplyListBean>> getOrganDetail(@Url String baseUrl);

        @GET
        Observable<ApiResultEntity<UserInfo>> getUserInfoMation(@Url String baseUrl);

        /**
         * The Java names pageIndex and pageSize map to the wire names "index" and "count".
         */
        @GET
        Observable<ApiResultEntity<CourseListInfo>> getAllCourseList(@Url String baseUrl,
                                                                     @Query("orgId") String orgId,
                                                                     @Query("index") int pageIndex,
                                                                     @Query("count") int pageSize);

        @GET
        Observable<ApiResultEntity<CourseDetailsInfo>> getCourseDetailsInfo(@Url String baseUrl);

        @GET
        Observable<ApiResultEntity<List<DynamicComittBean>>> getDynamicList(@Url String baseUrl);

        /**
         * The query key is "type" even though the Java parameter is named code.
         */
        @GET
        Observable<ApiResultEntity<List<OrganTypeBean>>> getOrganApplyList(@Url String baseUrl,
                                                                           @Query("type") String code);

        @GET
        Observable<ApiResultEntity<List<PuchComittBean>>> getViewDelayPuch(@Url String baseUrl,
                                                                           @Query("day") String day,
                                                                           @Query("delayGradeId") String delayGradeId,
                                                                           @Query("courseTimeId") String courseTimeId);

        @GET
        Observable<ApiResultEntity<UpdateDataPoJo>> getUpdateData(@Url String baseUrl);

        @GET
        Observable<ApiResultEntity<DelayCourseInfo>> getDelayCourseInfo(@Url String baseUrl,
                                                                        @Query("courseShipId") String delayGradeId,
                                                                        @Query("gradeId") String courseShipId);

        @POST
        Observable<ApiResultEntity<Boolean>> postOrgComeCreate(@Url String baseUrl,
                                                               @Query("schoolId") String schId);

        @POST
        Observable<ApiResultEntity<CourseCreatSuccessBean>> createCourse(@Url String baseUrl, @Body CourseDetailsInfo courseDetailsInfoParams);

        @GET
        Observable<ApiResultEntity<List<SchTimetableCourse>>> getTimetableCourseList(@Url String baseUrl, @Query("day") String day);


        @POST
        Observable<ApiResultEntity<Boolean>> postTimetableDynamic(@Url String baseUrl, @Body DynamicComittBean dynamicComittParams);

        @POST
        Observable<ApiResultEntity<Boolean>> postDelayPuch(@Url String baseUrl, @Body PuchComittBean puchComittBean);

        /**
         * int values are turned into decimal strings in the query, so 0 is sent as "0", not left
         * out.
         */
        @GET
        Observable<ApiResultEntity<MessageCenterListBean>> getOrganMessageCenterMsgList(@Url String baseUrl, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

        @POST
        Observable<ApiResultEntity<List<DynamicComittBean>>> getHomeDynamicListT(@Url String baseUrl, @Body CommRoleBean comRoleBean);

        @POST
        Observable<ApiResultEntity<Boolean>> postPraiseLikeOrCancel(@Url String baseUrl, @Body CommRoleBean comRoleBean);

        @POST
        Observable<ApiResultEntity<CommentListBean>> postClassroomComment(@Url String baseUrl, @Body CommRoleBean comRoleBean);

        /**
         * This is a GET despite the method name.
         */
        @GET
        Observable<ApiResultEntity<Boolean>> postClassroomDeleteComment(@Url String baseUrl, @Query("id") String id);

        @GET
        Observable<ApiResultEntity<AccountCancelBean>> getCancellationAccountInfo(@Url String baseUrl, @Query("type") String type);
    }

    /**
     * Every static call below goes through this accessor, so the first call of any of them creates
     * the shared proxy.
     */
    public static UserRemoteApi userApi() {
        return UserApiSingletonHolder.instance;
    }

    private static class UserApiSingletonHolder {
        /**
         * Built lazily on the first userApi() call. JVM class initialisation runs this once and is
         * thread-safe, so every caller shares one Retrofit proxy without locking.
         */
        static final UserRemoteApi instance = getInstance().create(UserRemoteApi.class);
    }

}
