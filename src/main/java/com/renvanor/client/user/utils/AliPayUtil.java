/*
 * Alipay helpers: a check that the Alipay package is installed, a payment call that runs on a
 * worker thread and returns the raw result string through a Handler, and parsing of that string
 * into its resultStatus value. The caller passes the string it receives in Message.obj to
 * getAliPayResultStatus. That method splits the string on ';' and, through gatValue, extracts the
 * text between "resultStatus={" and the last '}'.
 */
package com.renvanor.client.user.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.List;

/**
 * 支付宝工具类 提供检测手机支付宝APP存在方法和调用支付宝进行支付的aliPay方法
 */
public class AliPayUtil {
    public static boolean isMobile_spExist(Context context) {
        // Lists every installed package, compares names without regard to case and stops at the
        // first match.
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        boolean flag = false;
        for (int i = 0; i < packageInfo.size(); i++) {
            if (packageInfo.get(i).packageName.equalsIgnoreCase("com.eg.android." +
                    "AlipayGphone")) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static void aliPay(final Activity activity, final String payInfo, final Handler handler) {

        Runnable  payRunnable = new Runnable() {
            @Override
            public void run() {
                // pay returns its result string directly, so it runs on its own thread to keep the
                // caller from waiting; false is passed as the second argument.
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo,false);

                // The result reaches the Handler's thread as msg.obj, with what left at 0.
                Message msg = Message.obtain();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 获取签名方式
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * 通过：resultStatus={9000}获取resultStatus
     *
     * @param result
     * @return
     */
    public static String getAliPayResultStatus(String result) {
        // 按照;拆分
        String[] strings = result.split(";");

        // Only the first segment starting with resultStatus is used, and null is returned when no
        // segment does.
        for (String s : strings) {
            if (s.startsWith("resultStatus")) {
                String msg = gatValue(s, "resultStatus");
                return msg;
            }
        }
        return null;
    }

    /**
     * gatValue("resultStatus={9000}", "resultStatus");
     *
     * @param content
     * @param rex
     * @return 返回resultStatus的值
     */
    public static String gatValue(String content, String rex) {
        // Example: for "resultStatus={9000}" and "resultStatus", rex becomes "resultStatus={"
        // (length 14), index is 0 and the last '}' is at 18, so substring(14, 18) gives "9000".
        rex += "={";
        int index = content.indexOf(rex);
        int index2 = content.lastIndexOf("}");
        return content.substring(index + rex.length(), index2);
    }

}
