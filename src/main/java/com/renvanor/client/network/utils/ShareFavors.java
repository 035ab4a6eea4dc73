/*
 * Wraps one private SharedPreferences store as a process-wide singleton and defines the string
 * keys the app reads and writes through it. Booleans and plain strings are stored as given.
 * putSm4/getSm4 and putEncrypt/getDecrypt store ciphertext from MessageUtil or CryptoTool, and
 * keep the plaintext in a shared in-memory map so repeated reads skip decryption. Whole objects
 * are Java-serialized and Base64-encoded, and can be encrypted on top of that. getInstance must
 * run before any instance method, because it creates the cache and the shared store handle those
 * methods rely on.
 */
package com.renvanor.client.network.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.androidquery.util.AQUtility;
import com.bangcle.CryptoTool;
import com.renvanor.client.decrypt.MessageUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Holds the preference keys as constants and, through its single instance, the read and write
 * helpers. The constructor is private, so callers can reach the helpers only through getInstance.
 */
public class ShareFavors {
    //用户信息
    public static final String USER_PHONE = "phone";
    public static final String CTREATE_TYPE = "CTREATE_TYPE";
    public static final String USER_TYPE = "user_type";
    public static final String USER_COMPONY = "compony";//公司名称
    public static final String USER_EMAIL = "email";
    public static final String USER_NAME = "real_name";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_BIRTHDAY = "birthday";
    public static final String USER_SEX = "sex";
    public static final String USER_EARE_CODE = "eare_code";
    public static final String USER_LEVEL = "level";
    public static final String USER_AVATAR = "avatar";
    public static final String BD_UID = "bind_id";
    public static final String USER_CERT_NO = "cert_no";
    public static final String USER_DAOJISHI_REGISTER = "DAOJISHI_TIME_REGISTER";
    public static final String USER_DAOJISHI_FORGRTPED = "USER_DAOJISHI_FORGRTPED";
    public static final String USER_DAOJISHI_MAILVERIFICATION = "USER_DAOJISHI_MAILVERIFICATION";
    public static final String USER_DAOJISHI_MAILVERIFICATION_RESET = "USER_DAOJISHI_MAILVERIFICATION_RESET";
    public static final String USER_DAOJISHI_RESET = "DAOJISHI_TIME_RESET";
    public static final String USER_DAOJISHI_LOGINPWD = "USER_DAOJISHI_LOGINPWD";
    public static final String USER_DAOJISHI_LOGINFAST = "DAOJISHI_TIME_LOGINFAST";

    public static final String USER_LIST_REMIND = "user_list_remind";
    public static final String USER_CHANGE_MSG = "change_message";
    public static final String USER_COLLECT_NUMBER = "collect_driver_number";

    public static final String USER_JOINTLY = "USER_JOINTLY";
    public static final String USER_GROUPE_ID = "pay_group_id";
    public static final String USER_GROUPE_NAME = "pay_groupe_name";
    public static final String USER_PAYMETHED = "pay_method";
    public static final String USER_TAG_LOGINFAST = "no_receiver_loginfast";
    public static final String USER_PHONE_LOGINFAST = "phone_show_loginfast";
    public static final String USER_PHONE_LOGINPWD = "phone_show_loginpwd";
    public static final String USER_PHONE_REGISTER = "phone_show_register";
    public static final String USER_PHONE_LOGINRESET = "phone_show_reset";


    public static final String USER_LOGINSCCESS_PHONE_FAST = "LOGINSCCESS_PHONE_FAST";
    public static final String USER_LOGINSCCESS_CODE_FAST = "LOGINSCCESS_CODE_FAST";
    public static final String USER_LOGINSCCESS_PHONE_PWD ="LOGINSCCESS_PHONE_PWD";
    public static final String USER_ISORNOTLOGINSCCESS_FAST_TIME = "ISORNOTLOGINSCCESS_FAST_TIME";
    /**
     * Aliases the fast-login key, so register and fast login read and write the same stored entry.
     */
    public static final String USER_ISORNOTLOGINSCCESS_REGISTER_TIME  = USER_ISORNOTLOGINSCCESS_FAST_TIME;
    public static final String USER_ISORNOTRESETSCCESS_FAST_TV = "ISORNOTRESETSCCESS_FAST_TV";
    /**
     * Aliases the fast-reset key in the same way, so the register text shares one stored value
     * with it.
     */
    public static final String USER_ISORNOTRESETSCCESS_REGISTER_TV = USER_ISORNOTRESETSCCESS_FAST_TV;
    public static final String USER_ISORNOTRESETSCCESS_RESET_TV = "ISORNOTRESETSCCESS_RESET_TV";
    public static final String USER_ISORNOTRESETSCCESS_RESET_TIME =  "ISORNOTRESETSCCESS_RESET_TIME";

