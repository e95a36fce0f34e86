/*
 * Exposes static methods that each build an unexecuted Retrofit Call for the employee account,
 * message, leave schedule, app version and location endpoints, so callers choose whether to run
 * them with execute or enqueue. A private annotated interface declares every endpoint, and
 * Retrofit implements it as one shared static proxy built from getRetrofit(BASE_URL). Each public
 * method passes its arguments unchanged to the matching proxy method. Authenticated endpoints
 * carry the token as a userToken request header. reloadService swaps the proxy, and only Calls
 * made after the swap use the new one.
 */
package com.fenlavel.homemaking.network.service;

import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.LeaveListBean;
import com.fenlavel.homemaking.network.bean.LoginBean;
import com.fenlavel.homemaking.network.bean.NewsListBean;
import com.fenlavel.homemaking.network.bean.UserInfoBean;
import com.fenlavel.homemaking.network.bean.VersionBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 用户相关
 */

public class UserService extends BaseService {


    /**
     * Built once when the class loads; every wrapper below reads this field at call time, so it
     * always uses whichever proxy was assigned last.
     */
    protected static UserInter service = getRetrofit(BASE_URL).create(UserInter.class);

    /**
     * Builds a new Retrofit from getRetrofit(BASE_URL); a Call already returned stays tied to the
     * Retrofit it came from.
     */
    public static void reloadService(){
        service = getRetrofit(BASE_URL).create(UserInter.class);
    }

    private interface UserInter {
        @GET("app/hs/phone/verificationCode.do")
        Call<BaseBean> getVerificationCode(@Query("phoneNo") String phoneNO, @Query("type") String type);

        /**
         * The phone number is sent under the form field name username.
         */
        @FormUrlEncoded
        @POST("app/hs/employee/register.do")
        Call<BaseBean> register(@Field("username") String phoneNO,
                                @Field("password") String password,
                                @Field("verificationCode") String verificationCode);

        /**
         * deviceTag is posted as a third form field next to the credentials.
         */
        @FormUrlEncoded
        @POST("app/hs/employee/login.do")
        Call<LoginBean> login(@Field("username") String name, @Field("password") String password, @Field("deviceTag") String deviceTag);

        @FormUrlEncoded
        @POST("app/hs/employee/reset.do")
        Call<BaseBean> reset(
                @Field("username") String phoneNO,
                @Field("password") String password,
                @Field("verificationCode") String verificationCode);

        /**
         * From here on, the token goes in the userToken header rather than in the form body.
         */
        @FormUrlEncoded
        @POST("app/hs/employee/modifypw.do")
        Call<BaseBean> modify(@Header("userToken") String userToken,
                              @Field("oldpw") String oldPW,
                              @Field("newpw") String newPW);

        @GET("app/hs/employee/getImployeeInfo.do")
        Call<UserInfoBean> getUserInfo(@Header("userToken") String userToken);

        /**
         * Paging values go into the query string, so start 10 and limit 5 produce
         * start=10&limit=5.
         */
        @GET("app/hs/employee/messageList.do")
        Call<NewsListBean> getNewsList(@Header("userToken") String userToken, @Query("start") int start, @Query("limit") int limit);

        /**
         * Retrofit converts the boolean to the text true or false in the form body.
         */
        @FormUrlEncoded
        @POST("app/hs/employee/setMessage.do")
        Call<BaseBean> setRead(@Header("userToken") String userToken, @Field("id") String id,
                               @Field("isRead") boolean read);

        /**
         * All ids travel as one string in a single ids field.
         */
        @FormUrlEncoded
        @POST("app/hs/employee/delMessage.do")
        Call<BaseBean> deleteNews(@Header("userToken") String userToken, @Field("ids") String ids);

        @GET("app/hs/employee/messageUnread.do")
        Call<BaseBean> newsCount(@Header("userToken") String userToken);

        /**
         * Each map key becomes a part name and its RequestBody becomes that part's content.
         */
        @Multipart
        @POST("app/hs/employee/uploadImage.do")
        Call<BaseBean> uploadHeadImage(
                @Header("userToken") String userToken, @PartMap Map<String, RequestBody> map);

        @GET("app/hs/workscheduleorder/getScheduleListByWaiterId.do")
        Call<LeaveListBean> getLeave(@Header("userToken") String userToken, @Query("id") String id);

        @FormUrlEncoded
        @POST("app/hs/workscheduleorder/deleteSchedule.do")
        Call<BaseBean> deleteLeave(@Header("userToken") String userToken, @Field("id") String id);

