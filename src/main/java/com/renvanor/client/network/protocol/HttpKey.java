package com.renvanor.client.network.protocol;

/**
 * @Description: 接口键值管理类
 */
public class HttpKey {

    /** 用户登录 */
    public static final String USER_LOGIN = "/v3/user/login";
    /** 乘客验证码登录 */
    public static final String COMMON_CHECK_CODE_CVOICE = "/v3/passenger/check_code_login";
	/** 用户注册 */
	public static final String USER_REGISTER = "/v3/user/register";
	/** 用户登出 */
	public static final String LOGIN_OUT = "/v3/user/logout";
	/** 检测用户是否已经存在 */
	public static final String USER_CHECK = "/v3/user/check";
	/** 获取用户信息【/v3/user/show】 */
	public static final String USER_SHOW = "/v3/user/show";
	/** 用户偏好设置【/v3/user/preference/set】 */
	public static final String USER_PREFERENCE_SET = "/v3/user/preference/set";
	/** 获取短信验证码 */
	public static final String CODE_SMS = "/v3/code/sms";
    /** 获取历史地址记录 */
    public static final String HISTORY_ADDRESS = "/v3/passenger/addresses_history";
	/** 数据验证 */
	public static final String COMMON_CHECK_CODE = "/v3/common/check_code";

	/**
	 * 软件使用过程中一些参数更新获取【版本号更新， 优惠券数量更新，司机位置信息更新，订单验单信息更新】 用户协议版本 Apk版本更新
	 * 
	 */
	public static final String COMMON_VERSION = "/v3/common/version";

	/** 乘客收藏司机 */
	public static final String COLLECTION_DRIVER = "/v3/passenger/collect";

	/** 乘客常用位置 */
	public static final String PASSENGER_LOCATIONS = "/v3/passenger/locations";

	/********************* 订单 ***********************/
	/** 订单获取token */
	public static final String ORDER_TOKEN = "/v3/order/token";
	/** 订单新建 */
	public static final String ORDER_NEW = "/v3/order/create";
	/** 订单 */
	public static final String ORDER = "/v3/order";
	/** 乘客确认出发 */
	public static final String ORDER_PASSENGER_GOING = "/v3/order/passenger/going";
	/** 乘客确认到达 */
	public static final String ORDER_PASSENGER_COMPLETE = "/v3/order/passenger/complete";
	/** 订单查看 */
	public static final String ORDER_SHOW = "/v3/order/show";
    /** 一键下单*/
    public static final String ONE_KEY_FAST_ORDER = "/v3/passenger/fast_order";

	/** 乘客订单取消原因上报 */
	public static final String CANCEL_REASON_UP = "/v3/order/cancel_report";
	/** 订单位置信息上传 */
	public static final String POSITION_UPLOAD = "/v3/order/upload";

	/** 乘客订单取消前查看取消信息 */
	public static final String CANCEL_ORDER_CHECK = "/v3/order/cancel_check";

	/** 乘客地址列表 */
	public static final String PASSENGER_ADDRESSES = "/v3/passenger/addresses";
	/** 乘客常用地址删除 */
	public static final String DELETE_COMMONLY_ADDRESS = "/v3/passenger/address/delete";

	/** 乘客常用地址编辑 */
	public static final String EDIT_COMMONLY_ADDRESS = "/v3/passenger/address/edit";

	/** 订单取消理由列表 */
	public static final String CANCEL_RESAON_LIST = "/v3/order/cancel_list";

