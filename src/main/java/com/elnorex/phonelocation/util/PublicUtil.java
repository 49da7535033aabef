package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.elnorex.phonelocation.BuildConfig;
import com.elnorex.phonelocation.MyApplication;

import java.util.UUID;

public class PublicUtil {
    private static final String DEVICE_FINGER_PRINT = "device_finger_print";

    public static String getAppName() {
        Context context = MyApplication.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * A meta-data value of the manifest's application, or null.
     */
    public static String metadata(String key) {
        Context context = MyApplication.getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A view not found yet is passed over: BaseActivity.onCreate calls MainActivity.initView
     * before MainActivity finds its menu's views, and MainActivity calls it again after.
     */
    public static void setTextViewBold(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * This install's own id, made on first use and kept in the settings.
     */
    public static String getDeviceFingerPrint() {
        String id = (String) SharePreferenceUtils.get(DEVICE_FINGER_PRINT, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SharePreferenceUtils.put(DEVICE_FINGER_PRINT, id);
        }
        return id;
    }
}
