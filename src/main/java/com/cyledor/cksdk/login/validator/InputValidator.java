/*
 * Checks a phone number and a verification code typed into the login form. Each returns a
 * CheckResult holding a pass flag and a localized message. Null and empty input both give the
 * "empty" message before any pattern is tried.
 */
package com.cyledor.cksdk.login.validator;

import android.content.Context;

import com.cyledor.cksdk.base.util.CheckResult;
import com.cyledor.cksdk.login.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    public static CheckResult validatePhone(Context context, String phoneStr) {
        if (null == phoneStr || phoneStr.length() == 0) {
            return new CheckResult(false, context.getString(R.string.ck_npc_check_phone_empty));
        }
        // Accepts exactly 11 digits that start with 1 and have a second digit from 3 to 9. For
        // example, 13912345678 passes, but 12912345678, 1391234567, and anything with spaces or a
        // leading + fail.
        Pattern pattern = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher matcher = pattern.matcher(phoneStr);
        return matcher.matches() ? new CheckResult(true, context.getString(R.string.ck_npc_check_right)) : new CheckResult(false, context.getString(R.string.ck_npc_check_phone_error));
    }

    public static CheckResult validateVerifyCode(Context context, String verifyCode) {
        if (null == verifyCode || verifyCode.length() == 0) {
            return new CheckResult(false, context.getString(R.string.ck_npc_check_verify_code_empty));
        }
        // matches() needs the whole input to fit, so the code must be exactly four ASCII digits:
        // 0427 passes, while 427 and 12345 fail.
        Pattern pattern = Pattern.compile("[0-9]{4}$");
        Matcher matcher = pattern.matcher(verifyCode);
        return matcher.matches() ? new CheckResult(true, context.getString(R.string.ck_npc_check_right)) : new CheckResult((false), context.getString(R.string.ck_npc_check_verify_code_error));
    }

}
