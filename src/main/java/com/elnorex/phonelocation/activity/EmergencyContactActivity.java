/*
 * Manages the user's emergency contacts, with a cap of three. The current list comes from
 * EmergencyContactInterface and returns as an EmergencyContactListEvent. The add button pages
 * through the friend list via FriendInterface and shows the results in an
 * AddEmergencyContactDialog, which hands the chosen friends back through getDatas. Adding and
 * removing both go through markEmergencyContact, and each successful response closes the dialog
 * and reloads the list; pageIndex and LOAD_TYPE decide whether a friend page opens a new dialog or
 * is appended to the open one.
 */
package com.elnorex.phonelocation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.EmergencyContactInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.adapter.EmergencyContactAdapter;
import com.elnorex.phonelocation.bean.eventbus.EmergencyContactListEvent;
import com.elnorex.phonelocation.dialog.AddEmergencyContactDialog;
import com.elnorex.phonelocation.net.net.ApiMarkEmergencyContactResponse;
import com.elnorex.phonelocation.net.net.HomePagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.MarkEmergencyContactDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, AddEmergencyContactDialog.AddListener, EmergencyContactAdapter.EmergencyContactListener {
    private RecyclerView recyclerView;
    private EmergencyContactAdapter emergencyContactAdapter;
    private TextView tvAdd;
    /**
     * Zero-based page of the friend list most recently requested.
     */
    private int pageIndex = 0;
    private int REFRESH = 0;
    private int LOADMORE = 1;
    /**
     * REFRESH makes the next friend page open a fresh dialog, while LOADMORE appends it to the
     * open one.
     */
    private int LOAD_TYPE = REFRESH;
    private AddEmergencyContactDialog addEmergencyContactDialog;
    /**
     * Holds the current emergency contacts; it is passed to the add dialog and checked against the
     * limit of three.
     */
    private List<UserVO> sosList = new ArrayList<>();
    private boolean isCanAddEmergencyContact = true;
    private View tvNotAttentionHint;
    private View tvNotDataHint;

    @Override
    protected int layoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("紧急联系人");
        // Registered before the first request so its response is not missed; initView has already
        // run in super.onCreate, so tvNotDataHint exists.
        EventBus.getDefault().register(this);
        initRecyclerView();
        getEmergencyContactList();
    }

    private void getEmergencyContactList() {
        showProgress();
        // The empty hint is hidden while loading and shown again by the result only if the list is
        // empty.
        tvNotDataHint.setVisibility(View.GONE);
        EmergencyContactInterface.emergencyContactList();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void getEmergencyContactListEvent(EmergencyContactListEvent emergencyContactListEvent) {
        hideProgress();
        List<UserVO> sosList = emergencyContactListEvent.getjPushBeanList();
        // A null list means the request failed; the previous list and button state stay unchanged.
        if (sosList == null) {
            T.showShort(context, "请求失败，请重试");
        } else {
            if (sosList.size() == 0) {
                tvNotDataHint.setVisibility(View.VISIBLE);
            }
            emergencyContactAdapter.setDatas(sosList);
            this.sosList = sosList;
            setButtonStatus();
        }
    }

    private void setButtonStatus() {
        // For example, with 3 contacts the button turns grey and adding is blocked; with 2 it
        // stays blue and one more can be added.
        tvAdd.setBackgroundResource(sosList.size() >= 3 ? R.drawable.button_not_click_back : R.drawable.oval_blue_click_background);
        tvAdd.setTextColor(sosList.size() >= 3 ? Color.parseColor("#CBCBCB") : Color.parseColor("#FFFFFF"));
        isCanAddEmergencyContact = sosList.size() < 3;
    }

    @Override
    public void onDelete(UserVO userVO) {
        // Removal uses the same mark call with false, so its response also reloads the list.
        EmergencyContactInterface.markEmergencyContact(new MarkEmergencyContactDto().setFriendshipId(userVO.getFriendshipId()).setEmergencyContact(false));
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tvAdd = findViewById(R.id.tvAdd);
        tvNotDataHint = findViewById(R.id.tvNotDataHint);
        tvNotAttentionHint = findViewById(R.id.tvNotAttentionHint);
        tvAdd.setOnClickListener(this);

    }

    private void initRecyclerView() {
        emergencyContactAdapter = new EmergencyContactAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(emergencyContactAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAdd:
                if (!isCanAddEmergencyContact) {
                    T.showShort(context, "紧急联系人已满3人");
                    return;
                }
                // The hint that the user follows no one is cleared before each new attempt.
                tvNotAttentionHint.setVisibility(View.GONE);
                if (!isNetWorkAvailable()) {
                    return;
                }

                // 每次打开添加弹窗都从第一页重新加载
                LOAD_TYPE = REFRESH;
                pageIndex = 0;
                getData();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (!isNetWorkAvailable()) {
            return;
        }
        // Moves to the next page; a failed response rolls pageIndex back so the same page is
        // requested again.
        LOAD_TYPE = LOADMORE;
        pageIndex++;
        getData();
    }


    private void getData() {
        showProgress();
        FriendInterface.homeFriendList(new FriendListDto().setPageIndex(pageIndex));
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendEventBus(HomePagedList<UserVO> pagedList) {
        hideProgress();
        // Null content together with a zero total counts as a failure. For example, if loading
        // page 2 fails, pageIndex drops back to 1, and the next onLoadMore requests page 2 again.
        if (pagedList.getContent() == null && pagedList.getTotalElements() == 0) {
            T.showShort(this, "请求失败，请重试");
            if (pageIndex != 0) {
                pageIndex--;
            }
        } else if (pagedList.getContent() != null && pagedList.getContent().size() != 0) {
            if (LOAD_TYPE == REFRESH) {
                // The boolean argument tells the dialog whether more pages exist: with 3 total
                // pages, page 0 gives true and page 2 gives false.
                addEmergencyContactDialog = new AddEmergencyContactDialog(context, this, pagedList.getContent(), pageIndex < pagedList.getTotalPages() - 1, sosList);
                addEmergencyContactDialog.setListener(this);
                addEmergencyContactDialog.show();
            } else {
                addEmergencyContactDialog.setAddAllDatas(pagedList.getContent());
            }
        } else if (pageIndex == 0) {
            tvNotAttentionHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDatas(List<UserVO> datas) {
        // Sends one mark request per chosen friend, and each successful response reloads the list
        // separately.
        for (UserVO userVO : datas) {
            EmergencyContactInterface.markEmergencyContact(new MarkEmergencyContactDto().setFriendshipId(userVO.getFriendshipId()).setEmergencyContact(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestAddEmergencyContact(ApiMarkEmergencyContactResponse apiMarkEmergencyContactResponse) {
        if (apiMarkEmergencyContactResponse.getCode() == 0) {
            dismissDialog();
            getEmergencyContactList();
        } else {
            T.showShort(context, apiMarkEmergencyContactResponse.getMessage());
        }
    }

    /**
     * Shows a toast when offline and returns the state so callers can stop early.
     */
    private boolean isNetWorkAvailable() {
        boolean isNetWorkAvailable = NetUtil.isNetWorkAvailable(this);
        if (!isNetWorkAvailable) {
            T.showShort(this, "请连接网络");
        }
        return isNetWorkAvailable;
    }

    private void dismissDialog() {
        if (addEmergencyContactDialog != null) {
            addEmergencyContactDialog.dismiss();
            // Cleared so that a later dismissDialog skips it and the next refresh builds a new
            // dialog.
            addEmergencyContactDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The add dialog is dismissed here too, so it does not outlive the activity.
        dismissDialog();
    }
}
