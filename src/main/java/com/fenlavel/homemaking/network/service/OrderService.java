/*
 * Exposes the service work order and complaint work order endpoints as static methods that return
 * unexecuted Retrofit calls. These cover listing orders by status, details, confirming or
 * cancelling, sign in and sign out, SMS sign-in codes, reassigning a waiter, and the complaint
 * list, detail, flow history, next steps, handlers and flow submission. Every method delegates to
 * one interface instance cached from BASE_URL at class load. reloadService rebuilds that instance,
 * and ServiceUtil calls it when the base address changes. Apart from the cancel reason list, every
 * request passes the caller's token as a userToken header. Java parameter names sometimes differ
 * from the wire names; for example, orderId is sent as complainOrderId.
 */
package com.fenlavel.homemaking.network.service;

import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.EmsSignCodeBean;
import com.fenlavel.homemaking.network.bean.OrderCancelReasonBean;
import com.fenlavel.homemaking.network.bean.OrderDetailBean;
import com.fenlavel.homemaking.network.bean.OrderListBean;
import com.fenlavel.homemaking.network.bean.ReDisWaitorDetailBean;
import com.fenlavel.homemaking.network.bean.ReDisWaitorListBean;
import com.fenlavel.homemaking.network.bean.SignOutBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainDealManBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainDetailBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainFlowListBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainListBean;
import com.fenlavel.homemaking.network.bean.complain.ComplainNexFlowBean;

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
 * 工单相关（服务工单、投诉工单）
 */

public class OrderService extends BaseService {

    /**
     * Captures BASE_URL as it stands when the class loads; later changes reach it only through
     * reloadService.
     */
    protected static OrderInter service = getRetrofit(BASE_URL).create(OrderInter.class);

    public static void reloadService() {
        // Calls obtained before this keep pointing at the old base address.
        service = getRetrofit(BASE_URL).create(OrderInter.class);
    }

    private interface OrderInter {
        /**
         * The status type and the paging values go as query parameters; a null type is omitted
         * from the URL rather than sent empty.
         */
        @GET("app/hs/workorder/list.do")
        Call<OrderListBean> orderListByType(@Header("userToken") String userToken, @Query("type") String type,
                                            @Query("start") int start, @Query("limit") int limit);

        /**
         * The camel-case serialNumber argument is sent as query parameter serialnumber.
         */
        @GET("app/hs/workorder/detail.do")
        Call<OrderDetailBean> getOrderDetail(@Header("userToken") String userToken, @Query("serialnumber") String serialNumber);

        /**
         * Confirming and cancelling share this form POST and are told apart only by
         * app_order_type. A null reason or remark is dropped from the body entirely rather than
         * sent as an empty field.
         */
        @FormUrlEncoded
        @POST("app/hs/workorder/ensure.do")
        Call<BaseBean> ensureOrder(@Header("userToken") String userToken,
                                   @Field("serialnumber") String serialnumber,
                                   @Field("app_order_type") String app_order_type,
                                   @Field("reason") String reason,
                                   @Field("remark") String remark);

        /**
         * The only endpoint in this interface called without a userToken header.
         */
        @GET("app/hs/workorder/cancelReason.do")
        Call<OrderCancelReasonBean> cancelReason();

        /**
         * Both amounts travel as strings, so the server receives exactly the text passed, with no
         * number formatting or checking done here.
         */
        @FormUrlEncoded
        @POST("app/hs/workorder/signIn.do")
        Call<BaseBean> signIn(@Header("userToken") String userToken,
                              @Field("serialnumber") String serialnumber,
                              @Field("app_order_type") String app_order_type,
                              @Field("total_amount") String total_amount,
                              @Field("advans_amount") String advans_amount);

        /**
         * Multipart, like saveComplainFlowDo: map keys become part names, and a null map or entry
         * makes Retrofit throw when the request is built.
         */
        @Multipart
        @POST("app/hs/workorder/signOut.do")
        Call<SignOutBean> signOut(@Header("userToken") String userToken, @PartMap Map<String, RequestBody> map);

