/*
 * Callbacks PhoneLoginPresenter uses to drive the screen: loading state, phone history, toasts,
 * the verify-code countdown and the login outcome; PhoneLoginActivity implements them.
 */
package com.cyledor.cksdk.login.phone;

import android.os.Bundle;

import com.cyledor.cksdk.login.LoginType;

import java.util.List;

public interface PhoneLoginView {

    void showLoading();

    void showPhoneHistory(List<String> phoneList);

    void showToast(String msg);

    void onLoginSuccess(LoginType loginType, final Bundle resultBundle);
    void onLoginFailed(LoginType loginType, int errorCode, String msg);
    void clearPhoneInput();
    void dismissDropDown();
    void startCountDown();
}
