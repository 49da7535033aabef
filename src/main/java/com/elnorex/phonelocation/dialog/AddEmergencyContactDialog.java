/*
 * A tall bottom dialog lists friends through AddEmergencyContactDialogAdapter and lets the user
 * tick those who are not already emergency contacts. The ticked users go to the listener only when
 * their count fits the free slots, of at most three in total. The caller supplies the friend list,
 * the current contacts (sosList) and the activity that receives load-more events. Further pages
 * come back through setDatas, which replaces the list, or setAddAllDatas, which appends to it.
 * Tick state is kept on each UserVO, so getCheck reads it back from the adapter's data rather than
 * from the views.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.EmergencyContactActivity;
import com.elnorex.phonelocation.adapter.AddEmergencyContactDialogAdapter;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加紧急联系人，选择好友
 */


public class AddEmergencyContactDialog extends Dialog
        implements View.OnClickListener, AddEmergencyContactDialogAdapter.EmergencyContactListener {
    private Context context;
    private EmergencyContactActivity emergencyContactActivity;
    private RecyclerView recycler;
    private SmartRefreshLayout swipeToLoadLayout;
    private List<UserVO> friendList;
    private List<UserVO> sosList;
    private AddEmergencyContactDialogAdapter addEmergencyContactDialogAdapter;
    /**
     * Whether more pages can be loaded; fixed at construction and applied again on every data
     * update.
     */
    private boolean isLoadMore;
    /**
     * Free slots left, computed once here, so later changes to sosList do not update it.
     */
    private int canAddEmergencyContactSize;

    private AddListener addListener;

    public AddEmergencyContactDialog setListener(AddListener addListener) {
        this.addListener = addListener;
        return this;
    }

    public AddEmergencyContactDialog(@NonNull Context context,
                                     EmergencyContactActivity emergencyContactActivity,
                                     List<UserVO> friendList, boolean isLoadMore, List<UserVO> sosList) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.emergencyContactActivity = emergencyContactActivity;
        this.friendList = friendList;
        this.isLoadMore = isLoadMore;
        this.sosList = sosList;
        int maxEmergencyContactSize = 3;
        // sosList must be non-null. For example, two existing contacts leave 3 − 2 = 1 slot.
        canAddEmergencyContactSize = maxEmergencyContactSize - sosList.size();
        init();
    }

    /**
     * Replaces the list reference, refreshes the adapter and ends any pending load-more animation.
     * init calls this, so the adapter must already exist.
     */
    public void setDatas(List<UserVO> datas) {
        this.friendList = datas;
        addEmergencyContactDialogAdapter.setDatas(friendList);
        swipeToLoadLayout.setEnableLoadMore(isLoadMore);
        swipeToLoadLayout.finishLoadMore();
    }

    /**
     * Appends in place, so friendList must be a mutable list; addAll on an unmodifiable list
     * throws.
     */
    public void setAddAllDatas(List<UserVO> datas) {
        friendList.addAll(datas);
        addEmergencyContactDialogAdapter.setDatas(friendList);
        swipeToLoadLayout.setEnableLoadMore(isLoadMore);
        swipeToLoadLayout.finishLoadMore();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_emergency_contact);

        //dialog设置显示的位置，去掉边距
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            // Leaves 150dp of the screen height uncovered, e.g. a 2000px screen where dp2px(150)
            // is 450 gives 1550px.
            layoutParams.height = ScreenUtils.getScreenHeight(context) - DensityUtil.dp2px(150);
            window.setAttributes(layoutParams);
        }

        recycler = findViewById(R.id.recycler);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);

        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        // The dialog is the adapter's EmergencyContactListener, so row taps land in onCheck.
        addEmergencyContactDialogAdapter = new AddEmergencyContactDialogAdapter(context, this);
        recycler.setAdapter(addEmergencyContactDialogAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // Only pull-up loading is used; pull-down refresh is off.
        swipeToLoadLayout.setEnableRefresh(false);
        // Load-more events go to the activity, which must implement SmartRefreshLayout's load-more
        // listener.
        swipeToLoadLayout.setOnLoadMoreListener(emergencyContactActivity);

        // Fills the adapter with the constructor's list and applies isLoadMore.
        setDatas(friendList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                List<UserVO> checkUser = getCheck();
                // There are three outcomes: nothing ticked, more ticked than free slots, or
                // accepted. With two existing contacts there is one slot, so ticking two shows the
                // limit message with 已有2人.
                if (checkUser.size() == 0) {
                    T.showShort(context, "请选择关注的人");
                } else if (checkUser.size() > canAddEmergencyContactSize) {
                    T.showShort(context, "紧急联系人不能超过3人，已有" + sosList.size() + "人");
                } else {
                    // The dialog stays open after the hand-over; addListener must have been set.
                    addListener.getDatas(checkUser);
                }
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the entries whose check flag is set, in the adapter's data order.
     */
    private List<UserVO> getCheck() {
        List<UserVO> checkUser = new ArrayList<>();
        for (UserVO userVO : addEmergencyContactDialogAdapter.getDatas()) {
            if (userVO.isCheck()) {
                checkUser.add(userVO);
            }
        }
        return checkUser;
    }

    /**
     * Compares user names with equals, so each contact's name must be non-null. The scan stops at
     * the first match.
     */
    private boolean isEmergencyContact(UserVO userVO) {
        boolean isEmergency = false;
        for (UserVO sosUser : sosList) {
            if (sosUser.getUserName().equals(userVO.getUserName())) {
                isEmergency = true;
                break;
            }
        }
        return isEmergency;
    }

    @Override
    public void onCheck(int position, boolean isCheck) {
        UserVO userVO = friendList.get(position);
        if (isEmergencyContact(userVO)) {
            T.showShort(context, "该好友已是紧急联系人");
        } else {
            userVO.setCheck(!isCheck);
            setDatas(friendList);
        }
    }

    public interface AddListener {
        void getDatas(List<UserVO> checkUsers);
    }
}