        /**
         * The reply parses into EmsSignCodeBean; the code the employer receives is checked through
         * emsSignCodeCheck using the same serial number.
         */
        @GET("app/hs/workorder/emsSignCode.do")
        Call<EmsSignCodeBean> getEmsSignCode(@Header("userToken") String userToken, @Query("serialnumber") String serialNumber);

        /**
         * Posts form fields serialnumber and code; here too the Java name serialNumber maps to
         * lowercase serialnumber.
         */
        @FormUrlEncoded
        @POST("app/hs/workorder/emsSignCodeCheck.do")
        Call<BaseBean> emsSignCodeCheck(@Header("userToken") String userToken,
                                        @Field("serialnumber") String serialNumber,
                                        @Field("code") String code);

        /**
         * All five filters are strings sent as query parameters, and any left null is dropped from
         * the URL.
         */
        @GET("app/hs/workorder/waiterList.do")
        Call<ReDisWaitorListBean> getWaitorList(@Header("userToken") String userToken,
                                                @Query("customerId") String customerId,
                                                @Query("serviceId") String serviceId,
                                                @Query("serviceLength") String serviceLength,
                                                @Query("serviceDate") String serviceDate,
                                                @Query("companyId") String companyId);

        /**
         * Both query parameters are omitted from the URL when null.
         */
        @GET("app/hs/workorder/waiterDetail.do")
        Call<ReDisWaitorDetailBean> getWaitorDetail(@Header("userToken") String userToken,
                                                    @Query("waiterId") String waiterId,
                                                    @Query("companyId") String companyId);

        /**
         * Reassigns the order by posting serialnumber and waiterId as form fields.
         */
        @FormUrlEncoded
        @POST("app/hs/workorder/distribute.do")
        Call<BaseBean> distribute(@Header("userToken") String userToken,
                                  @Field("serialnumber") String serialNumber,
                                  @Field("waiterId") String waiterId);

        /**
         * orderType filters the complaint list, and start and limit page it the same way as the
         * service order list.
         */
        @GET("app/hs/complain/list.do")
        Call<ComplainListBean> getComplainList(@Header("userToken") String userToken, @Query("orderType") String orderType,
                                               @Query("start") int start, @Query("limit") int limit);

        /**
         * The Java orderId goes out as complainOrderId; the flow list, next flow and handler
         * lookups below send it under the same name.
         */
        @GET("app/hs/complain/detail.do")
        Call<ComplainDetailBean> getComplainDetail(@Header("userToken") String userToken,
                                                   @Query("complainOrderId") String orderId);

        @GET("app/hs/complain/flowList.do")
        Call<ComplainFlowListBean> getComplainFlowList(@Header("userToken") String userToken,
                                                       @Query("complainOrderId") String orderId);

        @GET("app/hs/complain/nextFlow.do")
        Call<ComplainNexFlowBean> getComplainNextFlow(@Header("userToken") String userToken,
                                                      @Query("complainOrderId") String orderId);

        /**
         * Sends both nodeId and complainOrderId as query parameters, so the handler list depends
         * on that pair.
         */
        @GET("app/hs/complain/dealMan.do")
        Call<ComplainDealManBean> getComplainDealMan(@Header("userToken") String userToken,
                                                     @Query("nodeId") String nodeId,
                                                     @Query("complainOrderId") String orderId);

        /**
         * Submits a complaint flow step as multipart, with part names taken from the keys of the
         * map the caller builds.
         */
        @Multipart
        @POST("app/hs/complain/saveFlow.do")
        Call<BaseBean> saveComplainFlowDo(@Header("userToken") String userToken, @PartMap Map<String, RequestBody> map);
    }

    /**
     * 按状态获取服务工单列表，type 为 all/-1/0/1
     */
    public static Call<OrderListBean> orderListByType(String userToken, String type, int start, int limit) {
        // Returns a fresh Call each time; nothing is sent until it is executed or enqueued, and a
        // second execution needs clone().
        return service.orderListByType(userToken, type, start, limit);
    }

    /**
     * 服务工单详情
     */
    public static Call<OrderDetailBean> getOrderDetail(String userToken, String serialNumber) {
        return service.getOrderDetail(userToken, serialNumber);
    }

