package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Holds the object that the agreement pages under assets/ call as DuanZiObject.
 */
public class ProtocolActivity {

    /**
     * Gives the pages the app's and the company's names.
     */
    public static class JsInterface {
        private final Context context;
        private final String appName;
        private final String companyName;

        public JsInterface(Context context, String appName, String companyName) {
            this.context = context;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }
}
