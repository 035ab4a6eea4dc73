/*
 * Collects the client's server request paths as public string constants, grouped by area: account
 * and login, orders, payments, coupons, notices, passenger contacts, locations, feedback and
 * invoices, shared resources, wallet gifts, chat and map mapping. It holds no state and no logic.
 * Several names share one value, so changing the path in one constant does not change its twin.
 */
package com.renvanor.client.network.protocol;

/**
 * 说明：请求接口地址
 */
public class HttpInterface {

    public static final String LOGIN = "account/login";//自助注册登录
    /**
     * USER_REGISTER and USER_LOGIN sit under the user segment, while the passenger account calls
     * below use the passenger segment; the two sets are separate endpoints.
     */
    public static final String USER_REGISTER = "/user/register";//申请手机号验证码注册
    public static final String USER_LOGIN ="/user/login";//使用手机号和密码登录
    public static final String PASSENGER_LOGIN ="/passenger/login";//乘客登录
    public static final String PASSENGER_REGISTER_FAST ="/passenger/fast_register";//乘客快速注册
    public static final String PASSENGER_FORGET_PWD ="/passenger/password/forget";//乘客重置密码接口地址
    public static final String PASSENGER_UPDATE_PWD ="/passenger/password/update";//乘客修改密码
    public static final String USER_SHOW = "/user/show";//乘客显示状态
    public static final String USER_CHECK = "/user/check";//校验是否注册
    /**
     * ORDER is the bare order segment. Later constants such as ORDER_NEW and ORDER_SHOW extend it
     * with a further segment, but none is built from it, so editing this path leaves them
     * unchanged.
     */
    public static final String ORDER     = "/order";

    //公共接口
    public static final String COMMON_CHECK_CODE = "/common/check_code";//校验邀请码

    //用户接口
    public static final  String PASSENGER_UPDATE = "/passenger/update";//修改乘客信息
    /**
     * Although the name refers to the driver, this path sits under the passenger segment.
     */
    public static final  String DRIVER_SERVICE = "/passenger/driver_service";//点击联系客服
    public static final  String ORDER_NEW = "/order/create";//创建订单
    /**
     * RESOURE_CITIES holds the same value as RESOURCE_CITIES further down; either name reaches the
     * same path, and editing one leaves the other as it was.
     */
    public static final String RESOURE_CITIES = "/resource/cities";//获取城市列表
    public static final  String PAY_METHOD = "/pay/pay_method";//支付方式

