/*
 * Fills the home list with a fixed add item followed by page 0 of the followed users, and fetches
 * that page again on a RequestFriendEvent. The follow flow runs through AddAttentionDialog.
 * onAddAttention stores the number and name, then asks isHomeNotFriend. Its
 * ApiHomeQueryIsFriendResponse either sends requestFriend or shows the dialog's not-installed
 * hint. The ApiResponse that follows closes the dialog or shows the message. onShare hands a
 * plain-text invite to the system share chooser.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.adapter.HomeFriendAdapter;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.AddAttentionDialog;
import com.elnorex.phonelocation.net.net.ApiHomeQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AttentionPagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: an "add" row, then the users you follow (first page). Adding asks the server
 * whether the number may be asked, then sends the follow request. Loading it reports the
 * device's location.
 */
public class HomeFragment extends Fragment implements HomeFriendAdapter.FriendListener, AddAttentionDialog.AddListener {
    private HomeFriendAdapter homeFriendAdapter;
    private AddAttentionDialog addAttentionDialog;
    /**
     * Held from onAddAttention until the check's answer, then sent as the other user's name and
     * the remark. A second add before that answer overwrites them.
     */
    private String attentionPhone;
    private String attentionName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        homeFriendAdapter = new HomeFriendAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(homeFriendAdapter);
        // The add row shows even when the list can't be had.
        setFriends(null);
        // Runs on every view creation, before the list is asked for.
        LocationInterface.reportLocation(getActivity());
        getData();
        return view;
    }

    private void getData() {
        // Only page 0 is requested, and no handler here asks for more. Users on later pages do not
        // appear.
        FriendInterface.attentionList(new FriendListDto().setPageIndex(0));
    }

    private void setFriends(List<UserVO> friends) {
        // A fresh list each time, so the add item sits at index 0 exactly once. Example: 2
        // followed users give 3 rows.
        List<UserVO> list = new ArrayList<>();
        // A UserVO flagged as the add item rather than a real user; the adapter gets it as row 0.
        list.add(new UserVO().setAddFriendItem(true));
        if (friends != null) {
            list.addAll(friends);
        }
        homeFriendAdapter.setDatas(list);
    }

    /**
     * A failure arrives as an empty list, and then the add row alone shows.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void attentionList(AttentionPagedList<UserVO> pagedList) {
        // A null content is handled by setFriends too, and the add item alone shows.
        setFriends(pagedList.getContent());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendEvent(RequestFriendEvent event) {
        getData();
    }

    @Override
    public void onAdd() {
        addAttentionDialog = new AddAttentionDialog(getActivity()).setListener(this);
        addAttentionDialog.show();
    }

    @Override
    public void onAddAttention(String phone, String name) {
        attentionPhone = phone;
        attentionName = name;
        FriendInterface.isHomeNotFriend(new RequestFriendDto().setOtherUserName(phone));
    }

    private boolean isAddDialogShowing() {
        return addAttentionDialog != null && addAttentionDialog.isShowing();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void queryIsFriendResponse(ApiHomeQueryIsFriendResponse response) {
        // The dialog being shown is the gate; an answer that comes after it closed sends nothing.
        if (!isAddDialogShowing()) {
            return;
        }
        if (response.success()) {
            // attentionPhone becomes the other user's name on the server and attentionName becomes
            // the remark.
            FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(attentionPhone).setFriendRemark(attentionName));
        } else {
            // On a failed check the dialog stays open with its hint, and no request is sent.
            addAttentionDialog.setNotInstallHintShow(true);
        }
    }

    /**
     * The follow request's answer, which FriendFragment hears too: only the tab whose add dialog
     * is showing acts on it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendResponse(ApiResponse response) {
        if (!isAddDialogShowing()) {
            return;
        }
        // Dismissing on success closes the gate, so later ApiResponse events stop at the check
        // above.
        if (response.success()) {
            T.showShort(getActivity(), "已发送关注请求");
            addAttentionDialog.dismiss();
        } else {
            T.showShort(getActivity(), response.getMessage());
        }
    }

    @Override
    public void onShare() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "我在用" + PublicUtil.getAppName() + "，安装后我们可以互相关注位置");
        // createChooser makes the system show the app picker each time instead of going to a
        // default share target.
        startActivity(Intent.createChooser(intent, "分享给好友"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
