package com.elnorex.phonelocation.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class AppValidationMgr {
    /**
     * A mainland mobile number: 11 digits starting with 1 and 3 to 9.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * Checks a typed number and says with a toast what is wrong with it.
     */
    public static boolean isInputPhoneSucceed(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, "请输入手机号码");
            return false;
        }
        if (!isPhone(phone)) {
            T.showShort(context, "请输入正确的手机号码");
            return false;
        }
        return true;
    }
}