    public static final  String EDIT_COMMONLY_ADDRESS = "/passenger/address/edit";//编辑常用地址
    public static final  String DELETE_COMMONLY_ADDRESS = "passenger/address/delete";//删除某个常用地址
    public static final String ADD_TO_ADDRESS="/order/add_to_address";//预估费用添加地址
    public static final  String CHECK_PHONE = "/user/check_phone";//调用接口判断手机号是否已注
    public static final  String PUSH_BAIDU_BIND = "/push/baidu/bind";//百度推送绑定
    /**
     * Sits beside CODE_SMS and VOICE_CODE under the same code segment, so the three paths send
     * codes by different channels.
     */
    public static final  String DEND_MAIL_CODE= "/code/email";
    public static final String BING_MAIL="/security/email/set";//绑定邮箱
    public static final  String CERTIFICATES_TYPE_LIST= "/security/identity/list";//证件类型列表
    public static final  String BING_ID_CARD= "/security/identity/set";//绑定证件
    public static final  String PASSENGER_HELP= "/order/passenger/help_me";//一键求助
    public static final  String CODE_SMS= "/code/sms";//发送短信验证码
    public static final  String VOICE_CODE= "/code/voice";//发送语音验证码
    public static final  String LOGIN_OUT= "/user/logout";//注销登录
    public static final  String FIND_PWD_METHOD= "/password/forget/list";//忘记密码支持的找回方式
    public static final  String FIND_PWD_MAIL= "/password/forget/email";//通过邮箱找回密码
    public static final  String FIND_PWD_ID_CARD= "/password/forget/identity";//通过证件找回密码
    /**
     * Shares the password segment with FIND_PWD_METHOD and the two FIND_PWD paths, while
     * CHANGE_PEW uses the modify path under the same segment.
     */
    public static final  String RESERT_PWD= "/password/set";
    public static final  String REALNAME= "/passenger/authenticate_realname";//验证实名认证
    public static final String ORDER_GRADE="/order/grade";//乘客评价接口
    public static final String COUPON_AVAILABLE="/coupon/available";//获取抵用券和折扣信息接口
    public static final String COUPON_RECEIVE="/coupon/receive";//获取抵用券接口
    public static final String COUPON_PASSENGER="/coupon/passenger";//抵用券列表
    public static final String RECHARGE_HISTORY="/pay/paylist";//充值记录
    public static final String COUPON_ACTIVE="/coupon/active";//激活抵用券
    public static final String COUPON_SHOW="/coupon/show";//抵用券查看信息
    public static final String GET_COUPON="/coupon/exchange";//兑换礼金券
    public static final String COUPON_AUTO_SELECTED="/coupons/auto_selected_coupons";//当前可用抵用券
    public static final String NOTICE_LIST="/notice/list";//公告列表
    public static final String HAS_READ_MESSAGE="/notice/set/read";//已读消息
    public static final String DELETE_MESSAGE="/notice/set/delete";//删除消息
    public static final String ORDER_SHOW="/order/show";//查看订单
    public static final String COLLECTION_DRIVER="/passenger/collect";//收藏当前订单里的司机
    public static final String DRIVER_TO_BLACK="/passenger/refuse";//黑名单当前订单里的司机
    public static final String ONE_KEY_FAST_ORDER="/passenger/fast_order";//一键下单
    public static final String CERTIFICATETYPE="/passenger/certificate_type";//证件类型
    public static final String CHECK_INVOICES="/passenger/invoice/check";//发票验证是否存在
    /**
     * Carries a v3 version prefix, as GET_APPRAISE_REASON_V3 does; the other invoice paths below
     * have none, so the two kinds are not interchangeable.
     */
    public static final String INVOICE_HISTORY="/v3/passenger/invoice/history";//发票历史
    public static final String ORDER_COMPLAINTS="/order/complain";//订单投诉
    public static final String ORDER_TIPS="/user/order/tips";//订单提示
    public static final String NOTICE_ORDER="/user/notice/order";//是否订阅
    public static final String TRIP_SHRE_INFO="/tripshare/createurl";//行程分享
    public static final String APPRAISE_SHARE="/appraise/createurl";//评价分享
    /**
     * Each payment channel has its own constant; binding, unbinding and listing for the same card
     * use the separate ucf sub-path further down.
     */
    public static final String PAY_UFCPAY="/pay/ucfcard";//UCF卡支付
    public static final String PAY_UNIONPAY="/pay/upmp";//银联支付
    public static final String PAY_PAYPAL="/pay/paypal";//paypal
    public static final String PAY_ALIPAY="/pay/alipay";//支付宝支付
    public static final String PAY_WEXIN="/pay/weixin/pay";//微信支付
    /**
     * PYY_ALIPAY_WEB and PAY_ALIPAY_WEB hold the same path, so either name reaches the same
     * endpoint.
     */
    public static final String PYY_ALIPAY_WEB="/pay/alipay/web";//支付宝网页支付
    public static final String PAY_ALIPAY_WEB="/pay/alipay/web";//支付宝网页支付
    public static final String SELECT_AMOPUNT="/pay/amount_list";//充值金额列表
    public static final String GET_ORDER_BY_GROUPID="/passenger/getMsgFromGroupId";//通过分享链接获取行程
    public static final String HISTORY_ADDRESS="/passenger/addresses_history";//历史地址
    public static final String DRIVER_COLLECTION_LIST="/passenger/collect_list";//收藏司机列表
    public static final String DRIVER_BLACK_LIST="/passenger/refuse_list";//黑名单司机列表
    public static final String ORDER_PASSENGER_GOING="/order/passenger/going";//订单-乘客进行中订单
    public static final String ORDER_PASSENGER_ORDERS="/order/passenger/orders";//乘客获取订单
    public static final String ORDER_PASSENGER_CURRENT="/order/passenger/current";//乘客获取当前正在进行订单
    public static final String ORDER_PASSENGER_COMPLETE="/order/passenger/complete";//乘客获取已完成订单
    public static final String ORDER_PASSENGER_CANCEL="/order/passenger/cancel";//乘客获取已取消订单
    /**
     * This is the call that cancels an order, whereas ORDER_PASSENGER_CANCEL just above only lists
     * orders that are already cancelled.
     */
    public static final String ORDER_CANCEL_USER="/order/cancel/user";//乘客取消订单
    public static final String CANCEL_RESAON_LIST="/order/cancel_list";//取消原因列表
    public static final String CANCEL_REASON_UP="/order/cancel_report";//上报取消原因
    /**
     * The cancel check, reason list and reason report paths are three separate calls, and the
     * constants set no order among them.
     */
    public static final String CANCEL_ORDER_CHECK="/order/cancel_check";//取消订单检查
    public static final String ORDER_DRIVER_INFO="/order/driver_info";//订单司机信息
    public static final String ORDER_STATUS_TIMTLINE="/order/status/timeline";//乘客获取订单状态时间线
    public static final String ORDER_STATUS="/order/status/indicator";//订单状态指示
    public static final String POSITION_UPLOAD="/order/upload";//车辆位置上传
    /**
     * The bare status path; ORDER_STATUS and ORDER_STATUS_TIMTLINE add the indicator and timeline
     * segments beneath it.
     */
    public static final String ORDER_STATUS_CURRENT="/order/status";//乘客获取当前订单状态
    public static final String ORDER_STATUS_POINT="/order/status/point";//司机接受订单获取位置
    public static final String ORDER_TOKEN="/order/token";//获取订单token
    public static final String ORDER_PICK="/order/pick";//请求接单
    public static final String ORDER_VIEW="/order/view";//获取订单view
    public static final String ORDER_AD="/order/ad";//订单广告
    public static final String SERVICE_ESTIMATE="/order/service/estimate";//预估费用
    public static final String PASSENGER_SHOW="/passenger/show";//获取注册乘客信息
    /**
     * PAY_ALL_UNBIND lives under the user card path, while PAY_UCF_UNBIND below is under pay,
     * though both are described the same way.
     */
    public static final String PAY_ALL_UNBIND="/user/card/unbind";//解绑绑定资金卡
    public static final String PAY_UCF_UNBIND="/pay/ucf/unbind";//解绑绑定资金卡
    public static final String PAY_UCF_BIND="/pay/ucf/bind";//绑定UCF卡
    public static final String PAY_UCF_BOUNDCARD="/pay/ucf/boundcard";//UCF绑定卡列表
    public static final String CHANGE_PEW="/password/modify";//修改密码
    public static final String USER_PREFERENCE_SET="/user/preference/set";//修改喜好接口
    //乘客通讯录，常用地址
    public static final String PASSENGER_CONTACTS = "/passenger/contacts";//获取
    /**
     * Contacts, locations, feedbacks and invoices each follow the same four-call pattern: one read
     * path plus create, update and destroy paths.
     */
    public static final String PASSENGER_CONTACTS_CREATE = "/passenger/contacts/create";//创建
    public static final String PASSENGER_CONTACTS_UPDATE = "/passenger/contacts/update";//更新
    public static final String PASSENGER_CONTACTS_DESTORY = "/passenger/contacts/destroy";//删除
    public static final String PASSENGER_LOCATIONS = "/passenger/locations";//获取
    public static final String PASSENGER_LOCATIONS_CREATE = "/passenger/location/create";//创建
    public static final String PASSENGER_LOCATIONS_UPDATE = "/passenger/locations/update";//更新
    public static final String PASSENGER_LOCATIONS_DESTORY = "/passenger/locations/destroy";//删除
    public static final String PASSENGER_ADDRESSES = "/passenger/addresses";//获取联系地址
    //意见反馈
    public static final String PASSENGER_FEEDBACKS = "/passenger/feedbacks";//获取
    public static final String PASSENGER_FEEDBACKS_CREATE = "/passenger/feedback/create";//创建
    public static final String PASSENGER_FEEDBACKS_DESTORY = "/passenger/feedback/destroy";//删除
    public static final String PASSENGER_FEEDBACKS_UPDATE = "/passenger/feedback/update";//更新
    //发票
    public static final String PASSENGER_INVOICES = "/passenger/invoice/show";//获取
    public static final String PASSENGER_INVOICES_CREATE = "/passenger/invoice/create";//创建
    public static final String PASSENGER_INVOICES_DESTORY = "/passenger/invoice/destroy";//删除
    public static final String PASSENGER_INVOICES_UPDATE = "/passenger/invoice/update";//更新
    //通用地址
    public static final String RESOURCE_CITY_LOCATIONS = "/resource/city/locations";//通用地址
    public static final String RESOURCE_CITIES = "/resource/cities";//城市列表
    public static final String RESOURCE_CITY_AIRPORTS = "/resource/city/airports";//机场列表
    public static final String RESOURCE_CARS = "/resource/cars"; //车型
    public static final String RESOURCE_AIRPORT_CARS = "/resource/airport_cars";//接送机车型
    public static final String RESOURCE_PICK = "/resource/pick";
    public static final String RESOURCE_SHARE = "/resource/share";
    /**
     * The two kq paths are two steps of one card binding: this one starts the bind, and
     * SEND_CODE_BIND_CARD completes it with the verification code.
     */
    public static final String SEND_BIND_CREDIT = "/kq/bind";//快钱绑卡
    public static final String SEND_CODE_BIND_CARD = "/kq/verifycard";//快钱验证验证码绑卡

