/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method POSTs a body the caller
 * has built to a path relative to the Retrofit base URL. It returns an RxJava 3 Observable that
 * sends the request when subscribed and emits the response decoded as ResultBean, whose payload
 * type (String, ListBean or DiaoyBean) is set per endpoint. The interface holds no state. A
 * Retrofit instance with a response converter and an RxJava 3 call adapter must call create on it
 * before any method can be used. Two constants give URL prefixes, the first extending the second
 * by api/v1/.
 */
package com.dorrivik.mylibrary.http;

import com.dorrivik.mylibrary.bean.DiaoyBean;
import com.dorrivik.mylibrary.bean.ListBean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Every method returns a cold Observable. Each subscription issues a fresh HTTP call, so
 * subscribing twice sends the request twice.
 */
public interface ApiService {
    /**
     * Retrofit requires a base URL ending in "/". Because paths here have no leading slash,
     * editUserInfo resolves to .../prod-api/api/v1/editUserInfo. A leading "/editUserInfo" would
     * drop prod-api/api/v1.
     */
    String BASE_URL = "https://api.example/prod-api/api/v1/";
    /**
     * Same host and prefix as BASE_URL but without the api/v1/ segment, so paths joined onto it
     * land one level higher.
     */
    String IP = "https://api.example/prod-api/";

    //修改用户信息
    @POST("editUserInfo")
    Observable<ResultBean<String>> editUserInfo(@Body RequestBody requestBody);

    //发送验证码
    @POST("sendCode")
    Observable<ResultBean<String>> sendSms(@Body RequestBody requestBody);

    //注册
    @POST("custRegister")
    Observable<ResultBean<String>> custRegister(@Body RequestBody requestBody);

    //检测手机号是否与用户关联
    @POST("checkPhoneTouser")
    Observable<ResultBean<String>> checkPhoneTouser(@Body RequestBody requestBody);

    //绑定手机号
    @POST("editUserPhone")
    Observable<ResultBean<String>> editUserPhone(@Body RequestBody requestBody);

    @POST("editUserOne")
    Observable<ResultBean<String>> editUserOne(@Body RequestBody requestBody);

    //消息验证登录
    @POST("userMsgLogin")
    Observable<ResultBean<String>> userMsgLogin(@Body RequestBody requestBody);

    //退出登录
    @POST("custlogout")
    Observable<ResultBean<String>> custlogout(@Body RequestBody requestBody);

    /**
     * The ResultBean type argument tells the converter how to decode the payload. Here it is
     * String, so structured fields are not mapped into a bean.
     */
    @POST("appUserPhoneLogin")
    Observable<ResultBean<String>> appUserPhoneLogin(@Body RequestBody requestBody);

    //app获取基础配置信息
    @POST("getParam")
    Observable<ResultBean<ListBean>> getParam(@Body RequestBody requestBody);

    //重新设置账号密码
    @POST("resetPassword")
    Observable<ResultBean<String>> resetPassword(@Body RequestBody requestBody);

    //检查版本号
    @POST("versionUpdate")
    Observable<ResultBean<ListBean>> versionUpdate(@Body RequestBody requestBody);

    //密码登录
    @POST("userPasswdLogin")
    Observable<ResultBean<String>> userPasswdLogin(@Body RequestBody requestBody);

    //拉取轮播信息
    @POST("getBannerList")
    Observable<ResultBean<ListBean>> getBannerList(@Body RequestBody requestBody);

    //app获取app引导页图片列表
    @POST("getAppYindaoImgs")
    Observable<ResultBean<String>> getAppYindaoImgs(@Body RequestBody requestBody);

    /**
     * 单图上传
     */
    @Multipart
    @POST("uploadFile")
    Observable<ResultBean<String>> upload(@Part MultipartBody.Part image);

    /**
     * 多图上传
     */
    @POST("uploadFiles")
    Observable<ResultBean<String>> uploadArg(@Body MultipartBody requestBody);

    //司机获取分成协议内容显示
    @POST("getFenhongXyInfo")
    Observable<ResultBean<ListBean>> getFenhongXyInfo(@Body RequestBody requestBody);

    //司机获取招募信息
    @POST("getRuhuiInfo")
    Observable<ResultBean<ListBean>> getRuhuiInfo(@Body RequestBody requestBody);

    //获取未读优惠券数量
    @POST("getnoReadCouponNum")
    Observable<ResultBean<String>> getnoReadCouponNum(@Body RequestBody requestBody);

