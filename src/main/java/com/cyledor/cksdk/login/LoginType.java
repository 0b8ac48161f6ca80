/*
 * Lists the three login kinds; the constants are lowercase, so name() and valueOf use exactly
 * those spellings.
 */
package com.cyledor.cksdk.login;

public enum LoginType {

    phone,          //手机号
    autoLogin,      //自动登录
    weixin          //微信

}
