/*
 * Shows one friend's last location and one day's track as text, and offers rename, delete, removal
 * as emergency contact, and map links. The arguments written by startIntent are read in
 * onCreateView, which registers with EventBus and asks for the last location. Location and track
 * answers are filtered by fUserName. Rename, delete and unmark answers are taken only while the
 * flag set by this screen's own click is up, and each handler clears its flag. After a rename,
 * friendList pages through the friend list until it finds this friend's new remark.
 */
package com.elnorex.phonelocation.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.ChangeNameActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.EmergencyContactInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.SelectFriendPopupWindow;
import com.elnorex.phonelocation.dialog.SelectHistoryMenuPopupWindow;
import com.elnorex.phonelocation.dialog.SelectLocationMenuPopupWindow;
import com.elnorex.phonelocation.net.net.ApiFriendDeleteResponse;
import com.elnorex.phonelocation.net.net.ApiFriendMarkEmergencyContactResponse;
import com.elnorex.phonelocation.net.net.ApiLastLocationResponse;
import com.elnorex.phonelocation.net.net.ApiTrackResponse;
import com.elnorex.phonelocation.net.net.ApiUpdateFriendRemarkResponse;
import com.elnorex.phonelocation.net.net.Linq;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.DeleteFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.MarkEmergencyContactDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * One friend's location as text (the map can't be shown): the last reported place and time, or the
 * server's message, and on demand a day's track. Every open location screen hears the same
 * events, so results are taken only for this friend, and answers to actions only by the screen
 * that started them.
 */
