/*
 * A centered dialog with a confirm button and a close button. Confirm dismisses and then reports
 * to the optional listener, passing the dialog itself; close only dismisses. setCancelables lets
 * the caller also block the back key.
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
 * 退出应用的对话框
 */


public class ExitDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvConfirm;
    private ExitDialogListener exitDialogListener;

    public ExitDialog setListener(ExitDialogListener exitDialogListener) {
        this.exitDialogListener = exitDialogListener;
        return this;
    }

    /**
     * Wraps setCancelable so it can be chained; false also stops the back key from closing the
     * dialog.
     */
    public ExitDialog setCancelables(boolean isCancelable) {
        setCancelable(isCancelable);
        return this;
    }

    public ExitDialog(@NonNull Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        // Outside touches never close it, whatever setCancelables gets.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_exit);

        //dialog设置显示的位置，去掉边距
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            layoutParams = window.getAttributes();
        }
        if (layoutParams != null) {
            // Screen width minus 50dp, e.g. 1080px where dp2px(50) is 150 gives 930px.
            layoutParams.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(50);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }

        tvConfirm = findViewById(R.id.tvConfirm);

        tvConfirm.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                // Dismiss comes first, so the listener runs after the dialog has started closing
                // and receives it as an argument.
                dismiss();
                onListenerComfirm();
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * With no listener, confirm only closes the dialog.
     */
    private void onListenerComfirm() {
        if (exitDialogListener != null) {
            exitDialogListener.onComfirm(this);
        }
    }

    public interface ExitDialogListener {
        void onComfirm(ExitDialog exitDialog);
    }
}
