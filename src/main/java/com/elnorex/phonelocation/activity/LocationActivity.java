/*
 * Hosts LocationFragment for one person, built from the intent's extras. Both startIntent
 * overloads go through intent(), and a missing friendship id reads back as -1. The fragment calls
 * back into this activity: a switch opens FindLocationDialog and starts another LocationActivity
 * above this one for a valid number, and onBack finishes this screen.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.dialog.FindLocationDialog;
import com.elnorex.phonelocation.fragment.LocationFragment;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;

/**
 * Holds LocationFragment for one number. Its switch asks for another number and opens this screen
 * again for it.
 */
public class LocationActivity extends BaseActivity implements LocationFragment.OnFragmentInteractionListener {
    private static final String EXTRA_PHONE = "extra_phone";
    private static final String EXTRA_NAME = "extra_name";
    private static final String EXTRA_FRIEND_USER_NAME = "extra_friend_user_name";
    private static final String FRIEND_SHIP_ID = "friendshipId";

    /**
     * The number is also the friend's user name; there is no friendship id (-1).
     */
    public static void startIntent(Context context, String phone, String name) {
        // This overload takes any Context, so it can be called from the dialog callback below with
        // the activity's context.
        context.startActivity(intent(context, phone, name, phone, -1));
    }

    /**
     * @param friendshipId the emergency contact's friendship, which the screen can unmark
     */
    public static void startIntent(Activity activity, String phone, String name, String fUserName, long friendshipId) {
        activity.startActivity(intent(activity, phone, name, fUserName, friendshipId));
    }

    /**
     * All four extras are always set here, so initView can read them without checking which
     * overload started the screen.
     */
    private static Intent intent(Context context, String phone, String name, String fUserName, long friendshipId) {
        return new Intent(context, LocationActivity.class)
                .putExtra(EXTRA_PHONE, phone)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_FRIEND_USER_NAME, fUserName)
                .putExtra(FRIEND_SHIP_ID, friendshipId);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // replace puts exactly one LocationFragment in the container, and -1L as the default
        // matches the "no friendship" value used by the first overload.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                LocationFragment.startIntent(intent.getStringExtra(EXTRA_PHONE), intent.getStringExtra(EXTRA_NAME),
                        intent.getStringExtra(EXTRA_FRIEND_USER_NAME), intent.getLongExtra(FRIEND_SHIP_ID, -1L)))
                .commitAllowingStateLoss();
    }

    @Override
    public void onLocationFragmentSwitchover() {
        new FindLocationDialog(context).setOnClickListener(new FindLocationDialog.OnClickListener() {
            @Override
            public void onOk(String phone) {
                // An invalid number only shows a toast. No new screen starts, and this one keeps
                // its current person.
                if (AppValidationMgr.isPhone(phone)) {
                    // With no contact name known, the number is passed as the name too. The new
                    // screen opens on top, and this one stays in the back stack.
                    startIntent(context, phone, phone);
                } else {
                    T.showShort(context, "请输入正确的手机号码");
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    @Override
    public void onBack() {
        // The fragment's back action closes the whole screen, not just the fragment.
        finish();
    }
}
