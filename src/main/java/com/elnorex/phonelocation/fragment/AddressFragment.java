/*
 * Builds the phone tab's friend list from every page the server has, and offers a number query and
 * the recent queries. onCreateView registers with EventBus and asks for page 0. Each PagedList
 * answer is merged into friends and handed to FriendAdapter, and the next page is requested until
 * the last one. A RequestFriendEvent restarts the paging at page 0. A queried number is added to
 * the stored '-'-joined string before LocationActivity opens with it.
 */
package com.elnorex.phonelocation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.LocationDialog;
import com.elnorex.phonelocation.dialog.QueryPhoneDialog;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.ObjectWriter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone tab: the friends list, a query of any number's location (the number is kept for
 * "最近查询") and the recently queried numbers.
 */
public class AddressFragment extends Fragment implements View.OnClickListener, QueryPhoneDialog.QueryListener {
    private FriendAdapter friendAdapter;
    private QueryPhoneDialog queryPhoneDialog;
    /**
     * One list object for the life of the fragment. merge changes it in place, and that same
     * object goes to setDatas after each page.
     */
    private final List<UserVO> friends = new ArrayList<>();
    /**
     * The page last asked for. An answer is taken to be this page, so the answer for pageIndex 0
     * clears the list first.
     */
    private int pageIndex;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        // Registered here and unregistered in onDestroyView, so answers posted while the view is
        // gone are not delivered.
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        friendAdapter = new FriendAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(friendAdapter);
        view.findViewById(R.id.tvQuery).setOnClickListener(this);
        view.findViewById(R.id.tvRecent).setOnClickListener(this);
        getData();
        return view;
    }

    private void getData() {
        pageIndex = 0;
        FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
    }

    /**
     * Pages as in FriendFragment, which hears the same ones.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendList(PagedList<UserVO> pagedList) {
        // A failed request has no content: the rows stay as they are, and no further page is asked
        // for.
        if (pagedList.getContent() == null) {
            return;
        }
        merge(friends, pageIndex == 0, pagedList.getContent());
        friendAdapter.setDatas(friends);
        // Example: with 3 total pages, the answers at pageIndex 0 and 1 ask for pages 1 and 2, and
        // at 2 the test 2 < 2 fails, so paging ends. With 0 total pages, 0 < -1 fails at once.
        if (pageIndex < pagedList.getTotalPages() - 1) {
            pageIndex++;
            FriendInterface.friendList(new FriendListDto().setPageIndex(pageIndex));
        }
    }

    /**
     * Puts a page into friends (emptied first when replace is set): a user already there is
     * replaced in place, a new one is added at the end.
     */
    static void merge(List<UserVO> friends, boolean replace, List<UserVO> page) {
        // With replace false, a page that repeats users updates their rows and adds none.
        if (replace) {
            friends.clear();
        }
        for (UserVO userVO : page) {
            int i = 0;
            // A linear search by user name. Entries already in friends must have a non-null user
            // name, or equals throws. Example: friends [a, b] and page [b', c] give [a, b', c].
            while (i < friends.size() && !friends.get(i).getUserName().equals(userVO.getUserName())) {
                i++;
            }
            if (i < friends.size()) {
                friends.set(i, userVO);
            } else {
                friends.add(userVO);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriendEvent(RequestFriendEvent event) {
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvQuery:
                // Kept in a field so onQuery can dismiss this dialog once a number is chosen.
                queryPhoneDialog = new QueryPhoneDialog(getActivity()).setListener(this);
                queryPhoneDialog.show();
                break;
            case R.id.tvRecent:
                new LocationDialog(getActivity()).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onQuery(String phone) {
        // Saved before LocationActivity opens, so the number is on file even if that screen fails.
        savePhone(phone);
        queryPhoneDialog.dismiss();
        LocationActivity.startIntent(getActivity(), phone, phone);
    }

    /**
     * Adds the number to the ones LocationDialog offers: one String of numbers joined with "-",
     * each number once.
     */
    private void savePhone(String phone) {
        // The cast holds because this file only ever gets the single joined String written below.
        String phones = (String) ObjectWriter.read(getActivity(), LocationDialog.PHONE_LIST_FILE_NAME);
        if (TextUtils.isEmpty(phones)) {
            phones = phone;
        } else if (!Arrays.asList(phones.split("-")).contains(phone)) {
            phones = phones + "-" + phone;
        }
        ObjectWriter.write(getActivity(), LocationDialog.PHONE_LIST_FILE_NAME, phones);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView. Without it the destroyed view would go on
        // getting events.
        EventBus.getDefault().unregister(this);
    }
}
