/*
 * Turns each client API call into a request object and starts it. RcxClientProtocol supplies its
 * superclass with a root URL chosen from NetUtils.checkNetInfo, the app key and secret constants,
 * and empty proxy settings. Each static helper creates a fresh instance, sets a method code, a
 * path, form parameters and an Rcx_AjaxCallback that pairs the caller's HttpCallBack with the
 * class to read the reply into, then calls execute. Most helpers also append the same shared
 * fields: app_version from a string resource, the client secret, an api_name of "/v3" plus the
 * path, the device language and the fixed device type, and signed-in calls add the token read
 * through ShareFavors. Every helper returns void, so results reach the caller only through the
 * callback, and only the two Sync helpers pass true for the sync flag.
 */
package com.renvanor.client.network.protocol;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import client.rcx.com.freamworklibs.protocol.BaseJsonProtocol;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.account.beans.BindCreditDto;
import com.renvanor.client.account.beans.InvoiceDto;
import com.renvanor.client.account.beans.InvoiceHistoryListDto;
import com.renvanor.client.account.beans.InvoiceTypeListDto;
import com.renvanor.client.common.beans.AdvertisementListDto;
import com.renvanor.client.common.beans.H5ViewDto;
import com.renvanor.client.common.beans.ListCityDto;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.beans.SkinDto;
import com.renvanor.client.common.beans.UpdateDto;
import com.renvanor.client.network.utils.AesCiphers;
import com.renvanor.client.network.utils.DeviceUtil;
import com.renvanor.client.network.utils.NetUtils;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.AppraiseTagDto;
import com.renvanor.client.order.beans.CancelOrderCheckDto;
import com.renvanor.client.order.beans.CancelReasonListDto;
import com.renvanor.client.order.beans.CommonlyAddressesDto;
import com.renvanor.client.order.beans.CommonlyContactsDto;
import com.renvanor.client.order.beans.ComplaintsList;
import com.renvanor.client.order.beans.CouponAutoSelectDto;
import com.renvanor.client.order.beans.CouponListDto;
import com.renvanor.client.order.beans.EstimateDto;
import com.renvanor.client.order.beans.NoticeOrder;
import com.renvanor.client.order.beans.OrderDriverInfoDto;
import com.renvanor.client.order.beans.OrderGradeDto;
import com.renvanor.client.order.beans.OrderId;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.order.beans.OrderStatusDto;
import com.renvanor.client.order.beans.OrderToken;
import com.renvanor.client.order.beans.OrderViewDto;
import com.renvanor.client.order.beans.PositionUploadDto;
import com.renvanor.client.order.beans.ResNearDriversDto;
import com.renvanor.client.order.beans.SelectDriverCollectListDto;
import com.renvanor.client.order.beans.UserOrderDetailDto;
import com.renvanor.client.order.beans.UserOrderListDto;
import com.renvanor.client.promotion.bean.ActiveCouponInfo;
import com.renvanor.client.promotion.bean.ActiveCouponList;
import com.renvanor.client.promotion.bean.AllCouponListDto;
import com.renvanor.client.seting.beans.HistoryAddressList;
import com.renvanor.client.seting.beans.NewHistoryddressListDto;
import com.renvanor.client.user.beans.ActivityList;
import com.renvanor.client.user.beans.AliPayDto;
import com.renvanor.client.user.beans.BindCardBean;
import com.renvanor.client.user.beans.CertNo;
import com.renvanor.client.user.beans.CertificateTypeList;
import com.renvanor.client.user.beans.CertificatesTypeListDto;
import com.renvanor.client.user.beans.CommonPayDto;
import com.renvanor.client.user.beans.DriverInfoListDto;
import com.renvanor.client.user.beans.FindPwdMail;
import com.renvanor.client.user.beans.FindPwdMethodDto;
import com.renvanor.client.user.beans.GiftDto;
import com.renvanor.client.user.beans.MessageListDto;
import com.renvanor.client.user.beans.PayMethodDto;
import com.renvanor.client.user.beans.RechargeHistoryListDto;
import com.renvanor.client.user.beans.SelectAmountList;
import com.renvanor.client.user.beans.ShareMsgDto;
import com.renvanor.client.user.beans.UfcCardGetDto;
import com.renvanor.client.user.beans.UserCheckDto;
import com.renvanor.client.user.beans.UserIdCardNumber;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.beans.VoucherDto;
import com.renvanor.client.user.beans.WeiXinPayDto;
import com.renvanor.client.user.utils.time.TextUtil;

import org.json.JSONObject;

import unnamed.dd;

/**
 * Declared generic in T only so the reply class can be handed to the superclass; every helper
 * below builds it as RcxClientProtocol<JSONObject> with JSONObject.class, and the DTO class the
 * caller wants goes separately into Rcx_AjaxCallback. The static helpers keep no shared state
 * between calls: each one builds, fills and executes its own instance, so two helpers running at
 * once never touch the same builder.
 */
public class RcxClientProtocol<T> extends dd<T> {

	/**
	 * Passes the reply class and the optional method varargs straight to the superclass. None of
	 * the helpers in this class uses the varargs; they call the one-argument form and set the
	 * method code afterwards through method(0) or method(1) in the builder chain.
	 */
	public RcxClientProtocol(Class<T> clazz, int... method) {
		super(clazz, method);
	}

	/**
	 * Supplies GlobalConstants.SECRET_CLIT as the app key. The same constant is also put into most
	 * requests by hand as the "secret" form parameter, so changing it here alone would leave the
	 * two out of step.
	 */
	@Override
	protected String getAppKey() {
		return GlobalConstants.SECRET_CLIT;
	}

	/**
	 * Supplies GlobalConstants.SECRET_VAL as the app secret. Unlike SECRET_CLIT, none of the
	 * helpers in this class adds this value to the form parameters themselves; it reaches the
	 * request only through this override.
	 */
	@Override
	protected String getAppSecret() {
		return GlobalConstants.SECRET_VAL;
	}

	/**
	 * Chooses the base address afresh on every call, with no caching. Worked case: if
	 * NetUtils.checkNetInfo returns a non-empty string the WAP root is used; if it returns "" or
	 * null, TextUtils.isEmpty is true for both, so the call falls through to
	 * GlobalConstants.ROOT_URL.
	 */
	@Override
	protected String getRootUrl() {
		// Only whether this string is empty matters here; its content is never read, despite the
		// variable name.
		String sPhoneNumber = NetUtils.checkNetInfo();
		if (!TextUtils.isEmpty(sPhoneNumber)) {
			return GlobalConstants.ROOT_WAP_URL;
		} else {
			return GlobalConstants.ROOT_URL;
		}
	}

	/**
	 * Returns null so no proxy host name is handed over; together with the three overrides below,
	 * the superclass receives no host, port 0 and no user name or password.
	 */
	@Override
	protected String getProxyHostName() {
		return null;
	}

	/**
	 * Port 0 pairs with the null host above; changing only one of the four proxy overrides would
	 * give the superclass a partial proxy setup.
	 */
	@Override
	protected int getProxyPort() {
		return 0;
	}

	/**
	 * No proxy user name is supplied; kept null together with the password below.
	 */
	@Override
	protected String getProxyUserName() {
		return null;
	}

	/**
	 * No proxy password is supplied, matching the null user name.
	 */
	@Override
	protected String getProxyPassWord() {
		return null;
	}

	/**
	 * Delegates unchanged to the superclass. Every helper here passes one timeout value, -1L; all
	 * of them pass false for sync except getUserInfoTaskSync and getOrderStatusTaskSync, which
	 * pass true.
	 */
	@Override
	public boolean execute(AQuery aq, boolean sync, long... timeout) {
		return super.execute(aq, sync, timeout);
	}