    public static final String USER_ISLOGIN_RESETPWD = "USER_ISLOGIN_RESETPWD";
    public static final String USER_ISLOGIN_REGISTER = "USER_ISLOGIN_REDISTER";


    public static final String USER_TAG_REGISTER ="no_receiver_register";
    public static final String USER_TAG_LOGINREST ="no_receiver_reset";

    public static final String USER_SECODE_INT = "SECONDE_INT";
    public static final String USER_SECODE_INT_REGISTER = "SECONDE_INT_REGISTER";
    public static final String USER_SECODE_INT_RESETPED  = "SECONDE_INT_RESETPWD";
    public static final String USER_SECODE_INT_PWD  = "SECONDE_INT_PWD";

    public static final String PROMPT = "prompt";

    //金额
    public static final String SELECTE_AMOUNT = "select_amount";
    public static final String SELECT_AMOUNT_LIST = "select_amount_list";
    public static final String USER_AMOUNT = "amount";
    public static final String USER_AREA = "area";
    //认证
    public static final String CERT_STATUS = "CERT_STATUS";
    public static final String CERT_REALNAME = "CERT_REALNAME";
    public static final String CERT_NO = "CERT_NO";
    public static final String INVOICE_TITLE = "INVOICE_TITLE";

    public static final String USER_EARE_CODE_ = "eare_code_";
    public static final String ORDER_COUNT = "order_count";
    public static final String COUPONS = "COUPONS";
    public static final String CITY_CODE = "city_code";
    public static final String CITY_NAME = "city_name";

    public static final String IS_BIDND_NO = "is_bind_no";

    public static final String IP_ADDRESS = "IP_ADDRESS";
    public static final String REMEMBER_USER_PHONE = "remember_phone";

    public static final String USER_EARE_CODE_REGISTER = "USER_EARE_CODE_REGISTER";
    public static final String USER_EARE_CODE_REGISTER_ = "USER_EARE_CODE_REGISTER_";
    public static final String USER_EARE_CODE_RESERTPWD = "USER_EARE_CODE_RESERTPWD";

    public static final String PHONE_REGISTER = "PHONE_REGISTER";
    public static final String PHONE_CODE_REGISTER = "PHONE_CODE_REGISTER";
    public static final String PHONE_FORGRTPED = "PHONE_FORGRTPED";
    public static final String PHONE_CODE_FORGRTPED = "PHONE_CODE_FORGRTPED";
    public static final String PHONE_RESETPWD = "PHONE_RESETPWD";
    public static final String PHONE_CODE_RESERTPWD = "PHONE_CODE_RESETPWD";
    public static final String PHONE_LOGINPWD = "PHONE_LOGINPWD";
    public static final String PHONE_CODE_LOGINPWD = "PHONE_CODE_RESETPWD";


    public static final String SINA_WEIBO_ACCESS_TOKEN = "sina_token";
    public static final String SINA_WEIBO_EXPIRES_IN = "sina_weibo_expires_in";
    public static final String SINA_WEIBO_GET_TOKEN_TIME = "sina_weibo_get_token_time";
    public static final String MAC = "MAC";
    public static final String IS_SHOW_REMIND = "isShowRemind";
    public static final String HAS_SHOW_FLAK = "HAS_SHOW_FLAK";
    public static final String ONE_KEY_FAST_ORDER = "ONE_KEY_FAST_ORDER";