public class LocationFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by startIntent and read back in onCreateView; both sides must use these
     * same constants.
     */
    private static final String ARG_PHONE = "phone";
    private static final String ARG_NAME = "name";
    private static final String ARG_FRIEND_USER_NAME = "fUserName";
    private static final String ARG_FRIENDSHIP_ID = "friendshipId";
    /**
     * The history menu's days; the index is daysAgo.
     */
    private static final String[] DAYS = {"今天", "昨天", "前天"};
    /**
     * Shown on screen, sent as the target when deleting, and passed to ChangeNameActivity.
     */
    private String phone;
    /**
     * Replaced by friendList after a rename, so the delete prompt then uses the new remark.
     */
    private String name;
    /**
     * The friend's user name on the server, which the location calls ask about.
     */
    private String fUserName;
    /**
     * -1 hides the cancel-emergency button. Any other value is the id sent when unmarking.
     */
    private long friendshipId;
    private TextView tvName;
    private TextView tvLocation;
    private TextView tvTrack;
    /**
     * Set by lastLocationResponse. It is null before the first successful answer and after any
     * failed one, and openLastLocation refuses while it is null.
     */
    private LocationVO lastLocation;
    /**
     * Each flag is set by this screen's action and cleared by the matching answer, so answers to
     * requests from other open screens are ignored.
     */
    private boolean renaming;
    private boolean deleting;
    private boolean unmarking;
    /**
     * The friend-list page searched for the new remark after a rename; -1 when not searching.
     */
    private int remarkPage = -1;

    /**
     * Builds the fragment with its four arguments. Pass -1 as friendshipId to hide the
     * cancel-emergency button.
     */
    public static LocationFragment startIntent(String phone, String name, String fUserName, long friendshipId) {
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        args.putString(ARG_NAME, name);
        args.putString(ARG_FRIEND_USER_NAME, fUserName);
        args.putLong(ARG_FRIENDSHIP_ID, friendshipId);
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        EventBus.getDefault().register(this);
        // getArguments() must be non-null, so the fragment has to be made through startIntent.
        phone = getArguments().getString(ARG_PHONE);
        name = getArguments().getString(ARG_NAME);
        fUserName = getArguments().getString(ARG_FRIEND_USER_NAME);
        friendshipId = getArguments().getLong(ARG_FRIENDSHIP_ID);
        tvName = view.findViewById(R.id.tvName);
        tvLocation = view.findViewById(R.id.tvLocation);
        tvTrack = view.findViewById(R.id.tvTrack);
        tvName.setText(name);
        ((TextView) view.findViewById(R.id.tvPhone)).setText(phone);
        View tvCancelEmergency = view.findViewById(R.id.tvCancelEmergency);
        tvCancelEmergency.setVisibility(friendshipId != -1 ? View.VISIBLE : View.GONE);
        tvCancelEmergency.setOnClickListener(this);
        view.findViewById(R.id.ivBack).setOnClickListener(this);
        view.findViewById(R.id.tvSwitch).setOnClickListener(this);
        view.findViewById(R.id.ivMenu).setOnClickListener(this);
        view.findViewById(R.id.ivFriend).setOnClickListener(this);
        view.findViewById(R.id.tvChangeName).setOnClickListener(this);
        view.findViewById(R.id.tvDelete).setOnClickListener(this);
        loadLocation();
        return view;
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or this cast throws
     * ClassCastException.
     */
    private OnFragmentInteractionListener listener() {
        return (OnFragmentInteractionListener) getActivity();
    }

    private void loadLocation() {
        // The placeholder stays until an answer for fUserName arrives.
        tvLocation.setText("正在获取位置...");
        LocationInterface.lastLocation(fUserName);
    }

    private void loadTrack(int daysAgo) {
        // daysAgo must be 0, 1 or 2 to index DAYS. Example: loadTrack(1) labels the wait with
        // DAYS[1].
        tvTrack.setText("正在获取" + DAYS[daysAgo] + "的轨迹...");
        LocationInterface.track(fUserName, daysAgo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                listener().onBack();
                break;
            case R.id.tvSwitch:
                listener().onLocationFragmentSwitchover();
                break;
            case R.id.ivMenu:
                showLocationMenu(v);
                break;
            case R.id.ivFriend:
                // The friend popup reloads the location or loads today's track only (daysAgo 0).
                new SelectFriendPopupWindow(getActivity()).setClickView(v).setOnItemClickListener(new SelectFriendPopupWindow.OnItemClickListener() {
                    @Override
                    public void onLocationClick() {
                        loadLocation();
                    }

                    @Override
                    public void onTrackClick() {
                        loadTrack(0);
                    }
                }).show();
                break;
            case R.id.tvChangeName:
                // Set before ChangeNameActivity opens, so updateRemarkResponse knows the saved
                // remark came from this screen.
                renaming = true;
                ChangeNameActivity.startIntent(getActivity(), phone, name);
                break;
            case R.id.tvDelete:
                new AddTipsDialog(getActivity()).setDesMessage("确定删除好友" + name + "吗？").setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        // Set only after the user confirms, so cancelling leaves no delete
                        // pending.
                        deleting = true;
                        // The friend is deleted by phone, not by fUserName.
                        FriendInterface.deleteFriend(new DeleteFriendDto().setOtherUserName(phone));
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                break;
            case R.id.tvCancelEmergency:
                // The flag lets unmarkResponse ignore answers to other screens' mark requests.
                unmarking = true;
                EmergencyContactInterface.friendMarkEmergencyContact(new MarkEmergencyContactDto().setFriendshipId(friendshipId).setEmergencyContact(false));
                break;
            default:
                break;
        }
    }

    private void showLocationMenu(View anchor) {
        new SelectLocationMenuPopupWindow(getActivity()).setClickView(anchor).setOnItemClickListener(new SelectLocationMenuPopupWindow.OnItemClickListener() {
            @Override
            public void onHistoryClick() {
                // The three history items map in order to daysAgo 0, 1 and 2, the same order as
                // the DAYS passed to the popup.
                new SelectHistoryMenuPopupWindow(getActivity(), DAYS).setClickView(anchor).setOnItemClickListener(new SelectHistoryMenuPopupWindow.OnItemClickListener() {
                    @Override
                    public void onToDayClick() {
                        loadTrack(0);
                    }

                    @Override
                    public void onTomorrowClick() {
                        loadTrack(1);
                    }

                    @Override
                    public void onAcquiredClick() {
                        loadTrack(2);
                    }
                }).show();
            }

            @Override
            public void onNaviClick() {
                openLastLocation("geo:");
            }

            @Override
            public void onVistaClick() {
                openLastLocation("google.streetview:cbll=");
            }
        }).show();
    }

    /**
     * Hands the last location to whatever app shows that kind of link (map, street view).
     */
    private void openLastLocation(String uriPrefix) {
        if (lastLocation == null) {
            T.showShort(getActivity(), "还没有对方的位置信息");
            return;
        }
        try {
            // Example: latitude 31.2 and longitude 121.5 with the prefix "geo:" give
            // "geo:31.2,121.5".
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix + lastLocation.getLatitude() + "," + lastLocation.getLongitude())));
        } catch (ActivityNotFoundException e) {
            // When no app handles the link, startActivity throws, and a toast shows instead.
            T.showShort(getActivity(), "没有可以打开的地图应用");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lastLocationResponse(ApiLastLocationResponse response) {
        // Called on fUserName, so a null name in the response simply fails the match; fUserName
        // itself must be non-null.
        if (!fUserName.equals(response.getOtherUserName())) {
            return;
        }
        // A failed answer clears the stored location, so the map links stop working until a later
        // success.
        lastLocation = response.success() ? response.getLocationVO() : null;
        tvLocation.setText(lastLocation == null ? response.getMessage() : "最后位置：" + describe(lastLocation, "yyyy-MM-dd HH:mm"));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void trackResponse(ApiTrackResponse response) {
        if (!fUserName.equals(response.getOtherUserName())) {
            return;
        }
        // Looked up before the success check, so even a failed answer must carry a daysAgo of 0 to
        // 2.
        String day = DAYS[response.getDaysAgo()];
        if (!response.success()) {
            tvTrack.setText(response.getMessage());
        } else if (response.getLocationVOList() == null || response.getLocationVOList().isEmpty()) {
            tvTrack.setText(day + "没有轨迹");
        } else {
            // One line per point, with the time as HH:mm. Example: two points give a header line
            // followed by two lines.
            tvTrack.setText(day + "的轨迹：\n" + Linq.of(response.getLocationVOList()).map(vo -> describe(vo, "HH:mm")).join("\n"));
        }
    }

    private static String describe(LocationVO locationVO, String timePattern) {
        // The VO's time is turned into milliseconds, and TimeUtils formats those with timePattern.
        return TimeUtils.convertTime(locationVO.getTime().getTime(), timePattern)
                + "  纬度 " + locationVO.getLatitude() + "，经度 " + locationVO.getLongitude();
    }

    /**
     * ChangeNameActivity saved a remark (and is about to return 1001 with no data): the new remark
     * is looked up in the friend list, page by page, and the other lists reload.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateRemarkResponse(ApiUpdateFriendRemarkResponse response) {
        // Only a successful save started here counts; a failure leaves renaming set.
        if (renaming && response.success()) {
            renaming = false;
            // Setting remarkPage to 0 switches the search on for friendList.
            remarkPage = 0;
            FriendInterface.friendList(new FriendListDto().setPageIndex(remarkPage));
            EventBus.getDefault().post(new RequestFriendEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendList(PagedList<UserVO> pagedList) {
        // Pages are ignored unless a remark search is running.
        if (remarkPage < 0 || pagedList.getContent() == null) {
            return;
        }
        for (UserVO userVO : pagedList.getContent()) {
            // Matched by server user name, which a rename does not change, unlike the remark.
            if (userVO.getUserName().equals(fUserName)) {
                name = userVO.getFriendRemark();
                tvName.setText(name);
                remarkPage = -1;
                return;
            }
        }
        // Example: with 3 total pages and no match, page 0 moves remarkPage to 1 and page 1 is
        // asked for. After page 2 it becomes -1, and the search ends with name unchanged.
        remarkPage = remarkPage < pagedList.getTotalPages() - 1 ? remarkPage + 1 : -1;
        // After the step remarkPage is either -1 or a page from 1 up, so > 0 means there is
        // another page to ask for.
        if (remarkPage > 0) {
            FriendInterface.friendList(new FriendListDto().setPageIndex(remarkPage));
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteResponse(ApiFriendDeleteResponse response) {
        if (!deleting) {
            return;
        }
        // Cleared before success is checked, so a single answer ends the pending delete either
        // way.
        deleting = false;
        if (response.success()) {
            T.showShort(getActivity(), "已删除好友");
            // The friend lists drop the deleted friend.
            EventBus.getDefault().post(new RequestFriendEvent());
            // The screen closes only after a successful delete.
            listener().onBack();
        } else {
            T.showShort(getActivity(), response.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void unmarkResponse(ApiFriendMarkEmergencyContactResponse response) {
        if (unmarking) {
            unmarking = false;
            // The cancel-emergency button stays visible after success; only the toast reports the
            // result.
            T.showShort(getActivity(), response.success() ? "已取消紧急联系人" : response.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Implemented by the host activity, which listener() casts to this type.
     */
    public interface OnFragmentInteractionListener {
        void onLocationFragmentSwitchover();

        void onBack();
    }
}
