/*
 * Result codes for payCallback: 0 success, -3001 cancel, -3002 failure.
 */
package com.cocos.vs.pay.lenovo;

public class TSResultCode {

    public static final int SUCCESS = 0;
    public static final int USER_PAY_CANCEL = -3001;
    public static final int USER_PAY_FAIL = -3002;

}
