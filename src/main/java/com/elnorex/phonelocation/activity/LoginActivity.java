/*
 * Checks the phone and password, starts WelcomeInterface.registerLogin in the background, and
 * waits for AutoLoginEvent on the main thread. The activity is on the bus from onCreate to
 * onDestroy, so a result that arrives while the screen lives is always seen. Success opens
 * MainActivity and closes this screen; failure shows the server's message.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelcomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Logs in with a phone number and a password; the first login of a number creates its user.
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any click can send a request, so the answer cannot arrive
        // unheard.
        EventBus.getDefault().register(this);
        setTitle("登录");
    }

    @Override
    protected void initView() {
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btLogin) {
            // The phone is trimmed but the password is not, so spaces count as part of the
            // password.
            String phone = etPhone.getText().toString().trim();
            String password = etPassword.getText().toString();
            // A phone that fails this check stops here, before any progress or request.
            if (!AppValidationMgr.isInputPhoneSucceed(context, phone)) {
                return;
            }
            if (TextUtils.isEmpty(password)) {
                T.showShort(context, "请输入密码");
                return;
            }
            // The progress stays up until an AutoLoginEvent arrives. Both branches of
            // loginEventBus hide it.
            showProgress();
            WelcomeInterface.registerLogin(phone, password);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent autoLoginEvent) {
        hideProgress();
        if (autoLoginEvent.isSuccess()) {
            // finish removes the login screen, so Back from MainActivity does not return to it.
            startActivity(new Intent(context, MainActivity.class));
            finish();
        } else {
            // On failure the field values stay, so the user can correct them and tap again.
            T.showShort(context, autoLoginEvent.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
