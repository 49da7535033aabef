/*
 * Settings screen whose rows open the emergency contact list or a ProtocolDialog, and whose logout
 * row asks for confirmation through ExitDialog first. Logging out overwrites the stored login and
 * credentials, finishes every activity in MyApplication's list, and starts LoginActivity.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.dialog.ExitDialog;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.PublicUtil;

/**
 * Emergency contacts, the user agreement and privacy pages, the version, and logout.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        setTitle("设置");
        showBack();
        ((TextView) findViewById(R.id.tvVersion)).setText("版本 V" + PublicUtil.getVersionName());
        findViewById(R.id.tvEmergencyContact).setOnClickListener(this);
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.tvPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.tvLogout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvEmergencyContact:
                startActivity(new Intent(context, EmergencyContactActivity.class));
                break;
            case R.id.tvUserAgreement:
                new ProtocolDialog(context).show();
                break;
            case R.id.tvPrivacyPolicy:
                // The privacy page uses the same dialog with the arguments (false, 1), while the
                // agreement uses the one-argument constructor.
                new ProtocolDialog(context, false, 1).show();
                break;
            case R.id.tvLogout:
                // logout runs only from ExitDialog's listener. Dismissing the dialog otherwise
                // keeps the user logged in.
                new ExitDialog(context).setListener(exitDialog -> logout()).show();
                break;
            default:
                break;
        }
    }

    /**
     * Forgets the stored login, closes every open screen and asks for a new login.
     */
    private void logout() {
        // The stored values are overwritten with an empty LoginVO and empty strings, not removed.
        CacheUtils.setLoginData(new LoginVO());
        CacheUtils.setUserNamePassword("", "");
        // Every activity in MyApplication's list is finished, so Back from the login screen has
        // nothing behind it.
        MyApplication.finishAllActivity();
        // finish() only schedules the close, so this context can still start LoginActivity after
        // the line above.
        startActivity(new Intent(context, LoginActivity.class));
    }
}