    //司机更新接口
    @POST("updSijiOrderById")
    Observable<ResultBean<String>> updSijiOrderById(@Body RequestBody requestBody);

    //获取消息数量
    @POST("getCustMsgNum")
    Observable<ResultBean<ListBean>> getCustMsgNum(@Body RequestBody requestBody);

    //客户获取优惠券系统消息列表
    @POST("findCustYhMsgList")
    Observable<ResultBean<ListBean>> findCustYhMsgList(@Body RequestBody requestBody);

    //客户获取服务消息列表
    @POST("findCustFwMsgList")
    Observable<ResultBean<ListBean>> findCustFwMsgList(@Body RequestBody requestBody);

    //客户获取优惠券列表
    @POST("findCustCouponList")
    Observable<ResultBean<ListBean>> findCustCouponList(@Body RequestBody requestBody);

    /**
     * Like every endpoint, this emits one decoded ResultBean and then completes. A non-2xx HTTP
     * status arrives through onError as an HttpException instead of a value.
     */
    @POST("getCustAbout")
    Observable<ResultBean<ListBean>> getCustAbout(@Body RequestBody requestBody);

    //修改常用联系人信息
    @POST("editCustCommonAddById")
    Observable<ResultBean<String>> editCustCommonAddById(@Body RequestBody requestBody);

    //删除常用联系人
    @POST("delCustCommonAddById")
    Observable<ResultBean<String>> delCustCommonAddById(@Body RequestBody requestBody);

    //获得常用联系人列表信息
    @POST("getCustCommonAddList")
    Observable<ResultBean<ListBean>> getCustCommonAddList(@Body RequestBody requestBody);

    //获取常用联系人信息byid
    @POST("getCustCommonAddById")
    Observable<ResultBean<ListBean>> getCustCommonAddById(@Body RequestBody requestBody);

    //客户提现
    @POST("saveCustTixian")
    Observable<ResultBean<String>> saveCustTixian(@Body RequestBody requestBody);

    //分红申请
    @POST("fenhongApply")
    Observable<ResultBean<String>> fenhongApply(@Body RequestBody requestBody);

    //查询分红明细
    @POST("getFenhongInfoList")
    Observable<ResultBean<ListBean>> getFenhongInfoList(@Body RequestBody requestBody);

    //获取问题列表
    @POST("getQuestionList")
    Observable<ResultBean<ListBean>> getQuestionList(@Body RequestBody requestBody);

    //客户提交意见反馈
    @POST("saveCustFeedback")
    Observable<ResultBean<String>> saveCustFeedback(@Body RequestBody requestBody);

    //全部已读状态修改
    @POST("saveCustMsgReadAll")
    Observable<ResultBean<String>> saveCustMsgReadAll(@Body RequestBody requestBody);

    //客户查询自己的行程
    @POST("findMyXingcList")
    Observable<ResultBean<ListBean>> findMyXingcList(@Body RequestBody requestBody);

    //客户获取订单列表
    @POST("findMyOrderList")
    Observable<ResultBean<ListBean>> findMyOrderList(@Body RequestBody requestBody);

    //根据id获取订单信息
    @POST("getOrderInfoById")
    Observable<ResultBean<ListBean>> getOrderInfoById(@Body RequestBody requestBody);

    /**
     * Returns ListBean, so the response is decoded into that bean.
     */
    @POST("getBangjijiaInfo")
    Observable<ResultBean<ListBean>> getBangjijiaInfo(@Body RequestBody requestBody);

    //保存订单报价
    @POST("saveOrderBaojia")
    Observable<ResultBean<String>> saveOrderBaojia(@Body RequestBody requestBody);

    //打赏司机
    @POST("saveDashangSiji")
    Observable<ResultBean<ListBean>> saveDashangSiji(@Body RequestBody requestBody);

    //客户获取收藏的司机列表
    @POST("findMyCangSijiList")
    Observable<ResultBean<ListBean>> findMyCangSijiList(@Body RequestBody requestBody);

    //获取抵扣券
    @POST("getCouPonSetList")
    Observable<ResultBean<ListBean>> getCouPonSetList(@Body RequestBody requestBody);

    //获取最大抵扣券
    @POST("getMaxCouponInfo")
    Observable<ResultBean<ListBean>> getMaxCouponInfo(@Body RequestBody requestBody);

    //下单
    @POST("placeAnOrder")
    Observable<ResultBean<String>> placeAnOrder(@Body RequestBody requestBody);

