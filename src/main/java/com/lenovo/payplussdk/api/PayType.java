/*
 * Lists the pay types that PayApi.pay dispatches on. Each has the code compared with
 * config.getPayType() and a readable description.
 */
package com.lenovo.payplussdk.api;

/**
 * 支付方式
 */
public enum PayType {
    ALI_MB("ALI_MB", "支付宝普通支付"),
    ALI_SC("ALI_SC", "支付宝扫码支付"),
    ALI_DK_MB("ALI_DK_MB", "支付宝委托代扣-手机支付"),
    ALI_DK_SC("ALI_DK_SC", "支付宝委托代扣-扫码支付"),

    WX_MB("WX_MB", "微信普通支付"),
    WX_SC("WX_SC", "微信扫码支付"),

    WX_DK_MB("WX_DK_MB", "微信委托代扣-手机支付"),
    WX_DK_SC("WX_DK_SC", "微信委托代扣-扫码支付"),

    SZF("SZF", "神州付支付");

    private String code, description;

    PayType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public final String getCode() {
        return code;
    }
}