	/** 乘客订单取消 */
	public static final String ORDER_CANCEL_USER = "/v3/order/cancel/user";
	/** 订单查看（等待接单） */
	public static final String ORDER_VIEW = "/v3/order/view";
	/** 评价标签获取 */
	public static final String GET_APPRAISE_REASON = "/v3/passenger/appraise";
	/** 添加小费 */
	public static final String ORDER_TIPS = "/v3/user/order/tips";
	/** 乘客订单评分 */
	public static final String ORDER_GRADE = "/v3/order/grade";
	/** 获取司机信息 */
	public static final String ORDER_DRIVER_INFO = "/v3/order/driver_info";
	/** 乘客当前订单状态 */
	public static final String ORDER_STATUS_CURRENT = "/v3/order/status";
	/** 订单投诉 */
	public static final String ORDER_COMPLAINTS = "/v3/order/complain";
	/** 快速下单 */
	public static final String QUICK_ORDER = "/v3/order_soon/create";
    /** 获取领券列表及详情*/
    public static final String COUPON_SHOW = "/v3/coupon/show";
    /** 兑换优惠券*/
    public static final String GET_COUPON ="/v3/coupon/exchange";
    /** 领取优惠券*/
    public static final String COUPON_RECEIVE = "/v3/coupon/receive";
	/** 订单广告信息 */
	public static final String ORDER_AD = "/v3/order/ad";
	/** 乘客帮助 主动求助 */
	public static final String PASSENGER_HELP = "/v3/order/passenger/help_me";
	/***********************************************/

	/** 忘记登录密码获取用户设置的找回密码方式 */
	public static final String FIND_PWD_METHOD = "/v3/password/forget/list";
	/** 根据邮箱找回密码 */
	public static final String FIND_PWD_MAIL = "/v3/password/forget/email";
	/** 根据身份证号找回密码 */
	public static final String FIND_PWD_ID_CARD = "/v3/password/forget/identity";
	/** 设置密码 */
	public static final String RESERT_PWD = "/v3/password/set";
	/** 验证手机号是否存在 */
	public static final String CHECK_PHONE = "/v3/user/check_phone";
	/** 软件网络数据 分享链接信息 */
	public static final String RESOURCE_SHARE = "/v3/resource/share";
	/** 支付方式 */
	public static final String PAY_METHOD = "/v3/pay/pay_method";
	/** 微信支付 */
	public static final String PAY_WEXIN = "/v3/pay/weixin/pay";
	/** 可用优惠券记录 */
	public static final String COUPON_AVAILABLE = "/v3/coupon/available";
	/** 乘客的优惠券记录 */
	public static final String COUPON_PASSENGER = "/v3/coupon/passenger";
	/** 支付宝手机 */
	public static final String PAY_ALIPAY = "/v3/pay/alipay";
	/** 支付宝web */
	public static final String PAY_ALIPAY_WEB = "/v3/pay/alipay/web";
	/** 余额充值 */
	public static final String PAY_VOUCHER = "/v3/pay/voucher";
	/** PayPal支付 */
	public static final String PAY_PAYPAL = "/v3/pay/paypal";
	/** 银联支付 */
	public static final String PAY_UNIONPAY = "/v3/pay/upmp";
	/** UCF一键支付 */
	public static final String PAY_UFCPAY = "/v3/pay/ucfcard";
	/** UCF绑定 */
	public static final String PAY_UCF_BIND = "/v3/pay/ucf/bind";
	/** UCF取消绑定 */
	public static final String PAY_UCF_UNBIND = "/v3/pay/ucf/unbind";
	/** UCF已绑卡列表 */
	public static final String PAY_UCF_BOUNDCARD = "/v3/pay/ucf/boundcard";
	/** 取消所有银行卡绑定 */
	public static final String PAY_ALL_UNBIND = "/v3/user/card/unbind";
	/** 获取皮肤 */
	public static final String SKIN = "/v3/resource/skin";
	/** 激活优惠券 */
	public static final String COUPON_ACTIVE = "/v3/coupon/active";
	/** 银行卡绑定 */
	public static final String SEND_BIND_CREDIT = "/v3/kq/bind";
	/** 快捷支付添加银行卡验证 */
	public static final String SEND_CODE_BIND_CARD = "/v3/kq/verifycard";
	/** 软件网络数据 获取票据列表 */
	public static final String RESOURCE_INVOICES = "/v3/resource/invoices";
	/** 获取开具详情 */
	public static final String PASSENGER_INVOICES = "/v3/passenger/invoice/show";
	/** 提交开票申请 */
	public static final String PASSENGER_INVOICES_CREATE = "/v3/passenger/invoice/create";
	/** 验证发票申请 */
	public static final String CHECK_INVOICES = "/v3/passenger/invoice/check";
	/** 充值记录 */
	public static final String RECHARGE_HISTORY = "/v3/pay/paylist";
	/** 注册用户登录 */
	public static final String PASSENGER_LOGIN = "/v3/passenger/login";
	/** 乘客快速登录 */
	public static final String PASSENGER_LOGIN_CODE = "/v3/passenger/fast_login";

