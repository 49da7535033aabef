/*
 * Shows a bundled HTML agreement page in a WebView inside a 280dp-wide, full-height dialog,
 * optionally with a consent checkbox plus OK and cancel buttons. The type chosen at construction
 * picks both the asset page and the label next to the checkbox: 0 is the user agreement, 1 the
 * privacy policy and 2 the combined page. When the buttons are visible, OK or cancel reports to
 * the optional OnClickListener and then dismisses. The page is given a JavaScript bridge named
 * "DuanZiObject", built from the app name and the COMPANY_NAME metadata value.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.PublicUtil;

/**
 * 协议dialog
 */
public class ProtocolDialog extends Dialog implements View.OnClickListener {

    private OnClickListener listener;
    /**
     * When false, which is the default and the case for the one-argument constructor, the checkbox
     * row and both buttons are hidden, so no listener callback can fire.
     */
    private boolean isCheckBoxShow = false;
    private AppCompatCheckBox checkBox;
    private Context context;
    /**
     * Stays 0 with the one-argument constructor, so that form shows the user agreement page.
     */
    private int type;

    public ProtocolDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public ProtocolDialog(@NonNull Context context, boolean isCheckBoxShow, int type) {
        super(context, R.style.myDialogTheme);
        this.isCheckBoxShow = isCheckBoxShow;
        this.context = context;
        this.type = type;
        init();
    }

    /**
     * Returns this for chaining; it can be set after init because onClick reads the field only at
     * click time.
     */
    public ProtocolDialog setListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    private void init() {
        setContentView(R.layout.dialog_protocol);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            attrs = window.getAttributes();
        }
        if (attrs != null) {
            attrs.width = DensityUtil.dp2px(280);
            // Full height gives the WebView room for long agreement text.
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
        }
        Button btnCancel = findViewById(R.id.btnCancel);
        Button btnOk = findViewById(R.id.bt_ok);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        TextView tvProtocol = findViewById(R.id.tvProtocol);
        // The shared toolbar layout has a back arrow that is not wanted inside this dialog.
        findViewById(R.id.ivReturn).setVisibility(View.GONE);

        toolbarTitle.setText(PublicUtil.getAppName());
        btnOk.setOnClickListener(this);
        btnOk.setVisibility(isCheckBoxShow ? View.VISIBLE : View.GONE);

        btnCancel.setOnClickListener(this);
        btnCancel.setVisibility(isCheckBoxShow ? View.VISIBLE : View.GONE);

        findViewById(R.id.llProtocolCheck).setVisibility(isCheckBoxShow ? View.VISIBLE : View.GONE);
        checkBox = findViewById(R.id.cbProtocol);
        // OK is enabled only while the box is checked; its state before the first change comes
        // from the layout.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnOk.setEnabled(isChecked);
            }
        });

        WebView webView = findViewById(R.id.webView);
        WebSettings webSetting = webView.getSettings();
        // Registered before loadUrl runs below, so the page's scripts can find the bridge as soon
        // as they load.
        webView.addJavascriptInterface(new ProtocolActivity.JsInterface(context, PublicUtil.getAppName(), PublicUtil.metadata("COMPANY_NAME")), "DuanZiObject");
        //自适应屏幕
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setLoadWithOverviewMode(true);
        //启用数据库
        webSetting.setDatabaseEnabled(true);
        //启用地理定位
        webSetting.setGeolocationEnabled(true);
        //开启javascript
        webSetting.setJavaScriptEnabled(true);
        //开启DomStorage缓存
        webSetting.setDomStorageEnabled(true);
        // Any other type value loads no page and leaves the label as the layout defines it.
        if (type == 0) {
            tvProtocol.setText("《用户使用协议》已阅读");
            webView.loadUrl("file:///android_asset/protocol.html");
        } else if (type == 1) {
            tvProtocol.setText("《隐私政策》已阅读");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else if (type == 2) {
            tvProtocol.setText("《用户协议和隐私政策》已阅读");
            webView.loadUrl("file:///android_asset/user_agreement_and_privacy_policy.html");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null)
                    listener.onOk();
                dismiss();
                break;
            case R.id.btnCancel:
                if (listener != null)
                    listener.onCancel();
                dismiss();
                break;
        }
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