        /**
         * The leave id is sent as id, and both times are sent as plain strings without any
         * parsing.
         */
        @FormUrlEncoded
        @POST("app/hs/workscheduleorder/saveScheduleByWaiterId.do")
        Call<BaseBean> saveLeaveInfo(@Header("userToken") String userToken, @Field("id") String leaveID,
                                     @Field("startScheduleTime") String startTime,
                                     @Field("endScheduleTime") String endTime,
                                     @Field("remark") String remark);

        /**
         * This is the only endpoint that takes neither a token nor any parameter.
         */
        @GET("app/hs/version/newest.do")
        Call<VersionBean> getNewestVersion();

        @FormUrlEncoded
        @POST("app/hs/employee/uploadLocation.do")
        Call<BaseBean> uploadLocation(@Header("userToken") String userToken, @Field("longitude") String longitude,
                                      @Field("latitude") String latitude);
    }

    /**
     * A full absolute address that, unlike the endpoints above, is not resolved against BASE_URL.
     */
    public static final String PROTOCAL_URL = "http://cms.service.example:6060/cms/static/agreement/homemaking.html";

    /**
     * 获取验证码，忘记密码/注册时调用
     * @param phone 手机
     * @param type 类型
     */
    public static Call<BaseBean> getVerificationCode(String phone, String type){
        return service.getVerificationCode(phone,type);
    }

    /**
     * 注册
     * @param phone
     * @param password
     * @param verificationCode 验证码
     */
    public static Call<BaseBean> register(String phone, String password, String verificationCode){
        return service.register(phone, password, verificationCode);
    }

    /**
     * 登录
     * @param phone
     * @param password
     * @param deviceTag
     */
    public static Call<LoginBean> login(String phone, String password, String deviceTag){
        // Returns LoginBean instead of BaseBean, so callers get the response body type that login
        // defines.
        return service.login(phone,password, deviceTag);
    }

    /**
     * 重置密码
     * @param phone
     * @param password
     * @param verificationCode 验证码
     */
    public static Call<BaseBean> reset(String phone, String password, String verificationCode){
        return service.reset(phone, password, verificationCode);
    }

    /**
     * 修改密码
     * @param userToken
     * @param oldPW
     * @param newPW
     */
    public static Call<BaseBean> modify(String userToken, String oldPW, String newPW){
        // Both passwords are sent as form fields, and the token is sent as a header.
        return service.modify(userToken, oldPW, newPW);
    }

    /**
     * 获取用户信息
     */
    public static Call<UserInfoBean> getUserInfo(String userToken){
        return service.getUserInfo(userToken);
    }

    /**
     * 消息列表
     */
    public static Call<NewsListBean> getNewsList(String userToken, int start, int limit){
        return service.getNewsList(userToken, start, limit);
    }

    /**
     * 消息标记已读
     * @param ids
     * @param read
     */
    public static Call<BaseBean> setRead(String userToken, String ids, boolean read){
        // The parameter is called ids here, but it is sent in the single form field named id.
        return service.setRead(userToken, ids, read);
    }

    /**
     * 删除消息
     * @param ids
     */
    public static Call<BaseBean> deleteNews(String userToken, String ids){
        return service.deleteNews(userToken, ids);
    }


    /**
     * 未读消息数量
     */
    public static Call<BaseBean> getNewsCount(String userToken){

        // The public name getNewsCount maps to the interface method newsCount, and the result is
        // typed as a plain BaseBean.
        return service.newsCount(userToken);
    }

    /**
     * 上传头像
     */
    public static Call<BaseBean> uploadHeadImage(String userToken, Map<String, RequestBody> map){

        return service.uploadHeadImage(userToken, map);
    }


    /**
     * 获取请假列表
     * @param id
     */
    public static Call<LeaveListBean> getLeave(String userToken, String id){

        return service.getLeave(userToken, id);
    }

    /**
     * 删除请假信息
     * @param id
     */
    public static Call<BaseBean> deleteLeave(String userToken, String id){
        return service.deleteLeave(userToken, id);
    }

    /**
     * 保存请假信息
     * @param leaveID 请假ID
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param remark 备注
     */
    public static Call<BaseBean> saveLeaveInfo(String userToken, String leaveID, String startTime, String endTime, String remark){
        // Arguments keep their order: token, leave id, start time, end time, remark.
        return service.saveLeaveInfo(userToken, leaveID, startTime, endTime, remark);
    }

    /**
     * 最新版本
     */
    public static Call<VersionBean> getNewestVersion(){
        return service.getNewestVersion();
    }

    /**
     * 上传位置
     */
    public static Call<BaseBean> uploadLocation(String userToken, String longitude, String latitude){
        // Coordinates arrive and are sent as strings, so any formatting is the caller's job.
        return service.uploadLocation(userToken, longitude, latitude);
    }


}