    //邮箱验证
    public static final String MAIL_VER = "MAIL_VER";
    public static final String MAIL_VER_RESET = "MAIL_VER_RESET";
    public static final String MAIL_NUMBER_RESET = "MAIL_NUMBER_RESET";
    public static final String MAIL_NUMBER = "MAIL_NUMBER";

    public static final String MAIL_NUMBER_DAOJISHI = "MAIL_NUMBER_DAOJISHI";
    public static final String MAIL_NUMBER_RESET_DAOJISHI = "MAIL_NUMBER_RESET_DAOJISHI";


    public static final String REQUEST_CODE = "REQUEST_CODE";
    public static final String REQUEST_TOKEN = "REQUEST_TOKEN";
    public static final String SERVICE_FROM_CITY_LIST = "service_from_city_list";
    public static final String SERVICE_DTO = "service";
    public static final String NAVIGATE_MODEL = "navigate_model";
    public static final String NEED_CHECK = "need_check";

    public static final String MAP_ENGING_DTO = "MAP_ENGING_DTO";
    public static final String ORDER_TIPS = "ORDER_TIPS";

    //发票
    public static final String IS_OPEN = "IS_OPEN";
    public static final String INVOICE_TYPE = "INVOICE_TYPE";
    public static final String INVOICE_ADDRESS = "INVOICE_ADDRESS";
    public static final String INVOICE_PHONE = "INVOICE_PHONE";
    public static final String INVOICE_ADDRESSEE = "INVOICE_ADDRESSEE";
    public static final String INVOICE_AREA = "INVOICE_AREA";
    public static final String INVOICE_POST = "INVOICE_POST";
    public static final String INVOICE_CODE = "INVOICE_CODE";
    public static final String INVOICE_TYPE_ID = "INVOICE_TYPE_ID";

    public static final String NO_ZHUAN_XIAN_INDICATE = "no_zhuan_xian_indicate";

    public static final String EARE_CODE = "user_eare_code";
    public static final String ONLY_ONCE = "onlyonce";

    public static final String CAR_LEVEL = "car_level";
    public static final String CHANGE_CAR_LEVEL = "change_car_level";

    public static final String COUPON_LIST = "coupon_list";
    public static final String ADV_LIST = "adv_list";

    public static final String UPDATE_URL = "url";
    public static final String IS_MUST_UPDATE = "is_update";
    public static final String UPDATE_CONTENT= "content";

    public static final String LOCATION_ADDRESS = "location_address";
    public static final String LAST_NOTICE = "LAST_NOTICE";
    public static final String CITY_LIST = "CITY_LIST";

    public static final String ARREARAGE_TIME = "arrearage";
    public static final String COUPONS_RE = "COUPONS_RE";

    public static final String NOTIFICATION_DELETE = "notification_delete";
    public static final String NOTIFICATION_TIME = "notification_time";
    public static final String COUNT_BONUS = "count_bonus";

    public static final String NO_ORDER_INDICATE = "no_order_indicate";

    public static final String  LOCATION_STREET = "location_street";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String UI_STATE = "UI_STATE";//记录app页面状态
    //高德定位成功的地址
    public static final String LOCATION_GAO_DE = "LOCATION_GAO_DE";
    //经纬度

    public static final String LNG = "lng";
    public static final String LAT = "lat";

    public static final String H5_VIEW_SHOW = "h5_view_show";


    /**
     * Maps a preference key to the decrypted plaintext of an entry written or read through the SM4
     * helpers. It lives only in memory and both encryption schemes share it. It is keyed by key
     * alone, so the scheme that first filled an entry decides what later reads of that key return,
     * until putSm4, putEncrypt or remove replaces it.
     */
    private static ConcurrentMap<String, String> valueCache;

    private ShareFavors() {

    }


    private static ShareFavors instance = null;
    /**
     * Opened once in getInstance and used only by the object helpers; the other methods reopen the
     * store by name on each call. Both point at the same preferences, because the platform returns
     * one store per name.
     */
    public static SharedPreferences share = null;
    public static final String PREFERENCE = "preference";
    /**
     * Creates the store handle, the singleton and the cache on the first call. Because the method
     * is synchronized, concurrent first calls cannot build two of any of them. The application
     * context must already be available from AQUtility when this runs.
     */
    public static synchronized ShareFavors getInstance() {
        if (share == null) {
            share = AQUtility.getContext().getSharedPreferences("ZDYC_APP",
                    Context.MODE_PRIVATE);
        }
        if (instance == null) {
            instance = new ShareFavors();
        }
        if(valueCache == null){
            valueCache = new ConcurrentHashMap<>();
        }
        return instance;
    }

