package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.EmergencyContactInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.SosInterface;
import com.elnorex.phonelocation.adapter.FriendHeaderAdapter;
import com.elnorex.phonelocation.bean.eventbus.FriendEmergencyContactListEvent;
import com.elnorex.phonelocation.net.net.ApiSafeResponse;
import com.elnorex.phonelocation.net.net.ApiSendSosResponse;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends an SOS to the emergency contacts, listed below the button. While the stored "is_sos" is
 * true an SOS is running: the button reads "我已安全" and ends it.
 */
public class SOSActivity extends BaseActivity implements FriendHeaderAdapter.FriendListener {
    private static final String IS_SOS = "is_sos";
    private TextView tvSos;
    private RecyclerView recyclerView;
    private FriendHeaderAdapter friendHeaderAdapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_sos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("SOS求助");
        showBack();
        EventBus.getDefault().register(this);
        friendHeaderAdapter = new FriendHeaderAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(friendHeaderAdapter);
        setButtonStatus();
    }

    @Override
    protected void initView() {
        tvSos = findViewById(R.id.tvSos);
        recyclerView = findViewById(R.id.recyclerView);
        tvSos.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Contacts may have changed in EmergencyContactActivity, opened from the header.
        EmergencyContactInterface.friendEmergencyContactList();
    }

    private boolean isSos() {
        return (boolean) SharePreferenceUtils.get(IS_SOS, false);
    }

    private void setButtonStatus() {
        tvSos.setText(isSos() ? "我已安全" : "SOS求助");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvSos:
                showProgress();
                if (isSos()) {
                    SosInterface.safe();
                } else {
                    // The network executor runs in order, so the location is reported before the
                    // SOS goes out and the contacts see where the user is.
                    LocationInterface.reportLocation(context);
                    SosInterface.sendSos();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Element 0 is only the header's slot (the adapter never binds it), so the contacts follow it.
     * A failed request keeps the rows shown.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEmergencyContactListEvent(FriendEmergencyContactListEvent event) {
        List<UserVO> contacts = event.getjPushBeanList();
        if (contacts == null) {
            T.showShort(context, "请求失败，请重试");
            return;
        }
        List<UserVO> list = new ArrayList<>();
        list.add(new UserVO());
        list.addAll(contacts);
        friendHeaderAdapter.setDatas(list);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sendSosResponse(ApiSendSosResponse response) {
        hideProgress();
        if (response.success()) {
            SharePreferenceUtils.put(IS_SOS, true);
            setButtonStatus();
        } else {
            // For example, no emergency contacts yet.
            T.showShort(context, response.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void safeResponse(ApiSafeResponse response) {
        hideProgress();
        if (response.success()) {
            SharePreferenceUtils.put(IS_SOS, false);
            setButtonStatus();
        } else {
            T.showShort(context, response.getMessage());
        }
    }

    @Override
    public void onAdd() {
        startActivity(new Intent(context, EmergencyContactActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
