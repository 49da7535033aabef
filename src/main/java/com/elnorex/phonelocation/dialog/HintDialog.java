/*
 * A centered general prompt shows a title, content, a hint, a confirm button, an optional cancel
 * button and a close control. All texts are fixed at construction; a null cancel text hides both
 * the cancel button and its spacer. Confirm and cancel dismiss only while isClickDismiss is true,
 * so a caller can keep the dialog open and close it later through the dialog passed to each
 * callback. Close always dismisses and reports onClear. All three callbacks go to an optional
 * HintDialogListener.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ScreenUtils;

/**
 * 提示应用的对话框
 */


public class HintDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvHint;
    private TextView tvConfirm;
    private TextView tvCancel;

    /**
     * Defaults to true, so confirm and cancel close the dialog unless setClickDismiss turns that
     * off.
     */
    private boolean isClickDismiss = true;

    private HintDialogListener hintDialogListener;

    public HintDialog setListener(HintDialogListener hintDialogListener) {
        this.hintDialogListener = hintDialogListener;
        return this;
    }

    /**
     * With false, confirm and cancel leave the dialog showing, and the listener must call dismiss
     * on the dialog it receives.
     */
    public HintDialog setClickDismiss(boolean isClickDismiss) {
        this.isClickDismiss = isClickDismiss;
        return this;
    }

    /**
     * Wraps setCancelable so it can be chained; false also stops the back key.
     */
    public HintDialog setCancelables(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    /**
     * title, content, hint and confirm go straight to setText; only cancel has a null meaning.
     */
    public HintDialog(@NonNull Context context, String title, String content, String hint,
                      String confirm, String cancel) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init(title, content, hint, confirm, cancel);
    }

    /**
     * The gap between the two buttons, shown only together with the cancel button.
     */
    private View buttonSpace;

    private void init(String title, String content, String hint, String confirm, String cancel) {
        // Outside touches never close the dialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_hint);

        //dialog设置显示的位置，去掉边距
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            // Screen width minus 20dp, e.g. 1080px where dp2px(20) is 60 gives 1020px.
            layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvHint = findViewById(R.id.tvHint);

        tvConfirm = findViewById(R.id.tvConfirm);
        buttonSpace = findViewById(R.id.buttonSpace);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvHint.setText(hint);

        tvConfirm.setText(confirm);
        // A hidden cancel button gets "" instead of null.
        tvCancel.setText(cancel != null ? cancel : "");
        tvCancel.setVisibility(cancel != null ? View.VISIBLE : View.GONE);
        // Hiding the spacer with the button leaves confirm without an empty gap beside it.
        buttonSpace.setVisibility(cancel != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                // When dismissal is on, it happens before the callback.
                if (isClickDismiss) {
                    dismiss();
                }
                onListenerComfirm();
                break;
            // Close ignores isClickDismiss and reports through onClear, not onCancel.
            case R.id.close:
                dismiss();
                onListenerClear();
                break;
            case R.id.tvCancel:
                if (isClickDismiss) {
                    dismiss();
                }
                onListenerCancel();
                break;
            default:
                break;
        }
    }

    /**
     * With no listener, the button's effect is only the dismissal above.
     */
    private void onListenerComfirm() {
        if (hintDialogListener != null) {
            hintDialogListener.onComfirm(this);
        }
    }

    private void onListenerCancel() {
        if (hintDialogListener != null) {
            hintDialogListener.onCancel(this);
        }
    }

    private void onListenerClear() {
        if (hintDialogListener != null) {
            hintDialogListener.onClear(this);
        }
    }

    public interface HintDialogListener {
        void onComfirm(HintDialog hintDialog);

        void onCancel(HintDialog hintDialog);

        void onClear(HintDialog hintDialog);
    }

    /**
     * Empty implementations, so callers override only the callbacks they need. As a non-static
     * inner class, it needs an enclosing HintDialog instance, as in dialog.new RealizeListener().
     */
    public class RealizeListener implements HintDialogListener {
        @Override
        public void onComfirm(HintDialog hintDialog) {

        }

        @Override
        public void onCancel(HintDialog hintDialog) {

        }

        @Override
        public void onClear(HintDialog hintDialog) {

        }
    }
}