    public boolean put(String key, boolean value) {
        SharedPreferences pre = AQUtility.getContext().getSharedPreferences(
                "ZDYC_APP", Context.MODE_PRIVATE);
        Editor edit = pre.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously and returns whether the value was stored; this setter never
        // touches valueCache.
        return edit.commit();
    }

    /**
     * 保存数据
     */
    public boolean put(String key, String value) {
        // Stores the value unencrypted and leaves valueCache alone, so if getSm4 or getDecrypt
        // already cached this key, those methods keep returning the cached text.
        SharedPreferences pre = AQUtility.getContext().getSharedPreferences("ZDYC_APP", Context.MODE_PRIVATE);
        Editor edit = pre.edit();

        edit.putString(key, value);
        return edit.commit();

    }

    /**
     * A non-empty value is cached as plaintext and written as MessageUtil ciphertext. An empty or
     * null value writes an empty string instead of deleting the entry, and drops the cache entry.
     * For example, putSm4("k", "abc") caches "abc" and stores its ciphertext, so a following
     * getSm4("k") returns "abc" from memory without decrypting.
     */
    public boolean putSm4(String key, String value){
        String newValue = "";
        if(!TextUtils.isEmpty(value)){
            valueCache.put(key, value);
            newValue = MessageUtil.encryptecb(value);
        }else{
            if(valueCache.containsKey(key)){
                valueCache.remove(key);
            }
        }
        SharedPreferences pre = AQUtility.getContext().getSharedPreferences("ZDYC_APP", Context.MODE_PRIVATE);
        Editor edit = pre.edit();
        // newValue is still empty here when the input was empty, so the stored entry becomes ""
        // and later reads return "".
        edit.putString(key, newValue);
        return edit.commit();
    }

    /**
     * Follows the same flow as putSm4, but the ciphertext comes from CryptoTool's SM4 encryption
     * with Base64 output; getDecrypt is the matching reader.
     */
    public boolean putEncrypt(String key, String value){
        String newValue = "";
        if(!TextUtils.isEmpty(value)){
            valueCache.put(key, value);
            newValue = CryptoTool.sm4EncryptStringWithBase64(value, "SM4_ENCRYPT_KEY_PLACEHOLDER", null);
        }else{
            if(valueCache.containsKey(key)){
                valueCache.remove(key);
            }
        }
        SharedPreferences pre = AQUtility.getContext().getSharedPreferences("ZDYC_APP", Context.MODE_PRIVATE);
        Editor edit = pre.edit();
        edit.putString(key, newValue);
        return edit.commit();
    }

    /**
     * A missing key reads as false; boolean values are never cached.
     */
    public boolean getBoolean(String key) {
        SharedPreferences pre = AQUtility.getContext().getSharedPreferences(
                "ZDYC_APP", Context.MODE_PRIVATE);
        return pre.getBoolean(key, false);
    }

    /**
     * Returns the stored text as is, or "" when the key is absent, so values written by putSm4 or
     * putEncrypt come back here as ciphertext.
     */
    public String get(String key) {
        SharedPreferences pre = AQUtility.getContext().getSharedPreferences("ZDYC_APP", Context.MODE_PRIVATE);
        return pre.getString(key, "");
    }

    /**
     * Answers from the cache first. On a miss it reads the stored text, decrypts it with
     * MessageUtil only when it is non-empty, and caches the result. An absent or empty entry is
     * cached as "", so every later call for that key is answered from memory without touching
     * storage.
     */
    public String getSm4(String key){
        String value = "";
        if(valueCache.containsKey(key)){
            value = valueCache.get(key);
        }else {
            SharedPreferences pre = AQUtility.getContext().getSharedPreferences("ZDYC_APP", Context.MODE_PRIVATE);
            String tmp = pre.getString(key, "");
            if(!TextUtils.isEmpty(tmp)){
                value = MessageUtil.decryptecb(tmp);
            }
            valueCache.put(key, value);

        }
        return value;
    }

