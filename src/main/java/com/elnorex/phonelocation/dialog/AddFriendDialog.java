/*
 * A centered dialog, 320dp wide, reads a friend's phone and name. Once AppValidationMgr accepts
 * the phone, it passes both to the listener's onFriendQuery, and the close button only dismisses.
 * The constructor builds the views at once. setListener must supply a listener before the add
 * button is tapped, since onClick calls it directly. The caller can toggle the not-installed hint,
 * and every add attempt hides it.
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

/**
 * 添加好友的对话框
 */


public class AddFriendDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private AppCompatEditText etName;
    private AppCompatEditText etPhone;
    private View tvNotInstall;
    /**
     * Set through setListener and called directly from onClick.
     */
    private AddListener queryListener;

    public AddFriendDialog setListener(AddListener addListener) {
        queryListener = addListener;
        return this;
    }

    public AddFriendDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    /**
     * INVISIBLE keeps the hint's space so the dialog height stays fixed; the null check skips
     * layouts without the view.
     */
    public void setNotInstallHintShow(boolean isShow) {
        if (tvNotInstall != null) {
            tvNotInstall.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void init() {
        // Outside touches do not close the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_friend);

        //dialog设置显示的位置，去掉边距
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            // Fixed 320dp width whatever the screen size; the height follows the content.
            layoutParams.width = DensityUtil.dp2px(320);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        tvNotInstall = findViewById(R.id.tvNotInstall);

        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                // Clears any hint shown earlier before each new attempt.
                setNotInstallHintShow(false);
                String friendPhone = etPhone.getText().toString();
                if (AppValidationMgr.isInputPhoneSucceed(context, friendPhone)) {
                    // Only the phone is checked; the name is passed as typed, even if empty.
                    queryListener.onFriendQuery(friendPhone, etName.getText().toString());
                }
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface AddListener {
        void onFriendQuery(String phone, String name);
    }
}
