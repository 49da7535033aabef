/*
 * Runs the app's main screen: a top row of three text tabs and a bottom bar of three icon tabs
 * that swap fragments in one shared container, plus a startup queue of pending follow requests.
 * onCreate binds the views, registers with EventBus and starts fetching request pages.
 * requestListEvent appends each page until the last one, then judgeHasDataAndShowDialog shows one
 * dialog per request, and each answer advances the queue and calls it again. setTabSelection,
 * driven by onClick and onResume, hides every created fragment and then adds or shows the chosen
 * one in a single transaction, while currentClick and topCurrentClick remember the shown tab and
 * the last top tab.
 */
package com.elnorex.phonelocation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.SOSActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.dialog.HintDialog;
import com.elnorex.phonelocation.fragment.AddressFragment;
import com.elnorex.phonelocation.fragment.DiscoverFragment;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.fragment.MessageFragment;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private TextView tvFriend, tvHome, tvAddress;
    private LinearLayout llDiscover, llHome, llMessage;
    private ImageView ivDiscover, ivHome, ivMessage;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private HomeFragment homeFragment;
    private FriendFragment friendFragment;
    private DiscoverFragment discoverFragment;
    private MessageFragment messageFragment;
    private AddressFragment addressFragment;
    /**
     * Last chosen top tab label. The bottom home tab reopens it, so it must already be set; the
     * first onResume sets it by selecting "顶部首页".
     */
    private String topCurrentClick;
    /**
     * Resolved label of the tab now shown; setTabSelection ignores a repeat of it, and onResume
     * passes it back in.
     */
    private String currentClick;
    private View llTopTable;
    private View viewFriend;
    /**
     * Zero-based page index of the follow-request list, raised by requestListEvent while more
     * pages remain.
     */
    private int addFriendListPage = 0;
    /**
     * Index into addFriendList of the next request to offer; it only moves forward, so each entry
     * is considered once per activity instance.
     */
    private int requestFriendPosition = 0;
    /**
     * Requests from every fetched page, kept in arrival order.
     */
    private List<JPushBean> addFriendList = new ArrayList<>();
    /**
     * User names already answered in this session; any later entry with one of these names is
     * skipped without a dialog.
     */
    private List<String> containList = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first page request so its reply can reach
        // requestListEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initMenuTable must run first because initView styles tvFriend, tvHome and tvAddress,
        // which are only assigned there.
        initMenuTable();
        initView();
        PhoneLocationJpushManager.registerJpushManager(getApplicationContext());

        requestGetAddFriendList();
        // The stored flag defaults to false; when it is true, SOSActivity is opened on top right
        // after setup.
        boolean isSos = (boolean) SharePreferenceUtils.get("is_sos", false);
        if (isSos) {
            jumpSosActivity();
        }
    }

    private void requestGetAddFriendList() {
        // Sends the current page index; requestListEvent handles the reply and calls this again
        // for the following page.
        FriendInterface.requestGetAddFriendList(new FriendListDto().setPageIndex(addFriendListPage));
    }

    @Override
    protected void initView() {
        PublicUtil.setTextViewBold(tvFriend);
        PublicUtil.setTextViewBold(tvHome);
        PublicUtil.setTextViewBold(tvAddress);

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        // Each TokenEvent only shows this toast telling the user to log out and back in; the
        // screen stays open.
        Toast.makeText(this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(GetRequestAddFriendListEvent requestListEvent) {

        // A null event or a null page list stops paging here, and no dialog queue is started.
        if (requestListEvent != null) {
            List<JPushBean> jPushBeans = requestListEvent.getjPushBeanList();
            if (jPushBeans != null) {
                addFriendList.addAll(jPushBeans);
                // While pages remain the next one is fetched and appended. The last page ends
                // paging and starts the dialog queue over everything collected so far.
                if (addFriendListPage + 1 < requestListEvent.getTotalPage()) {
                    // With three total pages, pages 0 and 1 each come here, and page 2 ends paging
                    // because 2 + 1 < 3 fails.
                    addFriendListPage++;
                    requestGetAddFriendList();
                } else {
                    judgeHasDataAndShowDialog();
                }
            }
        }
    }

    private void judgeHasDataAndShowDialog() {
        // Same as position < size. For example, with three entries and position 3, 2 >= 3 fails
        // and the queue simply stops.
        if (addFriendList.size() - 1 >= requestFriendPosition) {
            JPushBean jPushBean = addFriendList.get(requestFriendPosition);
            // A name already answered is skipped by advancing and recursing, so a run of skipped
            // entries deepens the call stack by one per entry.
            if (containList.contains(jPushBean.getUserName())) {
                requestFriendPosition++;
                judgeHasDataAndShowDialog();
            } else {
                showRequestFriendDialog(jPushBean);
            }
        }

    }

    protected void showRequestFriendDialog(final JPushBean jPushBean) {
        // The dialog cannot be cancelled, so the user must press agree or disagree; its text warns
        // that an accepted follower can see the user's location and track.
        new HintDialog(context, "请求添加关注", jPushBean.getUserName() + "正在请求关注你",
                "同意被关注后，对方能看到你的定位和轨迹信息", "同意", "不同意").setCancelables(false)
                .setClickDismiss(true).setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onComfirm(HintDialog dialog) {
                // The acceptance is sent and the queue advances at once, without waiting for any
                // server reply.
                FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId())
                        .setAccept(true));
                requestFriendPosition++;
                // Recording the name makes later entries from the same user be skipped by
                // judgeHasDataAndShowDialog.
                containList.add(jPushBean.getUserName());
                judgeHasDataAndShowDialog();

            }

            @Override
            public void onCancel(HintDialog dialog) {
                // A refusal is sent the same way, and the refused name is recorded too, so it is
                // not offered again.
                FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId())
                        .setAccept(false));
                requestFriendPosition++;
                containList.add(jPushBean.getUserName());
                judgeHasDataAndShowDialog();
            }

            @Override
            public void onClear(HintDialog dialog) {
            }
        }).show();
    }

    private void jumpSosActivity() {
        Intent intent = new Intent(context, SOSActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first; this switch then maps view ids to tab labels or the
        // settings screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivSetting:
                Intent intent = new Intent(context, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.tvFriend:
                // These labels are the tab keys, and each must match a case in setTabSelection
                // exactly.
                setTabSelection("朋友在哪");
                break;
            case R.id.tvHome:
                setTabSelection("顶部首页");
                break;
            case R.id.tvAddress:
                setTabSelection("手机归属定位");
                break;
            case R.id.llDiscover:
                setTabSelection("发现");
                break;
            case R.id.llHome:
                setTabSelection("底部首页");
                break;
            case R.id.llMessage:
                setTabSelection("消息");
                break;
            default:
                break;
        }
    }

    /**
     * 选择菜单页面
     *
     * @param indexStr 在这里选择需要显示的Fragment界面。
     */
    private void setTabSelection(String indexStr) {
        // A null label or the tab already shown returns before any transaction, so repeated clicks
        // do not rebuild anything.
        if (indexStr == null || indexStr.equals(currentClick)) {
            return;
        }

        // The bottom home tab lights its icon and shows the top bar, then resolves to the last top
        // tab. For example, with 朋友在哪 chosen on top, then 发现, then bottom home, the switch below
        // reopens FriendFragment.
        if (indexStr.equals("底部首页")) {
            setBottomMenuImageViewChoice(indexStr);
            indexStr = topCurrentClick;
        }
        // currentClick holds the resolved top label rather than "底部首页".
        currentClick = indexStr;

        fragmentTransaction = fragmentManager.beginTransaction();
        // Every created fragment is hidden first, so only the one added or shown below stays
        // visible.
        hideFragments(fragmentTransaction);

        // All top tabs share the title "在哪"; the bottom tabs use their own label as the title.
        setTitle(indexStr.equals("顶部首页") || indexStr.equals("底部首页")
                || indexStr.equals("朋友在哪") || indexStr.equals("手机归属定位")
                ? "在哪" : indexStr);
        switch (indexStr) {
            case "顶部首页":
                topCurrentClick = indexStr;
                setTopMenuSelect(indexStr);
                selectHome();
                break;
            case "朋友在哪":
                topCurrentClick = indexStr;
                setTopMenuSelect(indexStr);
                // Each fragment is created and added on its first visit; later visits only show
                // the kept instance.
                if (friendFragment == null) {
                    friendFragment = new FriendFragment();
                    fragmentTransaction.add(R.id.fragment_container, friendFragment);
                } else {
                    fragmentTransaction.show(friendFragment);
                }
                break;
            case "手机归属定位":
                topCurrentClick = indexStr;
                setTopMenuSelect(indexStr);
                if (addressFragment == null) {
                    addressFragment = new AddressFragment();
                    fragmentTransaction.add(R.id.fragment_container, addressFragment);
                } else {
                    fragmentTransaction.show(addressFragment);
                }
                break;
            case "底部首页":
                break;
            case "消息":
                // Selecting a bottom tab also hides the top bar through
                // setBottomMenuImageViewChoice.
                setBottomMenuImageViewChoice(indexStr);
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    fragmentTransaction.add(R.id.fragment_container, messageFragment);
                } else {
                    fragmentTransaction.show(messageFragment);
                }
                break;
            case "发现":
                setBottomMenuImageViewChoice(indexStr);
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    fragmentTransaction.add(R.id.fragment_container, discoverFragment);
                } else {
                    fragmentTransaction.show(discoverFragment);
                }
                break;
        }
        // commitAllowingStateLoss commits even after the activity state is saved, in which case
        // the change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
        hideKeyboard();
    }


    private void setTopMenuSelect(String indexStr) {
        // The selected top label is colored colorPrimary and the other two ad_prefix_white; any
        // other label changes nothing.
        switch (indexStr) {
            case "顶部首页": {
                setTopMenuTextViewSelect(tvHome);
                setTopMenuTextViewDefult(tvFriend);
                setTopMenuTextViewDefult(tvAddress);
                break;
            }
            case "朋友在哪": {
                setTopMenuTextViewSelect(tvFriend);
                setTopMenuTextViewDefult(tvHome);
                setTopMenuTextViewDefult(tvAddress);
                break;
            }
            case "手机归属定位": {
                setTopMenuTextViewSelect(tvAddress);
                setTopMenuTextViewDefult(tvFriend);
                setTopMenuTextViewDefult(tvHome);
                break;
            }
        }
    }

    private void setTopMenuTextViewSelect(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void setTopMenuTextViewDefult(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.ad_prefix_white));
    }

    /**
     * 主页底部菜单栏 图片选中事件
     *
     * @param index
     */
    private void setBottomMenuImageViewChoice(String index) {

        // The top bar is visible only for bottom home; discover and message hide it.
        llTopTable.setVisibility((index.equals("底部首页") ? View.VISIBLE : View.GONE));
        // All three bottom items are reset to default first. The label then maps to 0, 1 or 2 for
        // highlighting, and any other label leaves i at -1, so everything stays default.
        bottomMenuImageViewDetails();
        int i = -1;
        switch (index) {
            case "发现":
                i = 0;
                break;
            case "底部首页":
                i = 1;
                break;
            case "消息":
                i = 2;
                break;
        }

        switch (i) {
            case 0: {
                ivDiscover.setImageResource(R.drawable.ic_menu_discover_checked);
                llDiscover.setBackgroundResource(R.color.black);
                break;
            }
            case 1: {
                ivHome.setImageResource(R.drawable.ic_menu_home_checked);
                llHome.setBackgroundResource(R.color.black);
                break;
            }
            case 2: {
                ivMessage.setImageResource(R.drawable.ic_menu_message_checked);
                llMessage.setBackgroundResource(R.color.black);
                break;
            }
        }

    }

    private void bottomMenuImageViewDetails() {
        ivDiscover.setImageResource(R.drawable.ic_menu_discover_default);
        llDiscover.setBackgroundResource(R.color.colorPrimary);

        ivHome.setImageResource(R.drawable.ic_menu_home_default);
        llHome.setBackgroundResource(R.color.colorPrimary);

        ivMessage.setImageResource(R.drawable.ic_menu_message_default);
        llMessage.setBackgroundResource(R.color.colorPrimary);
    }


    private void selectHome() {
        // HomeFragment follows the same lazy add-then-show pattern as the other tabs.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            fragmentTransaction.add(R.id.fragment_container, homeFragment);
        } else {
            fragmentTransaction.show(homeFragment);
        }
    }

    /**
     * Only fragments created so far are hidden; the rest are still null.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (friendFragment != null) {
            fragmentTransaction.hide(friendFragment);
        }
        if (addressFragment != null) {
            fragmentTransaction.hide(addressFragment);
        }
        if (discoverFragment != null) {
            fragmentTransaction.hide(discoverFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
    }


    /**
     * 初始化菜单栏
     */
    private void initMenuTable() {
        // fragmentManager must be set here, before onResume's first setTabSelection begins a
        // transaction.
        fragmentManager = getSupportFragmentManager();
        llTopTable = findViewById(R.id.llTopTable);
        tvFriend = findViewById(R.id.tvFriend);
        viewFriend = findViewById(R.id.viewFriend);
        tvHome = findViewById(R.id.tvHome);
        tvAddress = findViewById(R.id.tvAddress);
        llDiscover = findViewById(R.id.llDiscover);
        llHome = findViewById(R.id.llHome);
        llMessage = findViewById(R.id.llMessage);
        ivDiscover = findViewById(R.id.ivDiscover);
        ivHome = findViewById(R.id.ivHome);
        ivMessage = findViewById(R.id.ivMessage);
        // The activity itself is the click listener for every tab and the settings icon, and
        // onClick dispatches by view id.
        findViewById(R.id.ivSetting).setOnClickListener(this);
        //onClick 监听
        tvFriend.setOnClickListener(this);
        tvHome.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        llDiscover.setOnClickListener(this);
        llHome.setOnClickListener(this);
        llMessage.setOnClickListener(this);


        CacheUtils.getLoginData().getConfigBoolean("enable_module_friend_list", true);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity; the task moves to the background, so the tab state
        // and request queue are kept.
        Toast.makeText(this, "后台运行", Toast.LENGTH_SHORT).show();
        moveTaskToBack(true);//将mainActivity所在的任务转移到后台
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume opens the top home tab. Later resumes pass currentClick, which equals
        // itself, so setTabSelection returns without changes.
        setTabSelection(currentClick == null ? "顶部首页" : currentClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notification binding and the EventBus subscription are released so no more events reach
        // this destroyed instance.
        NoticeManager.getInstance().unBindNotify(this);
        EventBus.getDefault().unregister(this);
        // The fragment references are dropped along with the activity.
        if (homeFragment != null) {
            homeFragment = null;
        }
        if (friendFragment != null) {
            friendFragment = null;
        }
        if (addressFragment != null) {
            addressFragment = null;
        }
        if (discoverFragment != null) {
            discoverFragment = null;
        }
        if (messageFragment != null) {
            messageFragment = null;
        }
    }
}
