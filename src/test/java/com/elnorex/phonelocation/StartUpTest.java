/*
 * Robolectric tests of WelcomeActivity's start-up checks and of LoginActivity. Each test seeds
 * preferences, stored credentials or the network state, starts a screen, and checks the dialog,
 * toast or activity it leads to. openedAfterWelcome stores that the app was opened before, so the
 * consent dialog is skipped and the welcome screen goes on to its login check.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.gson.Gson;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up with system_auto_login off, and LoginActivity.
 */
public class StartUpTest extends AppTest {
    private static final String PHONE = "13800000001";

    /**
     * Returns the activity that WelcomeActivity starts once its checks are done.
     */
    private Activity openedAfterWelcome() {
        SharePreferenceUtils.put("IS_FIRST_OPEN", false);
        start(WelcomeActivity.class);
        return next();
    }

    @Test
    public void welcomeShowsAppNameAndVersion() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        assertEquals("手机定位", ((TextView) activity.findViewById(R.id.tvName)).getText().toString());
        assertEquals("V24", ((TextView) activity.findViewById(R.id.tvVersionName)).getText().toString());
    }

    @Test
    public void consentIsAskedOnFirstOpenOnlyThenLoginOpens() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        Dialog consent = dialog();
        assertTrue(consent.isShowing());
        // Coming back to the app while the consent is open asks no second time.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
        assertSame(consent, dialog());
        // The box must be ticked before bt_ok; together they record consent and lead on to login.
        click(consent, R.id.cbProtocol);
        click(consent, R.id.bt_ok);
        assertEquals(LoginActivity.class, next().getClass());

        // A later start asks nothing: the latest dialog is still the first consent.
        start(WelcomeActivity.class);
        assertSame(consent, dialog());
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void refusedConsentClosesTheApp() {
        WelcomeActivity activity = start(WelcomeActivity.class);
        // Refusing consent finishes the welcome screen.
        click(dialog(), R.id.btnCancel);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedLoginOpensMainAndAWrongPasswordOpensLogin() {
        // loginAs leaves a stored user name and password, which the welcome screen uses to log in
        // by itself.
        loginAs(PHONE);
        assertEquals(MainActivity.class, openedAfterWelcome().getClass());

        // Replacing only the stored password makes that login fail, so the login screen is shown
        // instead.
        CacheUtils.setUserNamePassword(PHONE, "wrong");
        assertEquals(LoginActivity.class, openedAfterWelcome().getClass());
    }

    @Test
    public void storedDeviceLoginIsDroppedWhenAutoLoginIsOff() {
        // With auto-login off, credentials stored under the device fingerprint are not used, and
        // the stored user name is cleared to empty.
        CacheUtils.setUserNamePassword(PublicUtil.getDeviceFingerPrint(), "123456");
        assertEquals(LoginActivity.class, openedAfterWelcome().getClass());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
    }

    @Test
    public void noNetworkIsTold() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        start(WelcomeActivity.class);
        assertEquals("网络未打开，请打开网络重试", toast());
    }

    @Test
    public void anUnreachableServerIsTold() {
        // With the test server stopped the configuration request fails; the welcome screen toasts
        // and starts nothing.
        server.stop();
        start(WelcomeActivity.class);
        assertEquals("请求配置失败，请重新打开App", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loginChecksPhoneAndPasswordThenOpensMain() {
        loginAs(PHONE);
        LoginActivity activity = start(LoginActivity.class);
        EditText phone = activity.findViewById(R.id.etPhone);
        EditText password = activity.findViewById(R.id.etPassword);

        // Seven digits fail the phone check before the password is looked at.
        phone.setText("1380000");
        click(activity.findViewById(R.id.btLogin));
        assertEquals("请输入正确的手机号码", toast());

        phone.setText(PHONE);
        click(activity.findViewById(R.id.btLogin));
        assertEquals("请输入密码", toast());

        // A wrong password is rejected by the server and no screen opens.
        password.setText("654321");
        click(activity.findViewById(R.id.btLogin));
        assertEquals("密码错误", toast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // PASSWORD comes from AppTest; the right one opens MainActivity and finishes the login
        // screen.
        password.setText(PASSWORD);
        click(activity.findViewById(R.id.btLogin));
        assertEquals(MainActivity.class, next().getClass());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownTokenIsToldOnTheMainScreen() {
        // A token the server does not know is caught when the main screen starts, with a toast
        // asking to log in again.
        CacheUtils.setLoginData(new Gson().fromJson("{\"token\":\"stale\"}", LoginVO.class));
        start(MainActivity.class);
        assertEquals("登录失效，请退出重新登录！", toast());
    }
}
