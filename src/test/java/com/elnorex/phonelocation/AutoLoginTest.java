/*
 * Runs start-up from WelcomeActivity against a server started with auto login on. One test skips
 * the first-open step and checks that start-up reaches MainActivity, logged in under the install's
 * own id. The other denies location and checks that the explanation dialog either asks for the
 * permissions again or finishes the screen.
 */
package com.elnorex.phonelocation;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up with system_auto_login on: the device logs itself in; a missing permission is
 * explained first.
 */
public class AutoLoginTest extends AppTest {

    @Override
    protected boolean autoLogin() {
        return true;
    }

    @Test
    public void theDeviceLogsItselfIn() {
        // Clears the first-open flag, so this start does not stop at the first-open step.
        SharePreferenceUtils.put("IS_FIRST_OPEN", false);
        start(WelcomeActivity.class);
        assertEquals(MainActivity.class, next().getClass());
        // The auto login used the install's fingerprint as the user name.
        assertEquals(PublicUtil.getDeviceFingerPrint(), CacheUtils.getUserPassword().getUserName());
    }

    @Test
    public void aMissingPermissionIsAskedAgainOrClosesTheApp() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity activity = start(WelcomeActivity.class);
        AlertDialog explained = (AlertDialog) dialog();
        click(explained.getButton(DialogInterface.BUTTON_POSITIVE));
        // All three start-up permissions are asked for together, not only the denied one.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        // A second start shows the dialog again, this time answered with the negative button.
        activity = start(WelcomeActivity.class);
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }
}
