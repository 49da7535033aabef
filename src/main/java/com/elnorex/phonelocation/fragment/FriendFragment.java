/*
 * Keeps the full friend list by asking for one page after another and merging each answer through
 * AddressFragment.merge. It also runs the add-friend flow. The footer's onAdd opens
 * AddFriendDialog, and onFriendQuery stores the number and remark, then asks isNotFriend. A
 * successful answer sends requestFriend with the stored values, and the following ApiResponse
 * closes the dialog or shows the server's message. Both answer handlers act only while this tab's
 * dialog is showing, and a RequestFriendEvent reloads from page 0.
 */
package com.elnorex.phonelocation.fragment;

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
import com.elnorex.phonelocation.adapter.FriendFooterAdapter;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.AddFriendDialog;
import com.elnorex.phonelocation.net.net.ApiQueryIsFriendResponse;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends tab: every user linked with you, all pages, and a footer row to add one.
 */
public class FriendFragment extends Fragment implements FriendFooterAdapter.FriendListener, AddFriendDialog.AddListener {
    private FriendFooterAdapter friendFooterAdapter;
    private AddFriendDialog addFriendDialog;
    /**
     * Follows the same merge rules as AddressFragment's list. The whole list goes to
     * FriendFooterAdapter after every page.
     */
    private final List<UserVO> friends = new ArrayList<>();
    private int pageIndex;
    /**
     * Held from onFriendQuery until the isNotFriend answer, because the follow request is only
     * built then. A second query before that answer overwrites them.
     */
    private String queryPhone;
    private String queryName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        friendFooterAdapter = new FriendFooterAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(friendFooterAdapter);
        getData();
        return view;
    }

    private void getData() {
        pageIndex = 0;
        FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
    }

    /**
     * Page 0 replaces the list, later pages are added, and the next page is asked for until the
     * last. AddressFragment and LocationFragment ask for the same pages, so a page may come twice:
     * users are kept once each by user name, the newest copy winning. A failure (no content) keeps
     * the rows.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendList(PagedList<UserVO> pagedList) {
        if (pagedList.getContent() == null) {
            return;
        }
        AddressFragment.merge(friends, pageIndex == 0, pagedList.getContent());
        friendFooterAdapter.setDatas(friends);
        // With a single total page, 0 < 0 fails and no second request goes out.
        if (pageIndex < pagedList.getTotalPages() - 1) {
            pageIndex++;
            FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendEvent(RequestFriendEvent event) {
        getData();
    }

    @Override
    public void onAdd() {
        // A new dialog each time. The field points at the latest one, which is the one
        // isAddDialogShowing checks.
        addFriendDialog = new AddFriendDialog(getActivity()).setListener(this);
        addFriendDialog.show();
    }

    @Override
    public void onMenu(View view, String id) {
        // Never called: FriendFooterAdapter only calls onAdd.
    }

    @Override
    public void onFriendQuery(String phone, String name) {
        queryPhone = phone;
        queryName = name;
        FriendInterface.isNotFriend(new RequestFriendDto().setOtherUserName(phone));
    }

    /**
     * The gate for both answer handlers. If no dialog was ever opened, or it has been closed,
     * answers are ignored.
     */
    private boolean isAddDialogShowing() {
        return addFriendDialog != null && addFriendDialog.isShowing();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void queryIsFriendResponse(ApiQueryIsFriendResponse response) {
        // An answer that arrives after the dialog closed is dropped, and no follow request goes
        // out.
        if (!isAddDialogShowing()) {
            return;
        }
        if (response.success()) {
            // queryPhone becomes the other user's name on the server and queryName becomes the
            // remark.
            FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(queryPhone).setFriendRemark(queryName));
        } else {
            // The dialog stays open and shows its not-installed hint; no request is sent.
            addFriendDialog.setNotInstallHintShow(true);
        }
    }

    /**
     * The follow request's answer, which HomeFragment hears too: only the tab whose add dialog is
     * showing acts on it.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendResponse(ApiResponse response) {
        if (!isAddDialogShowing()) {
            return;
        }
        // Dismissing on success also closes the gate, so later ApiResponse events stop here.
        if (response.success()) {
            T.showShort(getActivity(), "已发送关注请求");
            addFriendDialog.dismiss();
        } else {
            // The dialog stays open and the server's message is shown.
            T.showShort(getActivity(), response.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