    /**
     * Reader paired with putEncrypt. It takes the same cache-then-decrypt path as getSm4, but uses
     * CryptoTool's SM4 Base64 decryption.
     */
    public String getDecrypt(String key){
        String value = "";
        if(valueCache.containsKey(key)){
            value = valueCache.get(key);
        }else {
            SharedPreferences pre = AQUtility.getContext().getSharedPreferences("ZDYC_APP", Context.MODE_PRIVATE);
            String tmp = pre.getString(key, "");
            if(!TextUtils.isEmpty(tmp)){
                value = CryptoTool.sm4DecryptStringWithBase64(tmp, "SM4_DECRYPT_KEY_PLACEHOLDER", null);
            }
            valueCache.put(key, value);

        }
        return value;
    }

    /**
     * Clears both the cache entry and the stored entry, so a later getSm4 or getDecrypt reads
     * storage again and finds nothing, returning "".
     */
    public boolean remove(String key){
        if(valueCache.containsKey(key)){
            valueCache.remove(key);
        }
        SharedPreferences pre = AQUtility.getContext().getSharedPreferences("ZDYC_APP", Context.MODE_PRIVATE);
        Editor edit = pre.edit();
        edit.remove(key);
        return edit.commit();

    }

    /**
     * 保存对象
     * **/
    public void saveObjBySharedPreferences(Object obj, String key) {

        // Serializes obj into memory with Java serialization, so obj and everything it references
        // must be Serializable. Otherwise writeObject throws, the exception is printed and nothing
        // is stored.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Base64 turns the serialized bytes into text that a string preference can hold. The
            // commit result is discarded, so callers cannot tell whether the write succeeded.
            String productBase64 = Base64.encodeToString(baos.toByteArray(),
                    Base64.DEFAULT);

            // Uses the share handle, which getInstance must already have opened; it targets the
            // same store as put and get.
            Editor editor = share.edit();
            editor.putString(key, productBase64);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对象
     * **/
    public  Object getObjBySharedPreferences(String key) {
        // Stays null when the key is absent or when decoding or deserialization fails, because
        // every exception is caught and printed. Callers must cast the result and handle null.
        Object obj = null;
        try {
            // Reverses saveObjBySharedPreferences: the Base64 text becomes bytes again, then
            // readObject rebuilds the object graph.
            byte[] base64Bytes = Base64.decode(share.getString(key, null),
                    Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Adds one layer to saveObjBySharedPreferences before committing. The Base64 text of the
     * serialized object is itself SM4-encrypted by CryptoTool, whose output is Base64 again.
     * Nothing passes through valueCache.
     */
    public  void saveEncryptObjBySharedPreferences(Object obj, String key) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String productBase64 = Base64.encodeToString(baos.toByteArray(),
                    Base64.DEFAULT);
            String newValue = CryptoTool.sm4EncryptStringWithBase64(productBase64, "SM4_ENCRYPT_KEY_PLACEHOLDER", null);
            Editor editor = share.edit();
            editor.putString(key, newValue);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对象
     * **/
    public  Object getDecryptObjBySharedPreferences(String key) {
        // Reader for saveEncryptObjBySharedPreferences. The emptiness check makes an absent or
        // empty entry return null without trying to decrypt.
        Object obj = null;
        try {
            String newValue = share.getString(key, null);
            if(!TextUtils.isEmpty(newValue)){
                // Undoes the layers in the reverse of their saving order: decrypt to the inner
                // Base64 text, decode that to serialized bytes, then deserialize.
                newValue = CryptoTool.sm4DecryptStringWithBase64(newValue, "SM4_DECRYPT_KEY_PLACEHOLDER", null);
                byte[] base64Bytes = Base64.decode(newValue,
                        Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                obj = ois.readObject();
            }

        } catch (Exception e) {
            // Any decryption, decoding or deserialization failure lands here, and the method
            // returns null.
            e.printStackTrace();
        }
        return obj;
    }
}
