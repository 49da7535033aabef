/*
 * A centered dialog, 280dp wide, has a phone input, a message line, and OK and cancel buttons. OK
 * passes the trimmed phone text to the optional listener, and both buttons then dismiss. Every
 * constructor runs init, so the chained text setters work right after construction; empty or null
 * texts keep the layout's labels. The typed number is not checked here, so the listener may
 * receive an empty string.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;

public class FindLocationDialog extends Dialog implements View.OnClickListener {
    private TextView okTextView;
    private TextView cancelTextView;
    private TextView desTextView;
    private Context context;
    /**
     * This is the class's own nested interface, not the View.OnClickListener the class implements.
     */
    private FindLocationDialog.OnClickListener onClickListener;
    /**
     * Read only when OK is tapped.
     */
    private AppCompatEditText etPhone;

    /**
     * Null or empty text keeps the layout's default label.
     */
    public FindLocationDialog setOkButtonText(String okButtonText) {
        if (!TextUtils.isEmpty(okButtonText))
            okTextView.setText(okButtonText);
        return this;
    }

    public FindLocationDialog setDesMessage(String desMessage) {
        if (!TextUtils.isEmpty(desMessage))
            desTextView.setText(desMessage);
        return this;
    }

    public FindLocationDialog setCancelButtonText(String cancelButtonText) {
        if (!TextUtils.isEmpty(cancelButtonText))
            cancelTextView.setText(cancelButtonText);
        return this;
    }

    /**
     * Optional; with null, both buttons only dismiss.
     */
    public FindLocationDialog setOnClickListener(FindLocationDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }


    public FindLocationDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public FindLocationDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * Protected, so only subclasses and the package can use it. It takes the framework's
     * cancelable form instead of a theme.
     */
    protected FindLocationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_find_location);
        //dialog设置显示的位置，去掉边距
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            layoutParams.width = DensityUtil.dp2px(280);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        // The same bt_cancel view gets its listener here and is stored in cancelTextView below.
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        etPhone = findViewById(R.id.etPhone);
        okTextView = findViewById(R.id.bt_ok);
        cancelTextView = findViewById(R.id.bt_cancel);
        desTextView = findViewById(R.id.text1);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                if (onClickListener != null) {
                    // Surrounding spaces are dropped, e.g. " 138 " becomes "138"; a blank field
                    // gives "".
                    onClickListener.onOk(etPhone.getText().toString().trim());
                }
                // Dismisses after the callback, whether or not a listener exists.
                dismiss();
                break;
            case R.id.bt_cancel:
                if (onClickListener != null)
                    onClickListener.onCancel();
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * onOk gets the trimmed phone text; onCancel takes no argument.
     */
    public interface OnClickListener {
        /**
         * 确定定位
         */
        void onOk(String phone);

        void onCancel();
    }
}
