/*
 * Unchecked, so it can be thrown from inside an Rx map function; NetObserver reads getCode() back
 * to route it to onBusinessError.
 */
package com.cocos.vs.core.net;

/**
 * A business error: the server answered with a non-success code and its message.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
