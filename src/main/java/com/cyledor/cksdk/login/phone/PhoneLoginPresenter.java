/*
 * Runs the phone login flow for a PhoneLoginView: loading saved phone history, deleting entries,
 * sending verify codes, and a two-step login. The login first calls PhoneApi.login, then trades
 * the parsed session for a token. Results reach the view through its callback methods, and a
 * successful login hands the view one bundle holding the phone number, the login response and the
 * token.
 */
package com.cyledor.cksdk.login.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyledor.cksdk.base.data.AccountStorage;
import com.cyledor.cksdk.base.data.ResultParser;
import com.cyledor.cksdk.base.api.PhoneApi;
import com.cyledor.cksdk.base.api.callback.ResultCallback;
import com.cyledor.cksdk.base.util.DeviceUtils;
import com.cyledor.cksdk.login.LoginResources;
import com.cyledor.cksdk.login.LoginType;

import java.util.List;

public class PhoneLoginPresenter {
    protected Activity activity;
    private PhoneLoginView view;

    public PhoneLoginPresenter(Activity activity, PhoneLoginView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadPhoneHistory() {
        List<String> phoneList = AccountStorage.getPhoneHistory(activity);
        // Null and empty history both clear the input; otherwise the whole list goes to the view.
        if (phoneList == null || phoneList.size() == 0) {
            view.clearPhoneInput();
        } else {
            view.showPhoneHistory(phoneList);
        }
    }

    public void deletePhoneHistory(final List<String> listSource, final String curPhone) {
        // The in-memory list is touched only when it has entries, but the number is removed from
        // storage in every case.
        if(!listSource.isEmpty()){
            listSource.remove(curPhone);
            view.dismissDropDown();
        }
        AccountStorage.removePhone(activity, curPhone);
    }

    /**
     * Set while a send request is pending and cleared by either callback; a second tap meanwhile
     * gets a "sending" toast instead of a second request.
     */
    boolean sendingCode = false;
    public void sendVerifyCode(final String phone) {
        if (sendingCode) {
            view.showToast(activity.getString(LoginResources.StringRes.ck_npc_send_verify_code_sending));
            return;
        }

        sendingCode = true;

        PhoneApi.sendVerifyCode(activity, phone, new ResultCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                sendingCode = false;
                view.startCountDown();
                view.showToast(activity.getString(LoginResources.StringRes
                                                    .ck_npc_send_verify_code_success));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                sendingCode = false;
                view.showToast(msg);
            }
        });
    }

    public void login(final String phone, String code) {
        // Hides the keyboard before the request starts.
        DeviceUtils.hideKeyboard(activity, activity.getWindow().getDecorView());

        PhoneApi.login(activity, phone, code, new ResultCallback() {
            @Override
            public void onProgress(int currentStep) {
                // Each progress step switches the view into loading, which locks the login button
                // and back navigation.
                super.onProgress(currentStep);
                view.showLoading();
            }

            @Override
            public void onSuccess(String resultMsg) {
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", phone);
                bundle.putString("resultMsg", resultMsg);

                // The login response is passed on unchanged; the token is fetched before the view
                // hears of success.
                onLoginResult(LoginType.phone, bundle);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                view.onLoginFailed(LoginType.phone, errorCode, msg);
            }
        });
    }

    private void onLoginResult(final LoginType loginType, final Bundle resultBundle) {
        // Stored login info is cleared before parsing, so a response rejected below leaves no
        // earlier session behind.
        AccountStorage.clearLoginInfo(activity);

        String resultMsg = resultBundle.getString("resultMsg");
        String sessionToken = ResultParser.parseSession(resultMsg);
        final String userId = String.valueOf(ResultParser.parseUserId(resultMsg));

        // An unusable response is reported as error -1002, and no token request is made.
        if (TextUtils.isEmpty(sessionToken) || TextUtils.isEmpty(userId)) {
            view.onLoginFailed(loginType, -1002, "数据格式异常");
            return;
        }

        // Second step: the session and user id are sent for a token. Inside the callback,
        // resultMsg is the token response, and the parsed token is added to the original bundle,
        // which still holds the login response.
        PhoneApi.requestToken(activity, sessionToken, userId, new ResultCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                resultBundle.putString("token", ResultParser.parseToken(resultMsg));
                view.onLoginSuccess(loginType, resultBundle);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if(view!=null){
                    view.onLoginFailed(loginType, errorCode, msg);}
            }
        });
    }
}
