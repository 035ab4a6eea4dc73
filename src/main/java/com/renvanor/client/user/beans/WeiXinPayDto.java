/*
 * Wraps the server's signed WeChat payment parameters in a nested PayReqDto under pay_invoke. Both
 * classes are Serializable with their own serialVersionUID, so an order can be put in an Intent or
 * Bundle as a whole.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * WeChat payment order signed by the server; pay_invoke is copied into the SDK PayReq.
 */
public class WeiXinPayDto implements Serializable {
    private static final long serialVersionUID = 11L;

    private PayReqDto pay_invoke;

    public PayReqDto getPay_invoke() {
        return pay_invoke;
    }

    public void setPay_invoke(PayReqDto pay_invoke) {
        this.pay_invoke = pay_invoke;
    }

    /**
     * Fields of the WeChat PayReq, passed on unchanged.
     */
    public static class PayReqDto implements Serializable {
        /**
         * Static so it can be created and deserialized without an outer WeiXinPayDto instance.
         */
        private static final long serialVersionUID = 11L;

        /**
         * Renaming any of these fields changes the serialized form, so copies serialized before
         * the change would not restore these values.
         */
        private String appid;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        /**
         * Under WeChat Pay the signature covers the other request fields, so every value must
         * reach the PayReq exactly as received or the payment is rejected.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