	/** 司机黑名单列表 */
	public static final String DRIVER_BLACK_LIST = "/v3/passenger/refuse_list";
	/** 司机收藏列表 */
	public static final String DRIVER_COLLECTION_LIST = "/v3/passenger/collect_list";
	/** 乘客回访 */
	public static final String DRIVER_SERVICE = "/v3/passenger/driver_service";
	/** 拉黑司机 */
	public static final String DRIVER_TO_BLACK = "/v3/passenger/refuse";
	/** 乘客投诉 */
	public static final String COMPLAINTS = "/v3/passenger/complaints";

	/** 忘记密码 */
	public static final String PASSENGER_FORGET_PWD = "/v3/passenger/password/forget";
	/** 监测附近司机 */
	public static final String RESOUCE_NEARBY_DRIVERS = "/v3/resource/nearby_driver_list";
	/** 查询城市列表 */
	public static final String RESOURCE_CITIES = "/v3/resource/cities";
	/** 获取服务类型 */
	public static final String RESOURCE_SERVICES = "/v3/resource/services";
	/** 语音验证码 */
	public static final String VOICE_CODE = "/v3/code/voice";
	/** 计价 */
	public static final String SERVICE_ESTIMATE = "/v3/order/service/estimate";
	/** 发送邮箱验证码 */
	public static final String DEND_MAIL_CODE = "/v3/code/email";
	/** 乘客信息更新 */
	public static final String PASSENGER_UPDATE = "/v3/passenger/update";
	/** 绑定邮箱 */
	public static final String BING_MAIL = "/v3/security/email/set";
	/** 绑定证件 */
	public static final String BING_ID_CARD = "/v3/security/identity/set";
	/** 证件类型 */
	public static final String CERTIFICATES_TYPE_LIST = "/v3/security/identity/list";
	/** 删除通知列表 */
	public static final String DELETE_MESSAGE = "/v3/notice/set/delete";
	/** 通知设置 设置通知阅读 */
	public static final String HAS_READ_MESSAGE = "/v3/notice/set/read";

	/** 乘客反馈提交 */
	public static final String PASSENGER_FEEDBACKS_CREATE = "/v3/passenger/feedback/create";
	/** 乘客常用联系人 */
	public static final String PASSENGER_CONTACTS = "/v3/passenger/contacts";
	/** 通知列表 */
	public static final String NOTICE_LIST = "/v3/notice/list";
	/** 活动导航 */
	public static final String GET_HUODONG = "v3/passenger/navigation_common";
	/** 获取通知消息（订单/奖励/提醒） */
	public static final String NOTICE_ORDER = "/v3/user/notice/order";
	/** 乘客实名认证 */
	public static final String REALNAME = "/v3/passenger/authenticate_realname";
	/** 绑定百度云推 */
	public static final String PUSH_BAIDU_BIND = "/v3/push/baidu/bind";
	/** 乘客证件类型列表获取 */
	public static final String CERTIFICATETYPE = "/v3/passenger/certificate_type";
	/** 修改密码 */
	public static final String CHANGE_PEW = "/v3/password/modify";
	/** 乘客联系人自动添加 */
	public static final String ADD_TO_ADDRESS = "/v3/order/add_to_address";
    /** 自动选券 */
    public static final String COUPON_AUTO_SELECTED = "/v3/coupons/auto_selected_coupons";
	/** 立即打车 */
	public static final String QUICK_ORDER_NEW = "/v3/order_soon/create";

	/** 选择充值金额 */
	public static final String SELECT_AMOPUNT = "/v3/pay/amount_list";

	/** 订单导航模式 */
	public static final String NAVIGATE_MODEL = "/v3/order/navigate_model";
    
    /** 行程分享链接 */
    public static final String TRIP_SHRE_INFO = "/v3/tripshare/createurl";
    /** 评价分享链接 */
    public static final String APPRAISE_SHARE = "/v3/appraise/createurl";


}