    public static final String RESOURCE_INVOICES  = "/resource/invoices";
    public static final String RESOUCE_NEARBY_DRIVERS = "/resource/nearby_driver_list";//附近司机列表及轨迹
    public static final String RESOURCE_SERVICES = "/resource/services";
    public static final String GET_LOCATION_DRIVER = "/driver/location";   //获取司机位置
    /**
     * QUICK_ORDER_NEW and QUICK_ORDER hold the same path.
     */
    public static final String QUICK_ORDER_NEW = "/order_soon/create";   //加急单下单
    public static final String QUICK_ORDER = "/order_soon/create";   //加急单下单
    public static final String PROMO_SCREEN = "/common/promo_screen";
    public static final String PAY_VOUCHER = "/pay/voucher";
    public static final String GET_APPRAISE_REASON = "/passenger/appraise";//评价原因列表
    /**
     * Points at a versioned feedbacks_star path rather than a v3 form of the GET_APPRAISE_REASON
     * path, so swapping one name for the other changes the endpoint as well as the version.
     */
    public static final String GET_APPRAISE_REASON_V3 = "/v3/passenger/feedbacks_star";//评价原因列表
    public static final String COMPLAINTS="/passenger/complaints"; //投诉
    public static final String SKIN = "/resource/skin";

    //钱包页面接口
    public static final String GET_GIF = "/gift/get_gift";//领取红包
    /**
     * GET_GIF and GET_GIFT hold one path, as do GET_GIF_AMOUNT and GET_GIFT_AMOUNT.
     */
    public static final String GET_GIFT = "/gift/get_gift";//领取红包
    public static final String GET_GIFT_AMOUNT = "/gift/get_gift_amount";//红包金额
    public static final String GET_GIF_AMOUNT = "/gift/get_gift_amount";//红包金额
    public static final String GET_HUODONG = "/passenger/navigation_common";//活动导航
    /**
     * PAY_VOUCHERS is the plural of the PAY_VOUCHER path; despite the close names they are
     * distinct endpoints.
     */
    public static final String PAY_VOUCHERS = "/pay/vouchers";//获取充值金额及赠送金额
    public static final String COMMON_VERSION = "/common/version";//版本检查

    //聊天接口
    public static final String IM_GET_ADMIN = "/passenger/getImConnect";//获取聊天连接

   //calling接口
    public static final String MAP_MAPPING = "/resource/map_mapping";//地图映射
    /**
     * Sits under the passenger segment, not the common segment that COMMON_CHECK_CODE above uses.
     */
    public static final String COMMON_CHECK_CODE_CVOICE = "/passenger/check_code_login";//验证码登录校验
    /**
     * The fast_login path, which is distinct from the fast_register path of
     * PASSENGER_REGISTER_FAST near the top.
     */
    public static final String PASSENGER_LOGIN_CODE = "/passenger/fast_login";//快捷登录

    /**
     * Its segment places it with the order paths, though it is declared at the end.
     */
    public static final String NAVIGATE_MODEL="/order/navigate_model";//导航模式
}
