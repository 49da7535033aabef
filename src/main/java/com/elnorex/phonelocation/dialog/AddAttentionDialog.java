/*
 * A bottom-anchored dialog collects a phone number and a required remark, then hands them to the
 * caller's AddListener; a second button asks the listener to share instead. The constructor runs
 * init at once, so the views exist as soon as the object is built. onClick calls the listener
 * directly, so setListener must supply one before the add or send button is tapped. The caller can
 * show or hide the not-installed hint, and each add attempt hides it again.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.T;

/**
 * 添加关注的对话框
 */


public class AddAttentionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private AppCompatEditText etName;
    private AppCompatEditText etPhone;
    private View tvNotInstall;
    private View tvSend;
    private AddListener addListener;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AddAttentionDialog setListener(AddListener addListener) {
        this.addListener = addListener;
        return this;
    }

    public AddAttentionDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    /**
     * INVISIBLE rather than GONE keeps the hint's space, so the dialog height does not change when
     * it toggles. The null check skips the change if the layout has no such view.
     */
    public void setNotInstallHintShow(boolean isShow) {
        if (tvNotInstall != null) {
            tvNotInstall.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void init() {
        // Touches outside the dialog do not close it; the close button does.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_attention);

        //dialog设置显示的位置，去掉边距
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        // Without a window, layoutParams stays null and the sizing block below is skipped.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            // Full screen width minus 20dp, e.g. a 1080px screen where dp2px(20) is 60 gives
            // 1020px.
            layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Changes to the params object only take effect once written back to the window.
            window.setAttributes(layoutParams);
        }

        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        tvNotInstall = findViewById(R.id.tvNotInstall);
        tvSend = findViewById(R.id.tvSend);

        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        // The send view routes to onShare rather than the add path.
        tvSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Any hint the caller showed earlier is cleared before each new attempt.
                setNotInstallHintShow(false);
                String friendPhone = etPhone.getText().toString();
                String name = etName.getText().toString();
                // Nothing is passed on when AppValidationMgr rejects the phone.
                if (AppValidationMgr.isInputPhoneSucceed(context, friendPhone)) {
                    // A remark of only spaces counts as empty and stops the add. An accepted
                    // remark is passed on untrimmed, read again from the field.
                    if (name.trim().equals("")) {
                        T.showShort(context, "请输入备注");
                    } else {
                        addListener.onAddAttention(friendPhone, etName.getText().toString());
                    }
                }
                break;
            case R.id.tvSend:
                addListener.onShare();
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Host callbacks: one for a validated phone and remark pair, one for the share button.
     */
    public interface AddListener {
        void onAddAttention(String phone, String name);

        void onShare();
    }
}
