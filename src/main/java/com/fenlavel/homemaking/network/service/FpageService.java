/*
 * Wraps the home-page endpoints as static methods that return unexecuted Retrofit calls: banners,
 * banner clicks, the first-page work order list, and member listing, details, saving, health
 * records and search. All of them go through one interface instance created from BASE_URL when the
 * class first loads. reloadService replaces that instance, and ServiceUtil calls it so that later
 * requests follow a changed base address. Calls obtained earlier keep the old address. Each
 * returned Call runs once, by execute or enqueue; running it again needs clone().
 */
package com.fenlavel.homemaking.network.service;

import com.fenlavel.homemaking.network.bean.AdBean;
import com.fenlavel.homemaking.network.bean.BaseBean;
import com.fenlavel.homemaking.network.bean.CustomerDetailBean;
import com.fenlavel.homemaking.network.bean.OrderListBean;
import com.fenlavel.homemaking.network.bean.SearchCustomerBean;
import com.fenlavel.homemaking.network.bean.ShowCustomerBean;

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
 * 首页相关
 */

public class FpageService extends BaseService {

    /**
     * Built at class initialisation from whatever BASE_URL holds at that moment, so changing
     * BASE_URL alone has no effect here until reloadService runs.
     */
    protected static FpageInter service = getRetrofit(BASE_URL).create(FpageInter.class);

    public static void reloadService() {
        // Replaces only the cached interface; calls created before this still target the previous
        // base address.
        service = getRetrofit(BASE_URL).create(FpageInter.class);
    }

    private interface FpageInter {
        /**
         * The banner list and the banner click are the only endpoints here sent without a
         * userToken header.
         */
        @GET("app/hs/banner/list.do")
        Call<AdBean> getAd();

        /**
         * The banner id travels as form field id in a URL-encoded POST body.
         */
        @FormUrlEncoded
        @POST("app/hs/banner/click.do")
        Call<BaseBean> adClick(@Field("id") String id);

        /**
         * A null token drops the userToken header, since Retrofit skips null header values, rather
         * than sending it empty.
         */
        @GET("app/hs/workorder/fpageList.do")
        Call<OrderListBean> fpageOrderList(@Header("userToken") String userToken, @Query("start") int start, @Query("limit") int limit);

        @GET("app/hs/customer/list.do")
        Call<ShowCustomerBean> getCustomerList(@Header("userToken") String userToken, @Query("start") int start, @Query("limit") int limit);

        @GET("app/hs/customer/detail.do")
        Call<CustomerDetailBean> customerDetail(@Header("userToken") String userToken, @Query("id") String id);

        /**
         * Each map key becomes a multipart part name. A null map, key or value makes Retrofit
         * throw when the request is built.
         */
        @Multipart
        @POST("app/hs/customer/save.do")
        Call<BaseBean> addCustomer(@Header("userToken") String userToken, @PartMap Map<String, RequestBody> map);

        /**
         * All twelve values are strings posted as form fields; any passed as null are left out of
         * the body by Retrofit.
         */
        @FormUrlEncoded
        @POST("app/hs/customer/saveHealth.do")
        Call<BaseBean> saveHealth(@Header("userToken") String userToken,
                                  @Field("checkDate") String checkDate,
                                  @Field("customerId") String customerId,
                                  @Field("checkTemperature") String checkTemperature,
                                  @Field("checkBreathing") String checkBreathing,
                                  @Field("checkPulse") String checkPulse,
                                  @Field("checkPressureLow") String checkPressureLow,
                                  @Field("checkPressureHigh") String checkPressureHigh,
                                  @Field("checkBloodSugarBefore") String checkBloodSugarBefore,
                                  @Field("checkBloodSugarAfter") String checkBloodSugarAfter,
                                  @Field("mentalState") String mentalState,
                                  @Field("other") String other,
                                  @Field("remark") String remark);

        /**
         * Passing null for whichever of searchKey and qrCode is unused leaves that parameter out
         * of the URL, since Retrofit skips null query values.
         */
        @GET("app/hs/customer/search.do")
        Call<SearchCustomerBean> searchCustomer(@Header("userToken") String userToken, @Query("searchKey") String searchKey,
                                                @Query("qrCode") String qrCode, @Query("start") int start, @Query("limit") int limit);
    }

    /**
     * 广告列表
     */
    public static Call<AdBean> getAd() {
        // Each wrapper reads the service field at call time, so it uses whichever interface the
        // last reloadService installed.
        return service.getAd();
    }

    /**
     * 广告点击
     */
    public static Call<BaseBean> adClick(String id) {
        return service.adClick(id);
    }

    /**
     * 首页服务工单
     */
    public static Call<OrderListBean> fpageOrderList(String userToken, int start, int limit) {
        // start and limit page the list; as ints they are always present in the query, even when
        // 0.
        return service.fpageOrderList(userToken, start, limit);
    }

    /**
     * 会员列表
     */
    public static Call<ShowCustomerBean> getCustomerList(String userToken, int start, int limit) {
        return service.getCustomerList(userToken, start, limit);
    }

    /**
     * 会员详情
     */
    public static Call<CustomerDetailBean> customerDetail(String userToken, String id) {
        return service.customerDetail(userToken, id);
    }

    /**
     * 添加/修改会员，map 中有 data、status、id 及可选的 photo
     */
    public static Call<BaseBean> addCustomer(String userToken, Map<String, RequestBody> map) {
        // The map is forwarded unchanged; this method adds only the token header.
        return service.addCustomer(userToken, map);
    }

    /**
     * 保存健康数据
     */
    public static Call<BaseBean> saveHealth(String userToken, String checkDate, String customerId, String checkTemperature,
                                            String checkBreathing, String checkPulse, String checkPressureLow,
                                            String checkPressureHigh, String checkBloodSugarBefore,
                                            String checkBloodSugarAfter, String mentalState, String other, String remark) {
        // Arguments pass through by position. Since all are strings, swapping two, say the low and
        // high pressure values, still compiles but posts each under the other's field name.
        return service.saveHealth(userToken, checkDate, customerId, checkTemperature, checkBreathing, checkPulse,
                checkPressureLow, checkPressureHigh, checkBloodSugarBefore, checkBloodSugarAfter, mentalState, other, remark);
    }

    /**
     * 搜索会员，按关键字或二维码
     */
    public static Call<SearchCustomerBean> searchCustomer(String userToken, String searchKey, String qrCode, int start, int limit) {
        // The paging ints are always sent, while a null search term or QR code is omitted.
        return service.searchCustomer(userToken, searchKey, qrCode, start, limit);
    }
}
