/*
 * Gson shapes for parsing the pay payload a game sends: the outer object wraps a PayInfo whose
 * fields, the amount included, all stay strings as sent.
 */
package com.cocos.vs.core.bean;

/**
 * The game's pay payload (the attach string): {"payInfo":{...}}.
 */
public class TradeBean {

    public static class PayLoad {

        /**
         * Null when the payload has no payInfo key.
         */
        private PayInfo payInfo;

        public PayInfo getPayInfo() {
            return payInfo;
        }
    }

    public static class PayInfo {

        /**
         * Kept as text; no number parsing happens here.
         */
        private String orderAmount;
        private String orderId;
        private String goodsName;
        private String goodsDesc;
        private String extInfo;
        private String cpNotifyUrl;

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getExtInfo() {
            return extInfo;
        }

        public String getCpNotifyUrl() {
            return cpNotifyUrl;
        }

        @Override
        public String toString() {
            // Writes every field, null ones as the text null.
            return "PayInfo{orderAmount=" + orderAmount + ", orderId=" + orderId + ", goodsName=" + goodsName
                    + ", goodsDesc=" + goodsDesc + ", extInfo=" + extInfo + ", cpNotifyUrl=" + cpNotifyUrl + "}";
        }
    }
}
