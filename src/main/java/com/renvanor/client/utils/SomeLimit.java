/*
 * Static helpers for the client. They cover login state and logout through the ShareFavors store,
 * lenient string-to-number parsing, phone and email normalization and checks, and reading
 * deduplicated phone contacts with a sort key and index letter. They also map city codes through a
 * cached mapping list and test whether the current time falls in a window. The only state they
 * share is the static contact projection and the store reached through ShareFavors.getInstance().
 */
package com.renvanor.client.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.renvanor.client.R;
import com.renvanor.client.RcxApplication;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.MapMappingDto;
import com.renvanor.client.network.utils.CacheUtil;
import com.renvanor.client.network.utils.PinYinUtil;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.promotion.utils.SinaWeibo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SomeLimit {
	
	private static final String logTag=SomeLimit.class.getSimpleName();
	
	/**
	 * Order matters: getPhoneContacts reads column 0 as the name and column 1 as the number.
	 */
	private static String[] contactColumns = new String[] {
		ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		ContactsContract.CommonDataKinds.Phone.NUMBER };
	
	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str) {
		return TextUtils.isEmpty(str);
	}
	
	/**
	 * 判断用户是否已经登录
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		// Logged in means the decrypted stored token is non-empty; both logout forms write an
		// empty token, which makes this false.
		String strToken = ShareFavors.getInstance().getDecrypt("user_token");
		if (isNull(strToken)) {
			return false;
		}
		return true;
	}

	/**
	 * Clears session, profile, payment and invoice keys by writing empty strings, then the saved
	 * company object. It finishes by calling CacheUtil.deletePhoto and SinaWeibo.UnAuthorize.
	 */
	public static void logout(Context context) {
		ShareFavors.getInstance().put("order_count", "");
		ShareFavors.getInstance().put("count_bonus", "");
		ShareFavors.getInstance().putEncrypt("user_token", "");
		ShareFavors.getInstance().putEncrypt("real_name", "");
		ShareFavors.getInstance().putEncrypt("amount", "");
		ShareFavors.getInstance().put("avatar", "");
		ShareFavors.getInstance().putEncrypt("sex", "");
		ShareFavors.getInstance().putEncrypt("phone", "");
		ShareFavors.getInstance().putEncrypt("email", "");
		ShareFavors.getInstance().put("change_message", "");
		ShareFavors.getInstance().put("is_bind_no", "");
		ShareFavors.getInstance().put("bind_id", "");
		ShareFavors.getInstance().put("pay_method", "");
		ShareFavors.getInstance().put("pay_group_id", "");
		ShareFavors.getInstance().put("pay_groupe_name", "");
		ShareFavors.getInstance().put("user_list_remind", "");
		ShareFavors.getInstance().put("PHONE_LOGINPWD", "");
		ShareFavors.getInstance().put("INVOICE_ADDRESS", "");
		ShareFavors.getInstance().put("INVOICE_TITLE", "");
		ShareFavors.getInstance().put("INVOICE_TYPE", "");
		ShareFavors.getInstance().put("INVOICE_TYPE_ID", "");
		ShareFavors.getInstance().put("INVOICE_ADDRESSEE", "");
		ShareFavors.getInstance().put("INVOICE_PHONE", "");
		ShareFavors.getInstance().put("INVOICE_AREA", "");
		ShareFavors.getInstance().put("INVOICE_POST", "");
		ShareFavors.getInstance().put("INVOICE_CODE", "");
		ShareFavors.getInstance().saveObjBySharedPreferences("", "compony"); // 注销后清除保存的公司
		CacheUtil.deletePhoto();
		SinaWeibo.UnAuthorize();
	}

	/**
	 * Same clearing as logout(Context), except that order_count, count_bonus and all INVOICE_ keys
	 * are kept.
	 */
	public static void logout() {
		ShareFavors.getInstance().putEncrypt("user_token", "");
		ShareFavors.getInstance().putEncrypt("real_name", "");
		ShareFavors.getInstance().putEncrypt("amount", "");
		ShareFavors.getInstance().put("avatar", "");
		ShareFavors.getInstance().putEncrypt("sex", "");
		ShareFavors.getInstance().putEncrypt("phone", "");
		ShareFavors.getInstance().putEncrypt("email", "");
		ShareFavors.getInstance().put("change_message", "");
		ShareFavors.getInstance().put("is_bind_no", "");
		ShareFavors.getInstance().put("bind_id", "");
		ShareFavors.getInstance().put("pay_method", "");
		ShareFavors.getInstance().put("pay_group_id", "");
		ShareFavors.getInstance().put("pay_groupe_name", "");
		ShareFavors.getInstance().put("user_list_remind", "");
		ShareFavors.getInstance().put("PHONE_LOGINPWD", "");
		ShareFavors.getInstance().saveObjBySharedPreferences("", "compony");
		CacheUtil.deletePhoto();
		SinaWeibo.UnAuthorize();
	}
	
	/**
	 * 去掉手机号码中的空格、“+86”、“-”
	 * 
	 * @param phone
	 * @return
	 */
	public static String formatPhoneNum(String phone) {
		// Example: "+86 123-4567" becomes "1234567"; "+86" is removed wherever it appears, not
		// only as a prefix.
		return phone.replaceAll(" ", "").replace("+86", "").replace("-", "");
	}

	/**
	 * 将字符串转成int型数值，如果转换失败返回默认值
	 * 
	 * @param value
	 * @param defValue
	 * @return
	 */
	public static int getIntValue(String value, int defValue) {
		// Null, empty or unparsable text returns defValue: "12" gives 12, but "12.5", "abc" or a
		// value beyond the int range give defValue.
		int temp = defValue;
		if (!isNull(value)) {
			try {
				temp = Integer.valueOf(value);
			} catch (Exception e) {
			}
		}
		return temp;
	}

	/**
	 * 将字符串转成double型数值，如果转换失败返回默认值
	 * 
	 * @param value
	 * @param defValue
	 * @return
	 */
	public static double getDoubleValue(String value, double defValue) {
		// Same pattern for doubles; Double.valueOf trims surrounding whitespace and also accepts
		// forms such as "1e3", which gives 1000.0.
		double temp = defValue;
		if (!isNull(value)) {
			try {
				temp = Double.valueOf(value);
			} catch (Exception e) {
			}
		}
		return temp;
	}
	
	/**
	 * 获取手机通讯录联系人
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<HashMap<String, String>> getPhoneContacts(Context context) {
	    // phoneSet holds the normalized numbers already added, so a number stored under several
	    // contacts appears once, with the first name the cursor returns.
	    Set<String> phoneSet = new HashSet<String>();
	    ArrayList<HashMap<String, String>> phoneContacts = new ArrayList<>();
		ContentResolver cr = context.getContentResolver();
		Cursor phoneCursor = null;
		try {
			phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					contactColumns, null, null, null);
			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					HashMap<String, String> item = new HashMap<>();
					// Rows whose number is empty after formatting are skipped.
					String phone = formatPhoneNum(phoneCursor.getString(1));
					if (!isNull(phone)) {
						String name = phoneCursor.getString(0);
						String sortKey = PinYinUtil.getFirstSpell(name);
						if (!phoneSet.contains(phone)) {
							phoneSet.add(phone);
							item.put("name", name);
							item.put("phoneNum", phone);
							item.put("sortKey", sortKey);
							phoneContacts.add(item);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failure mid-read stops the loop but still returns the contacts collected so far;
			// the finally block closes the cursor either way.
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return phoneContacts;
	}
	
	/**
	 * 取得sortKey的首位字母
	 * 
	 * @param sortKeyString
	 * @return
	 */
	public static String getAlpha(String sortKeyString) {
		// A sortKey equal to the aways_contact_key string is returned whole, before the null and
		// blank checks.
		String alphabet = RcxApplication.getApplication().getString(R.string.aways_contact_key);
		if (alphabet.equals(sortKeyString)) {
			return alphabet;
		}
		if (sortKeyString == null) {
			return "#";
		}
		if (sortKeyString.trim().length() == 0) {
			return "#";
		}
		// Only the first non-blank character decides: "  zhang" gives "Z", and a leading digit or
		// non-Latin character gives "#".
		String sortKey = sortKeyString.trim().substring(0, 1);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(sortKey).matches()) {
			return sortKey.toUpperCase();
		} else {
			return "#";
		}
	}
	
	/**
	 * 校验邮箱地址
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		String rule = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(rule);
		Matcher m = p.matcher(email);
		return m.matches();
	}
	
	/**
	 * 将按腾讯API配置的城市编码转换成高德地图的城市编码
	 * 
	 * @param tencent
	 * @return
	 */
	public static String getGaoDeFromTecent(String tencent) {
		// The mapping list comes from the object cached under MAP_ENGING_DTO; without it, every
		// lookup returns an empty string.
		MapEngineDto mapEngineDto = (MapEngineDto) ShareFavors.getInstance().getObjBySharedPreferences(
				"MAP_ENGING_DTO");
		if (mapEngineDto == null) {
			return "";
		}
		List<MapMappingDto> mapList = mapEngineDto.getMap_mapping();
		if (mapList != null) {
			for (MapMappingDto entity : mapList) {
			    // Prefix match where the first entry wins: a code starting with an entry's
			    // getCode_tencent value returns that entry's getCode_gaode value, so list order
			    // decides between overlapping prefixes.
			    if (tencent.startsWith(entity.getCode_tencent())) {
			    	return entity.getCode_gaode();
			    }
			}
			return "";
		} else {
			return "";
		}
	}

	/**
	 * 判断活动是否开启
	 *
	 * @param start_time 活动开始时间
	 * @param end_time   活动结束时间
	 * @return
	 */
	public static boolean isDuringHuoDong(String start_time, String end_time) {
		boolean issat;
		// Both times are parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone. The
		// window includes both ends, and any parse failure, including null input, yields false.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date s = sdf.parse(start_time);
			Date e = sdf.parse(end_time);

			long curTime = System.currentTimeMillis();
			if (curTime < s.getTime() || curTime > e.getTime()) {
				issat = false;
			} else {
				issat = true;
			}

		} catch (Exception e1) {
			issat = false;
			e1.printStackTrace();
		}
		return issat;
	}

	
}