    /**
     * 确定工单（app_order_type 为 "0"）或取消工单（"-2"）
     */
    public static Call<BaseBean> ensureOrder(String userToken, String serialnumber, String app_order_type, String reason, String remark) {
        // The type string is forwarded unchanged, with no check here that it is one of the two
        // documented values.
        return service.ensureOrder(userToken, serialnumber, app_order_type, reason, remark);
    }

    /**
     * 取消原因
     */
    public static Call<OrderCancelReasonBean> cancelReason() {
        // Takes no token, unlike every other method here.
        return service.cancelReason();
    }

    /**
     * 签到
     */
    public static Call<BaseBean> signIn(String userToken, String serialnumber, String app_order_type, String total_amount, String advans_amount) {
        // Forwards all five values by position. total_amount and advans_amount are both strings,
        // so swapping them compiles but posts each under the other's name.
        return service.signIn(userToken, serialnumber, app_order_type, total_amount, advans_amount);
    }

    /**
     * 签退
     */
    public static Call<SignOutBean> signOut(String userToken, Map<String, RequestBody> map) {
        // Unlike the other writes here, the reply parses into SignOutBean rather than BaseBean.
        return service.signOut(userToken, map);
    }

    /**
     * 发送短信签到验证码给雇主
     */
    public static Call<EmsSignCodeBean> getEmsSignCode(String userToken, String serialNumber) {
        return service.getEmsSignCode(userToken, serialNumber);
    }

    /**
     * 校验短信签到验证码
     */
    public static Call<BaseBean> emsSignCodeCheck(String userToken, String serialNumber, String code) {
        return service.emsSignCodeCheck(userToken, serialNumber, code);
    }

    /**
     * 可改派的服务人员列表
     */
    public static Call<ReDisWaitorListBean> getWaitorList(String userToken, String customerId, String serviceId,
                                                          String serviceLength, String serviceDate, String companyId) {
        // Five strings in a row: the argument order must be customerId, serviceId, serviceLength,
        // serviceDate, companyId, or the filters get mixed up without any compile error.
        return service.getWaitorList(userToken, customerId, serviceId, serviceLength, serviceDate, companyId);
    }

    /**
     * 服务人员详情
     */
    public static Call<ReDisWaitorDetailBean> getWaitorDetail(String userToken, String waiterId, String companyId) {
        return service.getWaitorDetail(userToken, waiterId, companyId);
    }

    /**
     * 改派工单
     */
    public static Call<BaseBean> distribute(String userToken, String serialNumber, String waiterId) {
        return service.distribute(userToken, serialNumber, waiterId);
    }

    /**
     * 投诉工单列表，orderType 为 all/deal/dealed
     */
    public static Call<ComplainListBean> getComplainList(String userToken, String orderType, int start, int limit) {
        // A null orderType leaves that filter out of the URL.
        return service.getComplainList(userToken, orderType, start, limit);
    }

    /**
     * 投诉工单详情
     */
    public static Call<ComplainDetailBean> getComplainDetail(String userToken, String orderId) {
        return service.getComplainDetail(userToken, orderId);
    }

    /**
     * 投诉处理记录
     */
    public static Call<ComplainFlowListBean> getComplainFlowList(String userToken, String orderId) {
        return service.getComplainFlowList(userToken, orderId);
    }

    /**
     * 投诉下一流程
     */
    public static Call<ComplainNexFlowBean> getComplainNextFlow(String userToken, String orderId) {
        return service.getComplainNextFlow(userToken, orderId);
    }

    /**
     * 流程节点的处理人
     */
    public static Call<ComplainDealManBean> getComplainDealMan(String userToken, String nodeId, String orderId) {
        // nodeId comes before orderId; the other complaint lookups take orderId alone.
        return service.getComplainDealMan(userToken, nodeId, orderId);
    }

    /**
     * 提交投诉处理
     */
    public static Call<BaseBean> saveComplainFlowDo(String userToken, Map<String, RequestBody> map) {
        // The caller builds the whole map; this method adds only the token header.
        return service.saveComplainFlowDo(userToken, map);
    }
}
