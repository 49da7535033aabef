/*
 * Shows the follow requests sent to this user (first page only) and the SOS messages sent to them,
 * in two lists. onCreateView registers on the event bus, builds both lists and asks for their data
 * through FriendInterface and SosInterface. The replies come back as events on the main thread and
 * fill the adapters. A request answered, a pushed SOS or a new follow request starts the same two
 * fetches again. onDestroyView removes the registration made in onCreateView.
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
import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.SosInterface;
import com.elnorex.phonelocation.activity.SosLocationFriendActivity;
import com.elnorex.phonelocation.adapter.FriendRequestMessageAdapter;
import com.elnorex.phonelocation.adapter.SosMessageAdapter;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.MessageGetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.PushRequestSosListEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.bean.eventbus.SosListEvent;
import com.elnorex.phonelocation.net.net.ApiRequestFriendResponse;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.SosInfoVO;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * The message tab: follow requests to you (first page) and the SOS messages sent to you. A
 * pending request is answered in the same dialog as the push notice; a pending SOS opens the
 * sender's location.
 */
public class MessageFragment extends Fragment implements FriendRequestMessageAdapter.MessageAdapterListener, SosMessageAdapter.SosMessageAdapterListener {
    /**
     * Holds the follow requests shown in rvRequest; each list event replaces its rows.
     */
    private FriendRequestMessageAdapter friendRequestMessageAdapter;
    /**
     * Holds the SOS messages shown in rvSos; each SOS list event replaces its rows.
     */
    private SosMessageAdapter sosMessageAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Registering before getData lets the list events for this first fetch find a subscriber.
        EventBus.getDefault().register(this);
        RecyclerView rvRequest = view.findViewById(R.id.rvRequest);
        RecyclerView rvSos = view.findViewById(R.id.rvSos);
        // Both adapters must exist before getData, because the event handlers call setDatas on
        // them without a null check.
        friendRequestMessageAdapter = new FriendRequestMessageAdapter(getActivity(), this);
        sosMessageAdapter = new SosMessageAdapter(getActivity(), this);
        rvRequest.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRequest.setAdapter(friendRequestMessageAdapter);
        rvSos.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSos.setAdapter(sosMessageAdapter);
        // Asks for both lists at once; each list fills in when its own event arrives, so one can
        // show before the other.
        getData();
        return view;
    }

    private void getData() {
        // Page index 0 is the first page; no other pages are asked for here.
        FriendInterface.messageRequestGetAddFriendList(new FriendListDto().setPageIndex(0));
        SosInterface.sosList();
    }

    /**
     * A failed request gives an event with a null list, which shows no rows.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(MessageGetRequestAddFriendListEvent event) {
        friendRequestMessageAdapter.setDatas(event.getjPushBeanList());
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void sosListEvent(SosListEvent event) {
        // The whole SOS list replaces the old one; no rows are merged.
        sosMessageAdapter.setDatas(event.getSosInfoVOList());
    }

    /**
     * A request was answered (or its dialog closed): both lists reload, whatever the outcome.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendResponse(ApiRequestFriendResponse response) {
        // A failed reply, including code -1 from a request that never reached the server, shows
        // its message as a toast.
        if (!response.success()) {
            T.showShort(getActivity(), response.getMessage());
        }
        // Reloads even after a failure, so the rows show the server's current state rather than
        // what was on screen.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void pushRequestSosListEvent(PushRequestSosListEvent event) {
        // A pushed SOS can add a row to either list, so both are fetched again.
        getData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendEvent(RequestFriendEvent event) {
        // A new follow request reloads both lists, like the other triggers.
        getData();
    }

    /**
     * Hands the tapped request to the host activity, which must be a BaseActivity or the cast
     * throws.
     */
    @Override
    public void onRequest(JPushBean jPushBean) {
        ((BaseActivity) getActivity()).onNoticeRequest(jPushBean);
    }

    @Override
    public void onSosMessageClick(SosInfoVO sosInfoVO) {
        // The sender's user name stands for phone, name and friend user name, as in the push
        // notice's dialog.
        SosLocationFriendActivity.startIntent(getActivity(), sosInfoVO.getUserName(), sosInfoVO.getUserName(), sosInfoVO.getUserName(), -1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each created view has one registration
        // and no events reach the fragment once its view is gone.
        EventBus.getDefault().unregister(this);
    }
}
