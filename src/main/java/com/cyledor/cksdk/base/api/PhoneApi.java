/*
 * Thin wrappers that post the SMS-code sign-in steps through ApiClient. The caller must run them
 * in order: send the code, log in with it, then request a token with the session and user id taken
 * from the login result.
 */
package com.cyledor.cksdk.base.api;

import android.app.Activity;

import com.cyledor.cksdk.base.api.callback.ResultCallback;

/**
 * SMS-code login: send a code, log in with it (gives a session and a user id), then exchange the
 * session for a token.
 */
public class PhoneApi {

    public static void sendVerifyCode(Activity activity, String phone, ResultCallback callback) {
        ApiClient.post(activity, "cksdk/phone/sendCode", callback, "phone", phone);
    }

    public static void login(Activity activity, String phone, String code, ResultCallback callback) {
        // Step 1 is reported synchronously on the caller's thread, before the request is sent.
        callback.onProgress(1);
        ApiClient.post(activity, "cksdk/phone/login", callback, "phone", phone, "code", code);
    }

    public static void requestToken(Activity activity, String sessionToken, String userId, ResultCallback callback) {
        // The field names are "session" and "userId", not the parameter names.
        ApiClient.post(activity, "cksdk/phone/token", callback, "session", sessionToken, "userId", userId);
    }
}
