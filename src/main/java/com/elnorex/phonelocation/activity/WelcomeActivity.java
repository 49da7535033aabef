/*
 * Splash screen that fetches the remote config, checks permissions, shows a consent dialog on
 * first launch, and then signs in before moving on. onCreate registers on EventBus and requests
 * the config, and configEventBus records the auto-login flag and calls judgePermission. Only when
 * phone-state, storage and fine-location permissions are all granted does initData start the
 * login. The login result arrives as an AutoLoginEvent, and both outcomes go through handler with
 * a delay, so the screen stays up for at least 1500 ms after autoLogin.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelcomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Timestamp taken in autoLogin; both delayed handler messages subtract the elapsed time from
     * 1500 ms to pad the splash.
     */
    private long mTime = 0;

    /**
     * isGetConfig blocks onResume until a config has arrived, isAutoLogin comes from the
     * system_auto_login config key, and isInitData limits initData to a single run.
     */
    private boolean isGetConfig,isAutoLogin,isInitData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        WelcomeInterface.getConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking again here picks up permissions granted in the system prompt after the activity
        // returns to the front; before the config arrives, configEventBus makes the first call
        // instead.
        if (isGetConfig){
            judgePermission();
        }
    }

    private void judgePermission() {
        //判断是否需要申请权限
        if (PermissionUtils.isAccredit(this, Manifest.permission.READ_PHONE_STATE)
                && PermissionUtils.isAccredit(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtils.isAccredit(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            initData();
        } else {
            // With auto login on, an explanation dialog comes first and its second button finishes
            // this screen; otherwise the system request appears at once.
            if (isAutoLogin){
                showPermissionDialog();
            }else {
                questPermission();
            }
        }
    }

    private void showPermissionDialog() {
        PermissionUtils.opentRequestPermissionDialog(this, new DialogTextViewBuilder.DialogOnClickListener() {
            @Override
            public void oneClick() {
                questPermission();
            }

            @Override
            public void twoClick() {
                WelcomeActivity.this.finish();
            }
        });
    }

    /**
     * 申请权限
     */
    private void questPermission() {
        // The grant callback is empty; the result is acted on only when onResume runs
        // judgePermission again.
        PermissionHelp.requestPermissons(this, new PermissionHelp.OnGrantedListener() {
            @Override
            public void onComplete(boolean granted) {

            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void initData() {
        // Once only: a later resume must not show the consent again or log in twice.
        if (isInitData) {
            return;
        }
        isInitData = true;
        boolean isFirst = (boolean) SharePreferenceUtils.get("IS_FIRST_OPEN", true);
        // IS_FIRST_OPEN defaults to true, so a fresh install sees the protocol dialog; autoLogin
        // writes false, so one acceptance skips it on later launches, while cancelling finishes
        // without writing.
        if (isFirst) {
            showProtocolDialog();
        } else {
            autoLogin();
        }
    }

    private void showProtocolDialog() {
        new ProtocolDialog(this, true,2).setListener(new ProtocolDialog.OnClickListener() {
            @Override
            public void onOk() {
                autoLogin();

            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();

    }


    private void autoLogin() {
        SharePreferenceUtils.put("IS_FIRST_OPEN", false);
        mTime = System.currentTimeMillis();
        login();
    }

    private void login() {
        String name ,password;
        // Auto mode signs in with the device fingerprint and a fixed password from resources
        // instead of stored credentials.
        if (isAutoLogin){
            name = new BaseDto().deviceFingerPrint;
            password = getString(R.string.auto_login_password);
        }else {
            name = CacheUtils.getUserPassword().getUserName();
            password = CacheUtils.getUserPassword().getPassword();
            // If auto login is now off but the cached credentials are the auto-login pair, they
            // and the cached login data are wiped, so the user goes to the login screen instead of
            // being signed in as the device.
            if (!TextUtils.isEmpty(name) &&  name.equals(new BaseDto().deviceFingerPrint)){
                if (!TextUtils.isEmpty(password) && password.equals(getString(R.string.auto_login_password))){
                    CacheUtils.setLoginData(new LoginVO());
                    CacheUtils.setUserNamePassword("", "");
                    name = "";
                    password = "";
                }
            }
        }
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
            //去服务器进行登录判断
            WelcomeInterface.registerLogin(name, password);
        } else {
            long currentTime = System.currentTimeMillis();
            // Pads the splash to 1500 ms from mTime: after 400 ms the delay is 1100, and after
            // 2000 ms it is -500, clamped to 0.
            long time = 1500L - (currentTime - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, time < 0 ? 0 : time);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 means no credentials were available and always leads to LoginActivity;
            // message 1 carries the AutoLoginEvent and leads to MainActivity only on success.
            switch (msg.what) {
                case 0:
                    WelcomeInterface.newDeviceUser();
                    startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
                    finish();
                    break;
                case 1:
                    WelcomeInterface.newDeviceUser();
                    AutoLoginEvent autoLoginEvent = (AutoLoginEvent) msg.obj;
                    if (autoLoginEvent != null && autoLoginEvent.isSuccess()){
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Left empty so the back key cannot leave the splash before it moves on by itself.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 配置文件请求结果
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void configEventBus(ConfigEvent configEvent) {
        if (configEvent.getType() == 0){//网络未打开
            Toast.makeText(this, "网络未打开，请打开网络重试", Toast.LENGTH_SHORT).show();
        }else if (configEvent.getType() == 1){//http请求错误
            Toast.makeText(this, "请求配置失败，请重新打开App", Toast.LENGTH_SHORT).show();
        }else {
            Map<String, String> map = configEvent.getMap();
            //保存短信验证码获得配置文件
            if (map != null && map.containsKey("need_sms_verification_code")) {
                // parseBoolean yields true only for the text true in any case, so any other value
                // for this key is stored as false.
                SharePreferenceUtils.put("need_sms_verification_code", Boolean.parseBoolean(configEvent.getMap().get("need_sms_verification_code")));
            }
            // Only a successful config sets this flag; after a type 0 or 1 event the screen stays
            // put showing only the toast, and onResume will not continue either.
            isGetConfig = true;
            if (map != null&& map.containsKey("system_auto_login")){
                isAutoLogin = Boolean.parseBoolean(map.get("system_auto_login"));
            }else {
                isAutoLogin = false;
            }
            judgePermission();
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent autoLoginEvent) {
        long currentTime = System.currentTimeMillis();
        long time = 1500L - (currentTime - mTime);
        // Clearing any pending message 1 first means a repeated login event replaces the earlier
        // one instead of navigating twice.
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = autoLoginEvent;
        handler.removeMessages(message.what);
        handler.sendMessageDelayed(message, time < 0 ? 0 : time);
    }

    protected void initView() {
        // Registration is in place before getConfig is sent from onCreate, so its ConfigEvent
        // reaches configEventBus; onDestroy unregisters.
        EventBus.getDefault().register(this);
        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(PublicUtil.getAppName());
        TextView tvVersion = findViewById(R.id.tvVersionName);
        tvName.setText(PublicUtil.getAppName());
        tvVersion.setText("V" + PublicUtil.getVersionName());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
