/*
 * Checks whether one runtime permission is granted, and shows the dialog that explains why the
 * phone, storage and location permissions are needed.
 */
package com.elnorex.phonelocation.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;

public class PermissionUtils {
    public static boolean isAccredit(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED returns false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Says why the permissions are needed: oneClick asks again, twoClick leaves.
     */
    public static void opentRequestPermissionDialog(Activity activity, DialogTextViewBuilder.DialogOnClickListener listener) {
        // Title and message are fixed text; the caller's listener decides what each of the two
        // buttons does.
        new DialogTextViewBuilder(activity, "权限申请", "定位好友需要电话、存储和定位权限，请允许后继续使用")
                .setButtons("去授权", "退出", listener)
                .show();
    }
}