    //获取订单支付状态
    @POST("getPayOrderStatus")
    Observable<ResultBean<String>> getPayOrderStatus(@Body RequestBody requestBody);

    //订单支付
    @POST("orderPaymentById")
    Observable<ResultBean<ListBean>> orderPaymentById(@Body RequestBody requestBody);

    //订单详情查看评价
    @POST("findMyShouEvaluateList")
    Observable<ResultBean<ListBean>> findMyShouEvaluateList(@Body RequestBody requestBody);

    //根据订单id获取发票信息
    @POST("getPiaoInfoByOrderId")
    Observable<ResultBean<ListBean>> getPiaoInfoByOrderId(@Body RequestBody requestBody);

    //获取我的发票列表
    @POST("getMyInvoiceList")
    Observable<ResultBean<ListBean>> getMyInvoiceList(@Body RequestBody requestBody);

    //根据订单id申请发票
    @POST("applyOrderFapiao")
    Observable<ResultBean<String>> applyOrderFapiao(@Body RequestBody requestBody);

    /**
     * Paths are matched exactly as written, so the mixed case in each path string must match the
     * server's route.
     */
    @POST("findMyGongxList")
    Observable<ResultBean<ListBean>> findMyGongxList(@Body RequestBody requestBody);

    //查询分享标签列表
    @POST("getShareLabelList")
    Observable<ResultBean<String>> getShareLabelList(@Body RequestBody requestBody);

    //查询分享有奖
    @POST("getShareYoujiang")
    Observable<ResultBean<ListBean>> getShareYoujiang(@Body RequestBody requestBody);

    //查询司机分享信息
    @POST("getSijiShareInfoList")
    Observable<ResultBean<String>> getSijiShareInfoList(@Body RequestBody requestBody);


    //提交订单支付
    @POST("saveOrdertoPayById")
    Observable<ResultBean<String>> saveOrdertoPayById(@Body RequestBody requestBody);

    //获取用户余额列表
    @POST("findUserBalanceList")
    Observable<ResultBean<ListBean>> findUserBalanceList(@Body RequestBody requestBody);

    //获取我的回单列表
    @POST("findMyHuidList")
    Observable<ResultBean<ListBean>> findMyHuidList(@Body RequestBody requestBody);

    /**
     * Payload is typed String, like the other label-list queries here.
     */
    @POST("getChumoneyLabelList")
    Observable<ResultBean<String>> getChumoneyLabelList(@Body RequestBody requestBody);

    //获取我的分享信息列表
    @POST("findMyShareInfoList")
    Observable<ResultBean<ListBean>> findMyShareInfoList(@Body RequestBody requestBody);

    //获取分享奖励消息列表
    @POST("getShareJiangmsgList")
    Observable<ResultBean<String>> getShareJiangmsgList(@Body RequestBody requestBody);

    //分享订单到手机号
    @POST("saveShareOrderToPhone")
    Observable<ResultBean<String>> saveShareOrderToPhone(@Body RequestBody requestBody);

    /**
     * A write call whose payload is decoded as String.
     */
    @POST("saveXingFeiInfo")
    Observable<ResultBean<String>> saveXingFeiInfo(@Body RequestBody requestBody);

    //评价司机
    @POST("saveEvaluateSiji")
    Observable<ResultBean<String>> saveEvaluateSiji(@Body RequestBody requestBody);

    //获取我的费用信息列表
    @POST("findMyFeiyInfoList")
    Observable<ResultBean<ListBean>> findMyFeiyInfoList(@Body RequestBody requestBody);

    /**
     * Returns ListBean.
     */
    @POST("getOrderZongInfoList")
    Observable<ResultBean<ListBean>> getOrderZongInfoList(@Body RequestBody requestBody);

    /**
     * Returns ListBean.
     */
    @POST("findChongHdList")
    Observable<ResultBean<ListBean>> findChongHdList(@Body RequestBody requestBody);

    //用户充值
    @POST("saveUserChong")
    Observable<ResultBean<String>> saveUserChong(@Body RequestBody requestBody);

    //保存或编辑开票信息
    @POST("saveOrEditInvoiceInfo")
    Observable<ResultBean<String>> saveOrEditInvoiceInfo(@Body RequestBody requestBody);

    //删除发票
    @POST("delMyInvoinceById")
    Observable<ResultBean<String>> delMyInvoinceById(@Body RequestBody requestBody);

    /**
     * Typed String despite the List suffix, so the list arrives undecoded.
     */
    @POST("getGenbaozhangList")
    Observable<ResultBean<String>> getGenbaozhangList(@Body RequestBody requestBody);

