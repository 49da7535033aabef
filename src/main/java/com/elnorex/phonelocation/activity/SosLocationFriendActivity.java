/*
 * Screen that hosts a LocationFragment for one friend, built from the phone, name, friend user
 * name and friendship id that startIntent packs into the launch Intent.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.fragment.LocationFragment;

public class SosLocationFriendActivity extends BaseActivity implements LocationFragment.OnFragmentInteractionListener{
    public static final String EXTRA_BEAN = "extra_bean";
    public static final String EXTRA_NAME = "extra_name";
    /**
     * Unlike the other keys this one is private, so only startIntent and initView in this class
     * write and read the friend user name.
     */
    private static final String EXTRA_FRIEND_USER_NAME = "extra_fiend_user_name";
    public static final String FRIEND_SHIP_ID = "friendshipId";
    /**
     * @param phone 电话
     * @param name  昵称
     *
     */
    public static void startIntent(Context context, String phone, String name, String fUserName, long friendshipId) {
        Intent intent = new Intent(context, SosLocationFriendActivity.class);
        intent.putExtra(EXTRA_BEAN, phone);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_FRIEND_USER_NAME,fUserName);
        // Stored as a long; initView reads it back with -1 as the fallback when the extra is
        // absent.
        intent.putExtra(FRIEND_SHIP_ID,friendshipId);
        context.startActivity(intent);
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_sos_location_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra(EXTRA_BEAN);
        String name = intent.getStringExtra(EXTRA_NAME);
        String fUserName = intent.getStringExtra(EXTRA_FRIEND_USER_NAME);
        long friendshipId = intent.getLongExtra(FRIEND_SHIP_ID,-1L);
        // commitAllowingStateLoss lets the fragment swap go through even after the activity state
        // has been saved, at the risk of the change being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, LocationFragment.startIntent(phone, name,fUserName,friendshipId)).commitAllowingStateLoss();
    }


    @Override
    public void onLocationFragmentSwitchover() {

    }

    @Override
    public void onBack() {
        // Sends the fragment's back request through the activity's normal back handling.
        onBackPressed();
    }
}