	/**
	 * Asks the version endpoint about the installed app. The type parameter T is not used; the
	 * reply is read into the UpdateDto class the caller passes. No token is sent, so the call
	 * works before sign-in.
	 */
	public static <T> void getUpdataVersionTask(AQuery aq,
			Class<UpdateDto> clazz, HttpCallBack<UpdateDto> callBack) {
		// The version comes from DeviceUtil.getVersionName, which can throw
		// PackageManager.NameNotFoundException when the package lookup fails.
		String pCurVer;
		try {
			pCurVer = DeviceUtil.getVersionName();
		} catch (PackageManager.NameNotFoundException e) {
			// On that failure the request still goes out with the literal "1.0.0" as its version,
			// and the stack trace is printed instead of the error reaching the callback.
			pCurVer = "1.0.0";
			e.printStackTrace();
		}
		// Two version values are sent: "version" from the package lookup above and "app_version"
		// from the R.string.version_name resource, so they can differ if the resource and the
		// package version are not kept equal. app_type is fixed at "2".
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/common/version")
				.params("app_type", "2").params("version", pCurVer)
				.params("app_version",
						AQUtility.getContext().getResources()
								.getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/common/version")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// Starts the request with sync false; the method returns at once and the result arrives
		// only through the callback wrapped above.
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Fetches the city list with only the shared fields and no token, so it can run before the
	 * user signs in. The reply is read into ListCityDto.
	 */
	public static <T> void getResourceCitiesTask(AQuery aq,
			Class<ListCityDto> clazz, HttpCallBack<ListCityDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class)
				.method(0)
				.url("/resource/cities")
				.params("app_version",
						AQUtility.getContext().getResources()
								.getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/resource/cities")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Requests an SMS code with method(1). The type, phone and area strings are sent exactly as
	 * given, with no check for empty or null values, and no token is attached, so it serves
	 * signed-out flows such as login and password reset.
	 */
	public static <T> void getCheckCodeTask(AQuery aq,
			Class<Object> clazz, String area, String phone, String type,
			HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/code/sms")
				.params("type", type).params("phone", phone)
				.params("area", area)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/code/sms")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sends national_encoding and phone to the check_code_login path with method(1) and no token.
	 * Both values go out unmodified; the reply is handed to the callback as Object, so the caller
	 * must read any fields itself.
	 */
	public static <T> void getCheckCodeVoiceTask(AQuery aq,
			Class<Object> clazz, String national_encoding, String phone,
			HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1)
				.url("/passenger/check_code_login")
				.params("national_encoding", national_encoding)
				.params("phone", phone)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/passenger/check_code_login")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Signs in with a phone and code. Unlike startLoginPwdTask, neither phone nor check_code
	 * passes through AesCiphers here; imei_number and register_source come from the caller rather
	 * than from GlobalConstants. The reply is read into UserInfoDto.
	 */
	public static void startLoginFastTask(AQuery aq,
			Class<UserInfoDto> clazz, String area, String phone,
			String check_code, String register_source, String imei_number,
			HttpCallBack<UserInfoDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1)
				.url("/passenger/fast_login").params("area", area)
				.params("phone", phone).params("check_code", check_code)
				.params("imei_number", imei_number)
				.params("register_source", register_source)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/fast_login")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Resets a forgotten password with phone, the new password and the SMS code, using method(1)
	 * and no token.
	 */
	public static void startPasswordForgetTask(AQuery aq,
			Class<Object> clazz, String phone, String password,
			String check_code, HttpCallBack<Object> callBack) {
		// Only a non-empty password is passed through AesCiphers.encrypt256Base64String; "" is
		// sent as "". A null password is not equal to "", so it also goes into the cipher call.
		// Example: "abc" is replaced by the Base64 cipher text before being added.
		if (!"".equals(password)) {
			password = AesCiphers.encrypt256Base64String(
					"AES_KEY_PLACEHOLDER_0123456789AB", password);
		}
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1)
				.url("/passenger/password/forget").params("phone", phone)
				.params("password", password).params("check_code", check_code)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/password/forget")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Fetches promo screen data with a smaller parameter set than most helpers: city_id,
	 * city_code, map_engine and the device type only. No secret, app_version, api_name, language
	 * or token is sent with it.
	 */
	public static void getAdvertisementTask(AQuery aq,
			Class<AdvertisementListDto> clazz, String city_id,
			String city_code, String map_engine,
			HttpCallBack<AdvertisementListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0)
				.url("/common/promo_screen").params("city_id", city_id)
				.params("city_code", city_code).params("map_engine", map_engine)
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * The shortest request in this class: only the method code, the path and the callback are set,
	 * with no form parameters at all, so the reply depends on nothing the client sends.
	 */
	public static void getMapMappingTask(AQuery aq,
			Class<MapEngineDto> clazz, HttpCallBack<MapEngineDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0)
				.url("/resource/map_mapping")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads the service list for the map screen. The cs parameter is sent as the fixed string
	 * "gaode" and the language always comes from DeviceUtil.getLanguage(); no token is attached.
	 * The reply is read into ServiceAllDto.
	 */
	public static void getLBSServicesTask(AQuery aq,
			Class<ServiceAllDto> clazz, String city_code, String city_id, String cs,
			String app_language, HttpCallBack<ServiceAllDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0)
				.url("/resource/services")
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("cs", "gaode")
				.params("api_name", "/v3/resource/services")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Reads invoice data for the signed-in user. The token is decrypted from ShareFavors under
	 * "user_token" at the moment the request is built, so a token saved later does not affect a
	 * request already built.
	 */
	public static void getInvoicesQuotaTask(AQuery aq,
			Class<InvoiceDto> clazz, HttpCallBack<InvoiceDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0)
				.url("/passenger/invoice/show")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/invoice/show")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists the user's saved addresses, optionally for one city. The reply is read into
	 * CommonlyAddressesDto.
	 */
	public static void getCommonlyAddressesTask(AQuery aq,
			Class<CommonlyAddressesDto> clazz, String city_code, HttpCallBack<CommonlyAddressesDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class)
				.method(0)
				.url("/passenger/addresses")
				.params("token",ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/addresses")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// city_code is added only when it is not "". Example: "" sends no city_code field, while
		// "010" sends it. A null city_code is not equal to "", so it passes this test and is added
		// as null.
		if(!"".equals(city_code)){
			// Adding a parameter after callback() still works because callback returns the same
			// builder; what matters is that it happens before execute below.
			rcxClientProtocol.params("city_code", city_code);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists coupons usable for the given rule_id. The device id comes from the static
	 * GlobalConstants.Iemi at call time, so it must be set before this runs or whatever value it
	 * holds then is sent.
	 */
	public static void getCouponAvailableTask(AQuery aq,
			Class<CouponListDto> clazz, String rule_id,
			HttpCallBack<CouponListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/coupon/available")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name)).params("imei_number", GlobalConstants.Iemi)
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/coupon/available")
				.params("app_language", DeviceUtil.getLanguage())
						.params("rule_id", rule_id).params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Fetches the signed-in user's contacts with only the shared fields and token; the reply is
	 * read into CommonlyContactsDto.
	 */
	public static void getPassengerContactsTask(AQuery aq, Class<CommonlyContactsDto> clazz,
			HttpCallBack<CommonlyContactsDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/contacts")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/contacts")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads the invoice type list for the signed-in user into InvoiceTypeListDto, using the shared
	 * fields plus the token.
	 */
	public static  void getInvoiceTypeTask_(AQuery aq,
			Class<InvoiceTypeListDto> clazz, HttpCallBack<InvoiceTypeListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/resource/invoices")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/resource/invoices")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sends an invoice form with method(1) to the check path. It takes exactly the same ten form
	 * fields as commitInvoice_, in the same order, so a form filled once can be sent to both; only
	 * the path and api_name differ. The reply is handed over as Object.
	 */
	public static  void checkInvoice_(AQuery aq,
			Class<Object> clazz, String amount, String title, String invoice_type, String user_name, String phone,
									  String area_code, String address, String post_code, String use_type, String code, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/invoice/check")
				.params("amount", amount).params("title", title).params("invoice_type", invoice_type)
				.params("user_name", user_name).params("phone", phone).params("area_code", area_code)
				.params("address", address).params("post_code", post_code).params("use_type", use_type)
				.params("code", code)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/passenger/invoice/check")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Same ten invoice fields as checkInvoice_, sent to the create path. Each value goes out as
	 * given; the method does no empty or null filtering of its own, so any check of the form must
	 * happen before the call.
	 */
	public static  void commitInvoice_(AQuery aq,
										Class<Object> clazz, String amount, String title, String invoice_type, String user_name, String phone,
										String area_code, String address, String post_code, String use_type, String code, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/invoice/create")
				.params("amount", amount).params("title", title).params("invoice_type", invoice_type)
				.params("user_name", user_name).params("phone", phone).params("area_code", area_code)
				.params("address", address).params("post_code", post_code).params("use_type", use_type)
				.params("code", code)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/passenger/invoice/create")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Pages through invoice history. limit and offset are strings passed straight through; for
	 * example limit "10" with offset "20" asks for the third page of ten, if the server reads them
	 * as a count and a start index.
	 */
	public static  void getInvoiceHis_(AQuery aq,
										Class<InvoiceHistoryListDto> clazz, String limit, String offset, HttpCallBack<InvoiceHistoryListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/invoice/history")
				.params("limit", limit).params("offset", offset)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/passenger/invoice/history")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Looks up a voucher by code for the signed-in user and reads the reply into VoucherDto.
	 */
	public static void payVoucherTask(AQuery aq,
			Class<VoucherDto> clazz, String code, HttpCallBack<VoucherDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/voucher")
				.params("code", code)
                .params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT).params("api_name", "/v3/pay/voucher")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}
	/**
	 * Reads the signed-in user's profile into UserInfoDto without blocking; getUserInfoTaskSync
	 * below builds an identical request and differs only in the sync flag.
	 */
	public static void getUserInfoTask(AQuery aq,
			Class<UserInfoDto> clazz, HttpCallBack<UserInfoDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/user/show")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT).params("api_name", "/v3/user/show")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}
	/**
	 * Same parameters as getUserInfoTask, but execute gets true for sync. Whatever blocking that
	 * causes belongs to the superclass; callers should not use this where the async variant is
	 * expected.
	 */
	public static void getUserInfoTaskSync(AQuery aq,
											   Class<UserInfoDto> clazz, HttpCallBack<UserInfoDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/user/show")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT).params("api_name", "/v3/user/show")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, true, -1L);
	}
	/**
	 * Asks for a price estimate for a trip. Coordinates are passed as strings with pick-up
	 * (get_on) and drop-off (get_off) pairs kept separate, so a swapped latitude and longitude
	 * would be sent as given. coupon_code and book_time are always sent, even when empty.
	 */
	public static void getServiceEstimateTask(AQuery aq,
			Class<EstimateDto> clazz, String get_on_longitude, String get_on_latitude, String get_off_longitude,
			String get_off_latitude, String city_code,
			String service_id, String coupon_code, String book_time, HttpCallBack<EstimateDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/service/estimate")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name","/v3/order/service/estimate")
				.params("app_language", DeviceUtil.getLanguage())
				.params("get_on_longitude", get_on_longitude)
				.params("get_on_latitude",get_on_latitude)
				.params("get_off_longitude",get_off_longitude)
				.params("get_off_latitude", get_off_latitude)
				.params("city_code",city_code)
				.params("service_id",service_id)
				.params("coupon_code",coupon_code)
				.params("book_time", book_time)
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads the list of top-up amounts into SelectAmountList. getGiftAmountTask below calls the
	 * same path with the same fields and only reads the reply into GiftDto instead.
	 */
	public static void getSelecteAmountTask(AQuery aq,
			Class<SelectAmountList> clazz, HttpCallBack<SelectAmountList> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/amount_list")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/amount_list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads the available payment methods for the signed-in user into PayMethodDto.
	 */
	public static void getPayMethodTask(AQuery aq,
			Class<PayMethodDto> clazz, HttpCallBack<PayMethodDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/pay_method")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/pay_method")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Same path, api_name and fields as getSelecteAmountTask; the only difference is the reply
	 * class, GiftDto, so the two readings of one reply must stay in step with each other.
	 */
	public static void getGiftAmountTask(AQuery aq,
			Class<GiftDto> clazz, HttpCallBack<GiftDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/amount_list")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/amount_list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Starts a WeChat payment for an amount, optionally tied to an order. The reply is read into
	 * WeiXinPayDto.
	 */
	public static void getWXPayTask(AQuery aq,
			Class<WeiXinPayDto> clazz, String amount, String order_id, HttpCallBack<WeiXinPayDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/weixin/pay")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("amount", amount)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/weixin/pay")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// order_id is sent only when TextUtil.isEmpty reports it as non-empty; a top-up without an
		// order leaves the field out completely instead of sending it empty.
		if(!TextUtil.isEmpty(order_id)){
			rcxClientProtocol.params("order_id", order_id);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Starts an Alipay payment, building the same fields as getWXPayTask on a different path; the
	 * reply is read into AliPayDto.
	 */
	public static void getAliPayTask(AQuery aq,
			Class<AliPayDto> clazz, String amount, String order_id, HttpCallBack<AliPayDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/alipay")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("amount", amount)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/alipay")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// Same optional order_id rule as in the WeChat helper: the field is added only when
		// TextUtil.isEmpty is false.
		if(!TextUtil.isEmpty(order_id)){
			rcxClientProtocol.params("order_id", order_id);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}
	/**
	 * Starts a UnionPay payment; like the other payment helpers it always sends the amount and the
	 * token, and the reply is read into CommonPayDto.
	 */
	public static void getPayUnionpayTask(AQuery aq,
			Class<CommonPayDto> clazz, String amount, String order_id, HttpCallBack<CommonPayDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/upmp")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("amount", amount)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/upmp")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// order_id is attached only when TextUtil.isEmpty reports it non-empty.
		if(!TextUtil.isEmpty(order_id)){
			rcxClientProtocol.params("order_id", order_id);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * PayPal payment. Unlike the WeChat, Alipay and UnionPay helpers, which use method(0), this
	 * one uses method(1); the fields and the optional order_id rule are otherwise the same, and
	 * the reply is also read into CommonPayDto.
	 */
	public static void getPaypalTask(AQuery aq,
			Class<CommonPayDto> clazz, String amount, String order_id, HttpCallBack<CommonPayDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/pay/paypal")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("amount", amount)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/paypal")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// order_id is attached only when TextUtil.isEmpty reports it non-empty.
		if(!TextUtil.isEmpty(order_id)){
			rcxClientProtocol.params("order_id", order_id);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Card payment request that takes only an amount; there is no order_id argument at all, unlike
	 * the other payment helpers. The reply is read into UfcCardGetDto.
	 */
	public static void getUfcpayTask(AQuery aq,
			Class<UfcCardGetDto> clazz, String amount, HttpCallBack<UfcCardGetDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/ucfcard")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("amount", amount)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/ucfcard")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Pages through top-up history with limit and offset. This is the only helper here that never
	 * calls method(), so the request keeps whatever method the constructor and superclass leave in
	 * place.
	 */
	public static void getRechargeHistoryTask(AQuery aq,
			Class<RechargeHistoryListDto> clazz, String limit, String offset, HttpCallBack<RechargeHistoryListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).url("/pay/paylist")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("limit", limit).params("offset", offset)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/paylist")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Reads the bound-card state for the signed-in user; the reply is handed over as a plain
	 * Object, so the caller picks the fields it needs.
	 */
	public static void getCreditInfoTask(AQuery aq,
			Class<Object> clazz, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/ucf/boundcard")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/ucf/boundcard")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists the user's coupons filtered by bonus_type, sent as given; the reply is read into
	 * AllCouponListDto.
	 */
	public static void getAllCouponPassengerTask(AQuery aq,
			Class<AllCouponListDto> clazz, String bonus_type, HttpCallBack<AllCouponListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/coupon/passenger")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("bonus_type",bonus_type).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/coupon/passenger")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}


	/**
	 * Starts binding a card for the signed-in user, with no card data in the request itself; the
	 * reply is read into BindCreditDto.
	 */
	public static void bindCredit(AQuery aq,
			Class<BindCreditDto> clazz, HttpCallBack<BindCreditDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/ucf/bind")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/ucf/bind")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Redeems a coupon code with method(1). The code is sent as typed, so trimming or case changes
	 * must happen before the call.
	 */
	public static void getCouponWithCodeTask(AQuery aq,
			Class<Object> clazz, String coupon_code, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/coupon/exchange")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("coupon_code",coupon_code).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/coupon/exchange")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists finished orders in pages. type is an int and is added as a number, while limit and
	 * offset are strings; the reply is read into UserOrderListDto.
	 */
	public static void getUserOrdersTask(AQuery aq,
			Class<UserOrderListDto> clazz, String limit, String offset, int type,
			HttpCallBack<UserOrderListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/passenger/complete")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("limit", limit).params("offset", offset)
				.params("type", type)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/passenger/complete")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}


	/**
	 * Unbinds a card on the same path family as bindCredit, using only the token and shared
	 * fields; the reply is an Object.
	 */
	public static void unbindCredit(AQuery aq,
			Class<Object> clazz, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/pay/ucf/unbind")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/pay/ucf/unbind")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Unbinds cards through the user card path rather than the pay path used by unbindCredit; the
	 * request carries no card identifier, only the token and shared fields.
	 */
	public static void unbindCreditAll(AQuery aq,
									Class<Object> clazz, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/user/card/unbind")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/user/card/unbind")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sends free-text feedback with method(1); content goes out unmodified, so length limits are
	 * left to the caller and the server.
	 */
	public static void feedback(AQuery aq,
			Class<Object> clazz, String content, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/feedback/create")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("content",content)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/feedback/create")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads navigation and activity entries for the signed-in user into ActivityList, using the
	 * token and the shared fields.
	 */
	public static void getActivitys(AQuery aq,
			Class<ActivityList> clazz, HttpCallBack<ActivityList> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/navigation_common")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "v3/passenger/navigation_common")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Updates the profile. email, sex and real_name are always sent, even when empty, while avatar
	 * and birthday are optional and added below.
	 */
	public static void editUserinfo(AQuery aq,
			Class<Object> clazz, String email, String real_name, String sex, String avatar, String birthday, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/update")
				.params("email",email)
				.params("sex",sex)
				.params("real_name",real_name)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/update")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// avatar is added only when it is not "". A null avatar is not equal to "", so it passes
		// and is added as null.
		if(!"".equals(avatar)){
			rcxClientProtocol.params("avatar",avatar);
		}
		// birthday follows the same rule: "" leaves the field out, any other value, null included,
		// is sent.
		if(!"".equals(birthday)){
			rcxClientProtocol.params("birthday", birthday);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Rates an order with method(1). grade and star are strings, anonymity is an int and comment
	 * is free text; all five are always sent together. The reply is read into OrderGradeDto.
	 */
	public static void getOrderGreadTask(AQuery aq,
			Class<OrderGradeDto> clazz, String order_id, String grade, String star, String comment, int anonymity,
			HttpCallBack<OrderGradeDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/grade")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("order_id", order_id)
				.params("grade", grade)
				.params("star", star)
				.params("anonymity",anonymity)
				.params("comment", comment)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/order/grade")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads one order by id into UserOrderDetailDto, using the stored token.
	 */
	public static void getOrderDetailTask(AQuery aq,
			Class<UserOrderDetailDto> clazz, String order_id,
			HttpCallBack<UserOrderDetailDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/show")
				.params("order_id",order_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/show")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads appraisal tags with method(1). device_type is the fixed string "3" here, in addition
	 * to the shared app_device_type field.
	 */
	public static void getAppraiseTagTask(AQuery aq,
			Class<AppraiseTagDto> clazz, HttpCallBack<AppraiseTagDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/appraise")
				.params("device_type","3")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/appraise")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists ongoing orders. Unlike most signed-in helpers, the token is a parameter from the
	 * caller rather than read from ShareFavors, so the caller decides which token is used.
	 */
	public static void getOrderGoingTask(AQuery aq,
			Class<UserOrderListDto> clazz, String token, String limit, String offset, HttpCallBack<UserOrderListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/passenger/going")
				.params("token", token).params("limit", limit).params("offset",offset)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/passenger/going")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Asks for share content for an order; device is fixed at "2" and the order id is sent under
	 * order_id. The reply is read into ShareMsgDto.
	 */
	public static void getShareResultTask(AQuery aq,
			Class<ShareMsgDto> clazz, String order_id, HttpCallBack<ShareMsgDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/resource/share")
				.params("order_id", order_id)
				.params("device","2")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/resource/share")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Asks for an appraisal share link. The order id goes under the key "orderid" here, without
	 * the underscore used elsewhere, and device is fixed at "2". The reply is read into
	 * OrderShareDto.
	 */
	public static void getOrderShareResultTask(AQuery aq,
											Class<OrderShareDto> clazz, String order_id, HttpCallBack<OrderShareDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/appraise/createurl")
				.params("orderid", order_id)
				.params("device","2")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/appraise/createurl")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Saves a common address with method(1). type is an int added as a number; coordinates and
	 * address_accurate are strings sent as given.
	 */
	public static void editCommonlyAddress(AQuery aq,
			Class<Object> clazz, String city_code, String address_id, String address_detail, String address_name, String longitude,
			String latitude, int type, String address_accurate, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/address/edit")
				.params("city_code", city_code)
				.params("address_detail", address_detail).params("address_name", address_name)
				.params("longitude", longitude).params("latitude", latitude).params("address_accurate", address_accurate)
				.params("type", type)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/address/edit")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// address_id is sent only when it is neither null nor "", and it is trimmed first.
		// Example: " 12 " is sent as "12"; without an id the request carries no address_id at all.
		if(address_id != null && !address_id.equals("")){
			rcxClientProtocol.params("address_id", address_id.trim());
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Requests an order token with method(1) for the signed-in user; the OrderToken reply is what
	 * the order-creation helpers take as their order_token argument.
	 */
	public static void getOrderTokenTask(AQuery aq,
			Class<OrderToken> clazz, HttpCallBack<OrderToken> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/token")
                .params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/token")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Places an order on the "/order" path. Every field, even an empty one, is sent as given,
	 * except to_address_accurate, which is handled below. nice_driver is an int and goes out as a
	 * number.
	 */
	public static void orderTask(AQuery aq,
			Class<OrderId> clazz, String order_token, String rule_id, String from_address, String from_longitude,
			String from_latitude, String order_source, String passenger_area, String passenger_phone,
			String take_longitude, String take_latitude, String pay_method, String book_time,
			String to_address, String to_longitude, String to_latitude,  String passenger_name,
			String from_address_supplement, String note, String flight_no, String is_invoice,
			String is_remind, String coupon_code, String time_length, String dept_id, String credit_card_no,
			String append_service, String from_poi_name, String to_poi_name, String driver_id, int nice_driver, String from_address_accurate, String to_address_accurate,
			HttpCallBack<OrderId> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("order_token", order_token)
				.params("rule_id", rule_id)
				.params("from_address_accurate",from_address_accurate)
				.params("from_address",from_address)
				.params("from_longitude",from_longitude)
				.params("from_latitude", from_latitude)
				.params("order_source", order_source)
				.params("passenger_area", passenger_area)
				.params("passenger_phone", passenger_phone)
				.params("take_longitude", take_longitude)
				.params("take_latitude", take_latitude)
				.params("pay_method", pay_method)
				.params("book_time", book_time)
				.params("to_address", to_address)
				.params("to_longitude", to_longitude)
				.params("to_latitude", to_latitude)
				.params("passenger_name", passenger_name)
				.params("from_address_supplement",from_address_supplement)
				.params("note", note)
				.params("flight_no", flight_no)
				.params("is_invoice", is_invoice)
				.params("is_remind", is_remind)
				.params("coupon_code", coupon_code)
				.params("time_length", time_length)
				.params("dept_id", dept_id)
				.params("credit_card_no", credit_card_no)
				.params("append_service", append_service)
				.params("from_poi_name", from_poi_name)
				.params("to_poi_name", to_poi_name)
				.params("driver_id", driver_id)
				.params("nice_driver",nice_driver)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// to_address_accurate is called with equals, so it must not be null or this line throws
		// before the request is sent. The value "-1" leaves the field out; any other value, for
		// example "1", is added.
		if(!to_address_accurate.equals("-1"))
		{
			rcxClientProtocol.params("to_address_accurate", to_address_accurate);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Creates an order on "/order/create". This overload adds pay_mode and is chosen by argument
	 * count over the one below; it also sends the device id from GlobalConstants.Iemi plus
	 * caller-given ip and mac, and the three estimate values.
	 */
	public static void orderCreateTask(AQuery aq,
			Class<OrderId> clazz, String order_token, String rule_id, String from_address, String from_longitude,
			String from_latitude, String order_source, String passenger_area, String passenger_phone,
			String take_longitude, String take_latitude, String pay_method, String book_time,
			String to_address, String to_longitude, String to_latitude,  String passenger_name,
			String from_address_supplement, String note, String flight_no, String is_invoice,
			String is_remind, String coupon_code, String time_length, String dept_id, String credit_card_no,
			String append_service, String from_poi_name, String to_poi_name, String driver_id, int nice_driver, String from_address_accurate, String to_address_accurate, String estimate_amount, String estimate_mileage, String estimate_time,
			String pay_mode, String ip, String mac,
			HttpCallBack<OrderId> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/create")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
                .params("imei_number", GlobalConstants.Iemi)
                .params("ip", ip)
                .params("mac", mac)
				.params("order_token", order_token)
				.params("rule_id", rule_id)
				.params("pay_mode", pay_mode)
				.params("from_address_accurate",from_address_accurate)
				.params("from_address",from_address)
				.params("from_longitude",from_longitude)
				.params("from_latitude", from_latitude)
				.params("order_source", order_source)
				.params("passenger_area", passenger_area)
				.params("passenger_phone", passenger_phone)
				.params("take_longitude", take_longitude)
				.params("take_latitude", take_latitude)
				.params("pay_method", pay_method)
				.params("book_time", book_time)
				.params("to_address", to_address)
				.params("to_longitude", to_longitude)
				.params("to_latitude", to_latitude)
				.params("passenger_name", passenger_name)
				.params("from_address_supplement",from_address_supplement)
				.params("note", note)
				.params("flight_no", flight_no)
				.params("is_invoice", is_invoice)
				.params("is_remind", is_remind)
				.params("coupon_code", coupon_code)
				.params("time_length", time_length)
				.params("dept_id", dept_id)
				.params("credit_card_no", credit_card_no)
				.params("append_service", append_service)
				.params("from_poi_name", from_poi_name)
				.params("to_poi_name", to_poi_name)
				.params("driver_id", driver_id)
				.params("nice_driver",nice_driver)
				.params("estimate_amount", estimate_amount)
				.params("estimate_mileage", estimate_mileage)
				.params("estimate_time", estimate_time)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/create")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// Same rule as in orderTask: to_address_accurate must be non-null, and "-1" omits the
		// field.
		if(!to_address_accurate.equals("-1"))
		{
			rcxClientProtocol.params("to_address_accurate", to_address_accurate);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Same path and fields as the overload above except that pay_mode is never sent. Both read the
	 * reply into OrderId, so a change to the shared fields has to be made in both overloads.
	 */
	public static void orderCreateTask(AQuery aq,
			Class<OrderId> clazz, String order_token, String rule_id, String from_address, String from_longitude,
			String from_latitude, String order_source, String passenger_area, String passenger_phone,
			String take_longitude, String take_latitude, String pay_method, String book_time,
			String to_address, String to_longitude, String to_latitude,  String passenger_name,
			String from_address_supplement, String note, String flight_no, String is_invoice,
			String is_remind, String coupon_code, String time_length, String dept_id, String credit_card_no,
			String append_service, String from_poi_name, String to_poi_name, String driver_id, int nice_driver, String from_address_accurate, String to_address_accurate, String estimate_amount, String estimate_mileage, String estimate_time,
			String ip, String mac,
			HttpCallBack<OrderId> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/create")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("order_token", order_token)
				.params("imei_number", GlobalConstants.Iemi)
				.params("ip", ip)
				.params("mac", mac)
				.params("rule_id", rule_id)
				.params("from_address_accurate",from_address_accurate)
				.params("from_address",from_address)
				.params("from_longitude",from_longitude)
				.params("from_latitude", from_latitude)
				.params("order_source", order_source)
				.params("passenger_area", passenger_area)
				.params("passenger_phone", passenger_phone)
				.params("take_longitude", take_longitude)
				.params("take_latitude", take_latitude)
				.params("pay_method", pay_method)
				.params("book_time", book_time)
				.params("to_address", to_address)
				.params("to_longitude", to_longitude)
				.params("to_latitude", to_latitude)
				.params("passenger_name", passenger_name)
				.params("from_address_supplement",from_address_supplement)
				.params("note", note)
				.params("flight_no", flight_no)
				.params("is_invoice", is_invoice)
				.params("is_remind", is_remind)
				.params("coupon_code", coupon_code)
				.params("time_length", time_length)
				.params("dept_id", dept_id)
				.params("credit_card_no", credit_card_no)
				.params("append_service", append_service)
				.params("from_poi_name", from_poi_name)
				.params("to_poi_name", to_poi_name)
				.params("driver_id", driver_id)
				.params("nice_driver",nice_driver)
				.params("estimate_amount", estimate_amount)
				.params("estimate_mileage", estimate_mileage)
				.params("estimate_time", estimate_time)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/order/create")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// Again, a null to_address_accurate throws here, and "-1" keeps the field out of the
		// request.
		if(!to_address_accurate.equals("-1"))
		{
			rcxClientProtocol.params("to_address_accurate", to_address_accurate);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Cancels an order with method(1). custom_phone is always sent as an empty string, and
	 * cancel_cause is passed through as given.
	 */
	public static void getCancelOrderTask(AQuery aq,
			Class<Object> clazz, String order_id, String cancel_cause, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/cancel/user")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("custom_phone", "")
				.params("cancel_cause", cancel_cause)
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("order_id", order_id)
						.params("api_name", "/v3/order/cancel/user")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Checks whether an order can be cancelled, with method(1), before getCancelOrderTask is
	 * called; the reply is read into CancelOrderCheckDto.
	 */
	public static void getCancelOrderCheck(AQuery aq,
			Class<CancelOrderCheckDto> clazz, String order_id, HttpCallBack<CancelOrderCheckDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/cancel_check")
                .params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("order_id", order_id)
						.params("api_name", "/v3/order/cancel_check")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Polls order status with the last known position. latitude and longitude are doubles,
	 * last_timestamp a long and last_direction a float, all added as numbers; the reply is read
	 * into OrderStatusDto.
	 */
	public static void getOrderStatusTask(AQuery aq,
			Class<OrderStatusDto> clazz, String order_id, double last_latitude, double last_longitude, long last_timestamp, float last_direction, HttpCallBack<OrderStatusDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/status")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
                .params("secret", GlobalConstants.SECRET_CLIT).params("order_id", order_id)
                .params("last_latitude", last_latitude).params("last_longitude", last_longitude)
                .params("last_timestamp", last_timestamp).params("last_direction", last_direction)
                .params("api_name", "/v3/order/status")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Same fields as getOrderStatusTask but executed with sync true; the two must be changed
	 * together if the status fields change.
	 */
	public static void getOrderStatusTaskSync(AQuery aq,
										  Class<OrderStatusDto> clazz, String order_id, double last_latitude, double last_longitude, long last_timestamp, float last_direction, HttpCallBack<OrderStatusDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/status")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT).params("order_id", order_id)
				.params("last_latitude", last_latitude).params("last_longitude", last_longitude)
				.params("last_timestamp", last_timestamp).params("last_direction", last_direction)
				.params("api_name", "/v3/order/status")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, true, -1L);
	}
	/**
	 * Loads complaint categories for the signed-in user into ComplaintsList.
	 */
	public static void getCompplaintsTag(AQuery aq,
											   Class<ComplaintsList> clazz, HttpCallBack<ComplaintsList> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/complaints")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/complaints")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Files a complaint with method(1): the order id, the chosen category id and a free-text
	 * comment, all sent as given.
	 */
	public static void compplaints(AQuery aq,
			Class<Object> clazz, String order_id, String complaint_id, String complaint_comment, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/complain")
				.params("order_id", order_id)
				.params("complaint_id", complaint_id)
				.params("complaint_comment", complaint_comment)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/complain")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads in-app ad content for a city and start point into H5ViewDto; coordinates are strings
	 * sent as given.
	 */
	public static void getH5ADView(AQuery aq,
				Class<H5ViewDto> clazz, String city_id, String from_longitude, String from_latitude, HttpCallBack<H5ViewDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/ad")
				.params("city_id",city_id)
				.params("from_longitude",from_longitude)
				.params("from_latitude",from_latitude)
                .params("token", ShareFavors.getInstance().getDecrypt("user_token"))
                .params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/ad")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Binds a push device token to a user with method(1). device_type is fixed at "3", and user_id
	 * and device_token come from the caller.
	 */
	public static void pushBind(AQuery aq,
			Class<Object> clazz, String user_id, String device_token,  HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/push/baidu/bind")
				.params("device_type","3")
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT).params("user_id",user_id)
				.params("device_token", device_token)
                .params("api_name", "/v3/push/baidu/bind")
                .params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
        // The token is read after the builder chain, and it is added only when it is not "". Any
        // other value from getDecrypt, null included, is sent; an empty stored token sends the
        // binding with no token field.
        String token = ShareFavors.getInstance().getDecrypt("user_token");
        if(!"".equals(token)){
            rcxClientProtocol.params("token",token);
        }
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Asks which coupon to preselect for a rule_id, reading the reply into CouponAutoSelectDto.
	 */
	public static void getCouponAutoSelectedTask(AQuery aq,
			Class<CouponAutoSelectDto> clazz, String rule_id, HttpCallBack<CouponAutoSelectDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/coupons/auto_selected_coupons")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/coupons/auto_selected_coupons")
				.params("app_language", DeviceUtil.getLanguage())
						.params("rule_id", rule_id)
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads active coupons for a city into ActiveCouponList; city_code is always sent, even when
	 * empty.
	 */
	public static void getCarouselTask(AQuery aq,
			Class<ActiveCouponList> clazz,String city_code, HttpCallBack<ActiveCouponList> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/coupon/active")
				.params("city_code", city_code)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/coupon/active")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads recent locations for a city with cs fixed at "gaode"; the reply is read into
	 * HistoryAddressList.
	 */
	public static void getHisAddress(AQuery aq,
			Class<HistoryAddressList> clazz,String city_code, HttpCallBack<HistoryAddressList> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/locations")
				.params("city_code", city_code)
				.params("cs", "gaode")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/locations")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads one coupon's details by coupon_id into ActiveCouponInfo.
	 */
	public static void getCouponShowTask(AQuery aq,
			Class<ActiveCouponInfo> clazz, String coupon_id, HttpCallBack<ActiveCouponInfo> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/coupon/show")
				.params("coupon_id", coupon_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/coupon/show")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Claims a coupon with method(1), sending both coupon_id and coupon_event_id; the reply is an
	 * Object.
	 */
	public static void getCouponReceiveTask(AQuery aq,
			Class<Object> clazz, String coupon_id, String coupon_event_id, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/coupon/receive")
				.params("coupon_id", coupon_id)
				.params("coupon_event_id", coupon_event_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/coupon/receive")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);

	}

	/**
	 * Loads the order page data with method(1): city, start point, book_time, car_level and
	 * account_type, all strings sent as given, read into OrderViewDto.
	 */
	public static void getOrderViewTask(AQuery aq,
			Class<OrderViewDto> clazz, String city_id, String from_longitude, String from_latitude, String book_time,
			String car_level, String account_type, HttpCallBack<OrderViewDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/view")
				.params("city_id", city_id)
				.params("from_longitude", from_longitude)
				.params("from_latitude", from_latitude)
				.params("book_time", book_time)
				.params("car_level", car_level)
				.params("account_type", account_type)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/view")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads address history for a city into NewHistoryddressListDto, without the cs field that
	 * getHisAddress sends.
	 */
	public static void getHistoryAddress(AQuery aq,
			Class<NewHistoryddressListDto> clazz,String city_code, HttpCallBack<NewHistoryddressListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/addresses_history")
				.params("city_code", city_code)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/addresses_history")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists drivers near a point for a level_id with cs fixed at "gaode". No app_version is sent
	 * here, unlike most helpers.
	 */
	public static void getNearbyDriverList(AQuery aq,
			Class<ResNearDriversDto> clazz, String latitude, String longitude, String level_id, HttpCallBack<ResNearDriversDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/resource/nearby_driver_list")
				.params("latitude", latitude)
				.params("longitude", longitude)
				.params("cs", "gaode")
				.params("level_id", level_id)
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/resource/nearby_driver_list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// The token is optional: it is added only when not "", so signed-out users still get the
		// list; a null return passes the test and is sent.
		String token = ShareFavors.getInstance().getDecrypt("user_token");
		if(!"".equals(token)){
			rcxClientProtocol.params("token",token);
		}
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Adds or removes a favourite driver with method(1); type selects the action and is sent as
	 * given, with no check of its value.
	 */
	public static <T> void CollectionOrCancel(AQuery aq,
			 Class<Object> clazz, String type,String driver_id , HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/collect")
				.params("type", type)
				.params("driver_id", driver_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/collect")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Same shape as CollectionOrCancel on the refuse path: type and driver_id are sent as given
	 * with the token.
	 */
	public static <T> void driverToBlack(AQuery aq,
				  Class<Object> clazz, String type,String driver_id , HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/refuse")
				.params("type", type)
				.params("driver_id", driver_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/refuse")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}
	   /**
	    * Lists the user's favourite drivers into DriverInfoListDto; driverBlackList below reads
	    * its list into the same class.
	    */
	   public static  void driverCollectionList(AQuery aq,
			  Class<DriverInfoListDto> clazz, HttpCallBack<DriverInfoListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/collect_list")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/collect_list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists refused drivers into DriverInfoListDto, the same reply class as the favourites list,
	 * so both screens can share one parser.
	 */
	public static  void driverBlackList(AQuery aq,
									  Class<DriverInfoListDto> clazz, HttpCallBack<DriverInfoListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/refuse_list")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/refuse_list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sets the one-key order status with method(1); status is a string sent unchanged.
	 */
	public static <T> void oneKeyFastOrder(AQuery aq,
											Class<Object> clazz, String status, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/fast_order")
				.params("status", status)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/fast_order")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists favourite drivers available for a book_time and rule_id, read into
	 * SelectDriverCollectListDto.
	 */
	public static <T> void driverService(AQuery aq,
				 Class<SelectDriverCollectListDto> clazz, String book_time,String rule_id ,HttpCallBack<SelectDriverCollectListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/driver_service")
				.params("book_time", book_time)
				.params("rule_id",rule_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/passenger/driver_service")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Creates an immediate order from a start point only. order_source is fixed at "2", the device
	 * id comes from GlobalConstants.Iemi, and ip and mac are sent as given.
	 */
	public static void quickOrderTask(AQuery aq,
			Class<OrderId> clazz, String order_token, String city_code, String from_address, String from_longitude, String from_latitude, String ip, String mac,
			HttpCallBack<OrderId> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order_soon/create")
				.params("ip",ip)
				.params("mac",mac)
				.params("city_code",city_code)
				.params("order_token", order_token)
				.params("from_address", from_address)
				.params("from_longitude", from_longitude)
				.params("from_latitude", from_latitude)
				.params("order_source", "2")
				.params("imei_number", GlobalConstants.Iemi)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order_soon/create")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sends the same fields to the same path as quickOrderTask, only in a different order; any
	 * change to the quick order fields has to be made in both.
	 */
	public static void quickOrderCreateTask(AQuery aq,
											Class<OrderId> clazz, String order_token, String city_code, String from_address, String from_longitude, String from_latitude, String ip, String mac,
											HttpCallBack<OrderId> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order_soon/create")
				.params("imei_number", GlobalConstants.Iemi)
				.params("ip",ip)
				.params("mac",mac)
				.params("city_code",city_code)
				.params("order_token", order_token)
				.params("from_address", from_address)
				.params("from_longitude", from_longitude)
				.params("from_latitude", from_latitude)
				.params("order_source", "2")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/order_soon/create")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Deletes a saved address by address_id with method(1); unlike editCommonlyAddress, the id is
	 * neither checked for null nor trimmed.
	 */
	public static <T> void deleteCommonlyAdd(AQuery aq,
										   Class<Object> clazz, String address_id , HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/address/delete")
				.params("address_id", address_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/passenger/address/delete")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads the driver assigned to an order with method(1), reading the reply into
	 * OrderDriverInfoDto.
	 */
	public static <T> void getOrderDriverInfoTask(AQuery aq,
											 Class<OrderDriverInfoDto> clazz, String order_id , HttpCallBack<OrderDriverInfoDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/driver_info")
				.params("order_id", order_id)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/driver_info")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Asks for a trip share link; the order id goes under "orderid" and source is an int added as
	 * a number. The reply is read into OrderShareDto.
	 */
	public static <T> void getTripShareInfoTask(AQuery aq,
											Class<OrderShareDto> clazz, String orderid , int source, HttpCallBack<OrderShareDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/tripshare/createurl")
				.params("orderid", orderid)
				.params("source", source)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/tripshare/createurl")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sends a help request for an order with the passenger's current longitude and latitude, with
	 * method(1); all three values are strings sent as given.
	 */
	public static <T> void passengerHelp(AQuery aq,
												Class<Object> clazz, String order_id, String longitude , String latitude, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/passenger/help_me")
				.params("order_id", order_id)
				.params("longitude", longitude)
				.params("latitude", latitude)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/passenger/help_me")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Submits real-name details with method(1) and device_type "3"; certificate_type,
	 * certificate_no and real_name are sent as given and the reply is read into CertNo.
	 */
	public static void realName(AQuery aq,
			Class<CertNo> clazz,String certificate_type,String certificate_no, String real_name, HttpCallBack<CertNo> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/passenger/authenticate_realname")
				.params("device_type","3")
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT)
				.params("real_name",real_name)
				.params("certificate_no",certificate_no)
				.params("certificate_type",certificate_type)
						.params("api_name", "/v3/passenger/authenticate_realname")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		// As in pushBind, the token is attached only when it is not "", so this can also run for a
		// user with no stored token.
		String token = ShareFavors.getInstance().getDecrypt("user_token");
		if(!"".equals(token)){
			rcxClientProtocol.params("token",token);
		}
		rcxClientProtocol.execute(aq, false, -1L);

	}

	/**
	 * Loads certificate types into CertificateTypeList; no token is sent, so it can run before
	 * sign-in.
	 */
	public  static <T> void getCertificateType(AQuery aq,
			Class<CertificateTypeList> clazz, HttpCallBack<CertificateTypeList> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/passenger/certificate_type")
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT).params("api_name","/v3/passenger/certificate_type")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads the list of cancel reasons into CancelReasonListDto with no token attached.
	 */
	public static void getCancelReasonList(AQuery aq, Class<CancelReasonListDto> clazz,
									   HttpCallBack<CancelReasonListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/cancel_list")
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/order/cancel_list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Reports the cancel reason for an order. It uses method(0), while the cancel request itself
	 * in getCancelOrderTask uses method(1).
	 */
	public static void cancelReasonUp(AQuery aq,
										   Class<Object> clazz, String orderId, String cancelCause, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/order/cancel_report")
				.params("cancel_cause",cancelCause)
				.params("order_id",orderId)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/order/cancel_report")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sets the navigation model for an order with method(1); model is passed through unchanged.
	 */
	public static void navigateModel(AQuery aq, Class<Object> clazz,String orderId, String model, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/navigate_model")
				.params("order_id",orderId).params("model",model)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/order/navigate_model")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads skin data into SkinDto with no token, so it can run before sign-in.
	 */
	public static void getSkin(AQuery aq,
			Class<SkinDto> clazz, HttpCallBack<SkinDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/resource/skin")
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/resource/skin")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Uploads a position for an order with method(1); status, longitude and latitude are strings
	 * sent as given, and the reply is read into PositionUploadDto.
	 */
	public static void positionUpload(AQuery aq,
			Class<PositionUploadDto> clazz,String order_id, String status, String longitude,
			String latitude, HttpCallBack<PositionUploadDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/upload")
				.params("order_id",order_id).params("status",status).params("longitude",longitude).params("latitude",latitude)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/order/upload")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Checks a phone and area with no token and reads the result into UserCheckDto, so it can run
	 * on the sign-in screens.
	 */
	public static void getUserCheckStatue(AQuery aq,
			Class<UserCheckDto> clazz, String phone, String area, HttpCallBack<UserCheckDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/user/check")
				.params("phone", phone).params("area", area).params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT).params("api_name","/v3/user/check")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Registers a user with method(1). The password is sent as given, without the AesCiphers step
	 * used in startLoginPwdTask, and register_source is the int 2. city_name carries the cityName
	 * argument.
	 */
	public static  <T> void userRegister(AQuery aq,
			Class<Object> clazz, String area ,String phone, String check_code, String password,
		 String imei, String cityName, String ip, String mac , String latitude , String longitude, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/user/register")
				.params("phone", phone).params("area", area).params("imei",imei).params("ip",ip).params("mac",mac)
				.params("latitude",latitude).params("longitude",longitude).params("city_name",cityName)
				.params("check_code",check_code).params("password",password).params("register_source", 2)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/user/register")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sets a password from a phone, area and code, with method(1) and no token; register_source is
	 * again the int 2.
	 */
	public static  <T> void userResetPassword(AQuery aq,
									   Class<Object> clazz, String area ,String phone, String check_code, String password, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/password/set")
				.params("phone", phone).params("area", area)
				.params("check_code",check_code).params("password",password).params("register_source", 2)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/password/set")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Requests an email code; email and type are sent unchanged and no token is attached.
	 */
	public static <T> void getMailCode(AQuery aq,
			Class<Object> clazz, String email, String type,  HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/code/email")
				.params("email", email).params("type", type)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT).params("api_name","/v3/code/email")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Binds an email with method(1) after confirming phone, area, code and password; no token is
	 * sent, so the credentials alone identify the user.
	 */
	public static <T> void userBindMailVerifivation(AQuery aq,Class<Object> clazz, String phone, String area,String check_code,
			String password, String email, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/security/email/set")
				.params("phone", phone).params("area", area).params("check_code",check_code)
				.params("password",password).params("email",email)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT).params("api_name","/v3/security/email/set")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sets identity details with method(1): phone, area, password, real_name, cert_type and
	 * cert_no, sent as given. The reply is read into UserIdCardNumber.
	 */
	public static void userBindIdCardVerifivation(AQuery aq,
								  Class<UserIdCardNumber> clazz, String phone,
								  String area,String password,String real_name,String cert_type,String cert_no, HttpCallBack<UserIdCardNumber> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/security/identity/set")
				.params("phone", phone).params("area", area)
				.params("password",password)
				.params("real_name",real_name)
				.params("cert_type",cert_type)
				.params("cert_no",cert_no)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT).params("api_name","/v3/security/identity/set")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Loads identity document types into CertificatesTypeListDto with method(1) and no token.
	 */
	public static void getCertificationList(AQuery aq,
				Class<CertificatesTypeListDto> clazz, HttpCallBack<CertificatesTypeListDto> callBack){
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/security/identity/list")
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT).params("api_name","/v3/security/identity/list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Signs in with phone plus password or code. password, phone and check_code each pass through
	 * the cipher below only when non-empty; area, ip, mac, latitude, longitude and imei_number are
	 * sent as given.
	 */
	public static void startLoginPwdTask(AQuery aq,
										 Class<UserInfoDto> clazz, String area, String phone,
										 String check_code, String password, String imei_number, String ip, String mac, String latitude, String longitude, HttpCallBack<UserInfoDto> callBack) {
		// "" skips the cipher, so a code-only login sends an empty password. Each field is checked
		// on its own, so one empty field never stops another from being ciphered.
		if(!"".equals(password)){
			password = AesCiphers.encrypt256Base64String("AES_KEY_PLACEHOLDER_0123456789AB",
					password);
		}
		// The phone is ciphered too, unlike in startLoginFastTask, where it is sent as typed.
		if(!"".equals(phone)){
			phone = AesCiphers.encrypt256Base64String("AES_KEY_PLACEHOLDER_0123456789AB",
					phone);
		}
		// The code is ciphered with the same call; a null check_code is not equal to "" and would
		// go into the cipher.
		if(!"".equals(check_code)){
			check_code = AesCiphers.encrypt256Base64String("AES_KEY_PLACEHOLDER_0123456789AB",
					check_code);
		}
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/user/login")
				.params("area", area).params("phone", phone).params("ip", ip).params("mac", mac).params("latitude", latitude).params("longitude", longitude)
				.params("check_code", check_code).params("imei_number", imei_number)
				.params("password", password)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/user/login")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Lists the ways a password can be recovered for a phone, area and code, with method(1), into
	 * FindPwdMethodDto.
	 */
	public  static void findPwdMethodTask(AQuery aq,
				 Class<FindPwdMethodDto> clazz, String area ,String phone , String check_code, HttpCallBack<FindPwdMethodDto> callBack){
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/password/forget/list")
				.params("area", area).params("phone", phone).params("check_code",check_code)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name","/v3/password/forget/list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Recovers a password through identity details: phone, area, code, real_name and cert_no, sent
	 * with method(1) and no token.
	 */
	public static <T> void findPwdIdCard(AQuery aq,
												  Class<Object> clazz, String phone, String area , String check_code,String real_name,
												  String cert_no,  HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/password/forget/identity")
				.params("phone", phone).params("area", area)
				.params("check_code",check_code).params("real_name",real_name)
				.params("cert_no",cert_no)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/password/forget/identity")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Changes the password for the signed-in user; both old and new values are sent as given, with
	 * no cipher step.
	 */
	public static <T> void userChangePwd(AQuery aq,
		 Class<Object> clazz, String password_old, String password_new,  HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/password/modify")
				.params("password_old", password_old).params("password_new", password_new)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name","/v3/password/modify")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Starts email-based password recovery with method(1); the reply is read into FindPwdMail.
	 */
	public static void findPwdMail(AQuery aq, Class<FindPwdMail> clazz,String phone, String area ,String check_code,
			HttpCallBack<FindPwdMail> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/password/forget/email")
				.params("phone", phone).params("area", area).params("check_code",check_code)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/password/forget/email")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);

	}

	/**
	 * Requests a voice code with method(1); type is an int here, while getCheckCodeTask takes a
	 * string type.
	 */
	public static <T> void getVoiceCodeTask(AQuery aq,
												 Class<Object> clazz, String area, String phone, int type,
												 HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/code/voice")
				.params("area", area).params("phone", phone)
				.params("type", type)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/code/voice")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Sets order tips status for the signed-in user; status is a string sent as given.
	 */
	public static void orderTips(AQuery aq,
			 Class<Object> clazz, String status, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/user/order/tips")
				.params("status", status)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name","/v3/user/order/tips")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Adds a destination to an order with method(1). to_address_accurate is an int here, while the
	 * order-creation helpers take it as a string with "-1" meaning absent.
	 */
	public static void addToAddress(AQuery aq,
			Class<Object> clazz, String order_id, String to_address, String to_latitude, String to_longitude,
			int to_address_accurate, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/order/add_to_address")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("order_id", order_id)
				.params("to_address", to_address).params("to_latitude", to_latitude).params("to_longitude", to_longitude)
				.params("to_address_accurate", to_address_accurate)
				.params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT)
						.params("api_name", "/v3/order/add_to_address")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Saves user preferences with method(0). preferences is one string sent as given, so any
	 * joining of several values is up to the caller.
	 */
	public static void userPreferenceUp(AQuery aq, Class<Object> clazz, String preferences, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/user/preference/set")
				.params("preferences", preferences)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name","/v3/user/preference/set")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Checks a phone and area with the token attached, unlike getUserCheckStatue, which sends
	 * none.
	 */
	public static void checkPhone(AQuery aq, Class<Object> clazz, String phone, String area, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/user/check_phone")
				.params("phone", phone)
				.params("area", area)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name","/v3/user/check_phone")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Pages through messages with string limit and offset, reading the page into MessageListDto.
	 */
	public static void getUserMessageList(AQuery aq, Class<MessageListDto> clazz, String limit, String offset,
			HttpCallBack<MessageListDto> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(0).url("/notice/list")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("limit", limit).params("offset", offset)
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name","/v3/notice/list")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Deletes messages with method(1); the given ids string is sent unchanged, so any joining of
	 * several ids is up to the caller.
	 */
	public static void deleteUserMessage(AQuery aq, Class<Object> clazz, String batch_id, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/notice/set/delete")
				.params("notice_ids", batch_id)
				.params("token",ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT)
						.params("api_name","/v3/notice/set/delete")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Marks messages read with method(1); batch_ids is one string sent unchanged.
	 */
	public static void markHasReadMessage(AQuery aq, Class<Object> clazz, String batch_ids, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/notice/set/read")
				.params("batch_ids", batch_ids)
				.params("token",ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name","/v3/notice/set/read")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Signs out with method(1) using the stored token; nothing here clears that token, so any
	 * local cleanup must happen elsewhere.
	 */
	public static void loginOut(AQuery aq, Class<Object> clazz,  HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/user/logout")
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT).params("api_name", "/v3/user/logout")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Queries order notices with method(1) for the signed-in user, reading the reply into
	 * NoticeOrder.
	 */
	public static void noticeOrder(AQuery aq, Class<NoticeOrder> clazz, String city_code,  HttpCallBack<NoticeOrder> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/user/notice/order")
				.params("clean_time", city_code)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token")).params("app_version", AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret", GlobalConstants.SECRET_CLIT).params("api_name", "/v3/user/notice/order")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Verifies a card with method(1). id_type is always the int 0; pan, holder_name, holder_id,
	 * expired_date, cvv2 and phone are sent as given, and the reply is read into BindCardBean.
	 */
	public static void getCheckCodeBindCardTask(AQuery aq, Class<BindCardBean> clazz, String pan,
			String holder_name, String holder_id,
			String expired_date, String cvv2, String phone,HttpCallBack<BindCardBean> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/kq/verifycard")
				.params("pan", pan)
				.params("holder_name", holder_name)
				.params("id_type", 0)
				.params("holder_id", holder_id)
				.params("expired_date", expired_date)
				.params("cvv2", cvv2)
				.params("phone", phone)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name)).params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/kq/verifycard")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}

	/**
	 * Completes the card binding with method(1), sending the valid_code together with the
	 * request_token and request_code obtained from the earlier verification step.
	 */
	public static void bindCreditFastMoney(AQuery aq, Class<Object> clazz, String pan, String phone,
			String valid_code, String request_token, String request_code, HttpCallBack<Object> callBack) {
		BaseJsonProtocol rcxClientProtocol = new RcxClientProtocol<JSONObject>(
				JSONObject.class).method(1).url("/kq/bind")
				.params("pan", pan).params("phone", phone).params("valid_code", valid_code)
				.params("request_token", request_token).params("request_code", request_code)
				.params("token", ShareFavors.getInstance().getDecrypt("user_token"))
				.params("app_version",AQUtility.getContext().getResources().getString(R.string.version_name))
				.params("secret",GlobalConstants.SECRET_CLIT)
				.params("api_name", "/v3/kq/bind")
				.params("app_language", DeviceUtil.getLanguage())
				.params("app_device_type", "android")
				.callback(new Rcx_AjaxCallback(callBack, clazz));
		rcxClientProtocol.execute(aq, false, -1L);
	}
}