    /**
     * Returns ListBean.
     */
    @POST("getGenghInfoList")
    Observable<ResultBean<ListBean>> getGenghInfoList(@Body RequestBody requestBody);

    //获取高峰期费用
    @POST("getGaofengMoney")
    Observable<ResultBean<ListBean>> getGaofengMoney(@Body RequestBody requestBody);

    //获取撤销订单备注信息
    @POST("getCancelTitle")
    Observable<ResultBean<String>> getCancelTitle(@Body RequestBody requestBody);

    //根据订单id撤销订单状态变更
    @POST("cancelOrderById")
    Observable<ResultBean<String>> cancelOrderById(@Body RequestBody requestBody);

    /**
     * Payload is typed String.
     */
    @POST("getOrderPingTitle")
    Observable<ResultBean<String>> getOrderPingTitle(@Body RequestBody requestBody);

    //保存订单凭证
    @POST("saveOrderPingzheng")
    Observable<ResultBean<String>> saveOrderPingzheng(@Body RequestBody requestBody);

    /**
     * Returns ListBean.
     */
    @POST("getOrderChuList")
    Observable<ResultBean<ListBean>> getOrderChuList(@Body RequestBody requestBody);

    //收藏司机
    @POST("saveCangSiji")
    Observable<ResultBean<String>> saveCangSiji(@Body RequestBody requestBody);

    // 1. 获取车的层级(一级) /api/v1/getCarCate1List
    @POST("getCarCate1List")
    Observable<ResultBean<ListBean>> getCarCate1List(@Body RequestBody requestBody);

    // 2. 获取车的层级(二级) /api/v1/getCarCate2List
    @POST("getCarCate2List")
    Observable<ResultBean<ListBean>> getCarCate2List(@Body RequestBody requestBody);

    // 3. 获取全部车的详细信息
    @POST("findAllcarCateList")
    Observable<ResultBean<ListBean>> findAllcarCateList(@Body RequestBody requestBody);
    // 4. 获取车辆类型配置信息
    @POST("getCarcatePinSetList")
    Observable<ResultBean<ListBean>> getCarcatePinSetList(@Body RequestBody requestBody);
    // 5. 保存异常订单司机端是否同意信息
    @POST("saveYichangOrderOk")
    Observable<ResultBean<ListBean>> saveYichangOrderOk(@Body RequestBody requestBody);
    // 6. 根据选择起点预计费用计算派单费及全流程费用 /api/v1/suanBanMoney
    @POST("suanBanMoney")
    Observable<ResultBean<ListBean>> suanBanMoney(@Body RequestBody requestBody);
    //9. 司机端同意或不同意 /api/v1/saveShenbaoqueren
    @POST("saveShenbaoqueren")
    Observable<ResultBean<String>> saveShenbaoqueren(@Body RequestBody requestBody);
    //10. 校验费用是否真实填报 /api/v1/saveQueChuMoney
    @POST("saveQueChuMoney")
    Observable<ResultBean<String>> saveQueChuMoney(@Body RequestBody requestBody);

    // 14. 获取调研题目列表 /api/v1/getDiaoyTimuList
    @POST("getDiaoyTimuList")
    Observable<ResultBean<DiaoyBean>> getDiaoyTimuList(@Body RequestBody requestBody);
    /**
     * The request body is passed through unchanged, as for every endpoint here.
     */
    @POST("addOrderToAdd")
    Observable<ResultBean<String>> addOrderToAdd(@Body RequestBody requestBody);
    @POST("editOrderXieAdd")
    Observable<ResultBean<String>> editOrderXieAdd(@Body RequestBody requestBody);
    /**
     * Payload is typed String.
     */
    @POST("saveNoChuoMoney")
    Observable<ResultBean<String>> saveNoChuoMoney(@Body RequestBody requestBody);
    // 18. 根据订单id删除对应的订单数据 /api/v1/deleOrderById
    @POST("deleOrderById")
    Observable<ResultBean<String>> deleOrderById(@Body RequestBody requestBody);
    // 19. 确认当前已经进行回单 /api/v1/confirmHuiDanById
    @POST("confirmHuiDanById")
    Observable<ResultBean<String>> confirmHuiDanById(@Body RequestBody requestBody);
    /**
     * A save call decoded as ListBean, so the caller reads its result from the bean rather than a
     * string.
     */
    @POST("saveChujiaMoney")
    Observable<ResultBean<ListBean>> saveChujiaMoney(@Body RequestBody requestBody);
    /**
     * Returns ListBean.
     */
    @POST("findMyKaiFapList")
    Observable<ResultBean<ListBean>> findMyKaiFapList(@Body RequestBody requestBody);
    /**
     * Typed String despite the List suffix.
     */
    @POST("getDanbaoInfoList")
    Observable<ResultBean<String>> getDanbaoInfoList(@Body RequestBody requestBody);

