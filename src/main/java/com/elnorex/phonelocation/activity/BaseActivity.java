/*
 * Provides the common base for the app's screens. onCreate inflates the subclass layout from
 * layoutId, registers the activity with MyApplication, wires the shared toolbar, calls initView,
 * and binds the activity to NoticeManager so that push notices reach the onNotice callbacks. Those
 * callbacks turn friend requests, request results, SOS alerts and safe notices into HintDialog
 * prompts and EventBus posts. Answers to friend requests go out through FriendInterface.
 * Subclasses also get one reusable ProgressDialog and an AlertDialog helper, and onDestroy undoes
 * each registration made in onCreate.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.HelpMeMsg;
import com.elnorex.phonelocation.bean.ISafeMsg;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.PushRequestSosListEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.HintDialog;
import com.elnorex.phonelocation.net.net.ApiRequestFriendResponse;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NoticeManager.NoticeNotify {

    private View ivReturn;
    /**
     * 显示在 Actionbar 上的 标题
     */
    private TextView tvTitle;
    private LinearLayout llTitleRoot;
    protected Activity context;
    /**
     * Each activity's own dialog. It is built on the first call to showProgress, and
     * destroyProgress in onDestroy clears it.
     */
    private ProgressDialog loadingDialog;
    public static long time = System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initToolbar and initView because both look up views with
        // findViewById, so subclasses can use their view fields as soon as super.onCreate returns.
        setContentView(layoutId());
        MyApplication.addActivity(this);
        context = this;
        initToolbar();
        initView();
        // Registers this activity for push notice callbacks; it is paired with unBindNotify in
        // onDestroy.
        NoticeManager.getInstance().bindNotify(this);
    }

    /**
     * 初始化 标题栏 布局
     */
    private void initToolbar() {
        // Each lookup returns null when the subclass layout has no toolbar, so every later use is
        // null-checked; the title shows the app name until a subclass calls setTitle.
        llTitleRoot = findViewById(R.id.llTitleRoot);
        ivReturn = findViewById(R.id.ivReturn);
        tvTitle = findViewById(R.id.toolbar_title);
        if (tvTitle != null) {
            tvTitle.setText(PublicUtil.getAppName());
        }
        if (ivReturn != null) {
            // The return button runs the normal back behaviour until
            // setReturnOnClickListenerCancel removes this listener.
            ivReturn.setOnClickListener(v -> {
                onBackPressed();
            });
        }
        setTitleBold();
    }

    /**
     * Nothing in this class hides the button, so its starting visibility comes from the layout.
     */
    public void showBack() {
        if (ivReturn != null) {
            ivReturn.setVisibility(View.VISIBLE);
        }
    }


    protected void showProgress() {
        // The default call uses an empty title and a loading message, and lets the user cancel
        // with the back key.
        showProgress("", "加载中...", true);
    }

    protected void showProgress(String title, String msg, boolean isCanCancel) {
        if (loadingDialog == null)
            loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(isCanCancel);
        // When the dialog is already up, the new title, message and cancel flag still apply to it,
        // and it is not shown a second time.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    protected void hideProgress() {
        // This only dismisses; the instance is kept for the next showProgress.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    protected void destroyProgress(){
        hideProgress();
        // Dropping the reference after dismissing makes a later showProgress build a fresh dialog,
        // and onDestroy relies on this to leave no dialog window attached to a finished activity.
        loadingDialog = null;
    }

    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void setTitleBold() {
        if (tvTitle != null) {
            PublicUtil.setTextViewBold(tvTitle);
        }
    }


    public void setReturnOnClickListenerCancel() {
        if (ivReturn != null) {
            // The button stays in place, but tapping it no longer calls onBackPressed.
            ivReturn.setOnClickListener(null);
        }
    }

    /**
     * The argument is a resource id handed to setBackgroundResource, not a packed color value.
     */
    public void setTitleRootColor(int titleColor) {
        if (llTitleRoot != null) {
            llTitleRoot.setBackgroundResource(titleColor);
        }
    }

    /**
     * 布局文件ID
     */
    protected abstract int layoutId();

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method is active and some view has focus
            // with a window token; any exception is printed and ignored.
            if (imm.isActive() && this.getCurrentFocus() != null) {
                if (this.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(int titleId) {

        if (tvTitle != null) {
            // Same as setTitle(CharSequence), but the text comes from a string resource id.
            tvTitle.setText(titleId);
        }
    }


    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        // Shorthand that leaves the dialog cancelable.
        showAlertDialog(title, msg, okListener, cancelListener, true);
    }

    /**
     * 提示dialog
     *
     * @param title          标题
     * @param msg            内容
     * @param okListener     确认监听器
     * @param cancelListener 取消监听器
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(cancelable);
        // A button is added only for a non-null listener, so passing two nulls gives a dialog with
        // no buttons.
        if (okListener != null) {
            builder.setPositiveButton("确定", okListener);
        }
        if (cancelListener != null) {
            builder.setNegativeButton("取消", cancelListener);
        }
        builder.create().show();
    }

    @Override
    public void onNoticeArrived(JPushBean jPushBean) {
        // Handles the answer to a request this user sent. ACCEPT first posts RequestFriendEvent so
        // subscribers can reload the friend list, then shows a notice. DENIED only shows a notice,
        // and any other status or a null bean does nothing.
        if (jPushBean != null) {
            if (jPushBean.getRequestStatus() == FriendRequestStatusEnum.ACCEPT) {
                EventBus.getDefault().post(new RequestFriendEvent());
                new HintDialog(context,
                        "关注结果反馈",
                        "你的关注请求已被(" + jPushBean.getOtherUserName() + ")通过",
                        "你可以在关注列表中查询好友位置",
                        "知道了", null).setClickDismiss(true).show();
            } else if (jPushBean.getRequestStatus() == FriendRequestStatusEnum.DENIED) {
                new HintDialog(context,
                        "关注结果反馈",
                        "你的关注请求已被(" + jPushBean.getOtherUserName() + ")拒绝",
                        "你可以重新发起关注，或进行沟通后再关注",
                        "知道了", null).setClickDismiss(true).show();
            }
        }
    }

    @Override
    public void onNoticeRequest(JPushBean jPushBean) {
        if (jPushBean != null) {
            showRequestFriendDialog(jPushBean);
        }
    }

    /**
     * The prompt is not cancelable, so the user must choose agree or disagree. Either choice sends
     * the request id back through FriendInterface with the matching accept flag, while onClear
     * posts a response with code 0 on the bus.
     */
    private void showRequestFriendDialog(JPushBean jPushBean) {
        new HintDialog(context,
                "关注信息请求",
                jPushBean.getUserName() + "正在请求关注你",
                "同意被关注后，对方能看到你的定位和轨迹信息",
                "同意", "不同意")
                .setCancelables(false).setClickDismiss(true).setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onComfirm(HintDialog hintDialog) {
                FriendInterface.processRequestMessage(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(true));
            }

            @Override
            public void onCancel(HintDialog hintDialog) {
                FriendInterface.processRequestMessage(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(false));
            }

            @Override
            public void onClear(HintDialog hintDialog) {
                EventBus.getDefault().post(new ApiRequestFriendResponse().setCode(0));
            }
        }).show();
    }

    @Override
    public void onNoticeSendSos(HelpMeMsg helpMeMsg) {
        // The SOS list event goes out before the dialog, so screens showing that list can refresh
        // even if the user ignores the prompt.
        EventBus.getDefault().post(new PushRequestSosListEvent());
        new HintDialog(context,
                "SOS求助",
                helpMeMsg.getUserName() + "正在向你求助",
                "你的朋友正在向你发送求助信息，请及时联系提供帮助",
                "查看位置", "关闭").setCancelables(false).setClickDismiss(true).setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onComfirm(HintDialog hintDialog) {
                // Opens the screen that shows where the sender is.
                SosLocationFriendActivity.startIntent(context, helpMeMsg.getUserName(), helpMeMsg.getUserName(), helpMeMsg.getUserName(), -1);
            }

            @Override
            public void onCancel(HintDialog hintDialog) {
                hintDialog.dismiss();
            }

            @Override
            public void onClear(HintDialog hintDialog) {
            }
        }).show();
    }

    @Override
    public void onNoticeSafe(ISafeMsg iSafeMsg) {
        // Posted so that subscribers refresh the SOS list when a friend reports being safe.
        EventBus.getDefault().post(new PushRequestSosListEvent());
        new HintDialog(context,
                "SOS提醒",
                iSafeMsg.getUserName() + "已安全",
                "你的朋友已安全", "知道了", null).setClickDismiss(true).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics tracks sessions through paired onResume and onPause calls in each
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses and releases the progress dialog, then undoes the MyApplication and
        // NoticeManager registrations made in onCreate.
        destroyProgress();
        MyApplication.removeActivity(this);
        NoticeManager.getInstance().unBindNotify(this);
    }
}