    @POST("applyShenbaoMoney")
    Observable<ResultBean<String>> applyShenbaoMoney(@Body RequestBody requestBody);

    @POST("delCustAddress")
    Observable<ResultBean<String>> delCustAddress(@Body RequestBody requestBody);

    @POST("findMyPingzList")
    Observable<ResultBean<ListBean>> findMyPingzList(@Body RequestBody requestBody);

    @POST("findShareInfoList")
    Observable<ResultBean<ListBean>> findShareInfoList(@Body RequestBody requestBody);

    @POST("getCustAddressList")
    Observable<ResultBean<ListBean>> getCustAddressList(@Body RequestBody requestBody);

    @POST("getFenhongBaobiao")
    Observable<ResultBean<ListBean>> getFenhongBaobiao(@Body RequestBody requestBody);

    /**
     * Payload is typed String, so no bean mapping takes place.
     */
    @POST("getFujinSIjiNum")
    Observable<ResultBean<String>> getFujinSIjiNum(@Body RequestBody requestBody);

    @POST("getJijiaChexList")
    Observable<ResultBean<ListBean>> getJijiaChexList(@Body RequestBody requestBody);

    /**
     * Payload is typed String.
     */
    @POST("getJisuanMoney")
    Observable<ResultBean<String>> getJisuanMoney(@Body RequestBody requestBody);

    @POST("getLoucList")
    Observable<ResultBean<ListBean>> getLoucList(@Body RequestBody requestBody);

    @POST("getOrderGuijiList")
    Observable<ResultBean<ListBean>> getOrderGuijiList(@Body RequestBody requestBody);

    @POST("getOrderOtherMoneyInfoList")
    Observable<ResultBean<ListBean>> getOrderOtherMoneyInfoList(@Body RequestBody requestBody);

    @POST("getOrderYicInfo")
    Observable<ResultBean<ListBean>> getOrderYicInfo(@Body RequestBody requestBody);

    /**
     * Unlike getParam, which decodes into ListBean, this one decodes its payload as a String.
     */
    @POST("getParamById")
    Observable<ResultBean<String>> getParamById(@Body RequestBody requestBody);

    @POST("getShoufeiInfo")
    Observable<ResultBean<ListBean>> getShoufeiInfo(@Body RequestBody requestBody);

    @POST("getSijiApplyInfo")
    Observable<ResultBean<ListBean>> getSijiApplyInfo(@Body RequestBody requestBody);

    @POST("getSijiNowOrderInfo")
    Observable<ResultBean<ListBean>> getSijiNowOrderInfo(@Body RequestBody requestBody);

    /**
     * Returns ListBean.
     */
    @POST("getUserInfo")
    Observable<ResultBean<ListBean>> getUserInfo(@Body RequestBody requestBody);

    @POST("getptOrderMoney")
    Observable<ResultBean<String>> getptOrderMoney(@Body RequestBody requestBody);

    @POST("saveCustAddress")
    Observable<ResultBean<String>> saveCustAddress(@Body RequestBody requestBody);

    @POST("saveDiaoy")
    Observable<ResultBean<String>> saveDiaoy(@Body RequestBody requestBody);

    @POST("saveMsgRead")
    Observable<ResultBean<String>> saveMsgRead(@Body RequestBody requestBody);

    @POST("saveOrderOtherPayById")
    Observable<ResultBean<String>> saveOrderOtherPayById(@Body RequestBody requestBody);

    /**
     * A save call whose payload is decoded as ListBean.
     */
    @POST("saveOrderZhuiMoney")
    Observable<ResultBean<ListBean>> saveOrderZhuiMoney(@Body RequestBody requestBody);

    @POST("saveSijiApplyInfo")
    Observable<ResultBean<String>> saveSijiApplyInfo(@Body RequestBody requestBody);

    /**
     * Payload is typed String. The path is sent exactly as spelled here.
     */
    @POST("saveSijiBalack")
    Observable<ResultBean<String>> saveSijiBalack(@Body RequestBody requestBody);
}
