/*
 * A centered confirm dialog, 280dp wide, shows a message with an OK and a cancel button, and
 * chained setters can replace all three texts. Either button first calls the optional listener and
 * then dismisses, so both buttons always close the dialog. All three constructors run init, so the
 * setters work right after construction. The setters need the views that init finds.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;

public class AddTipsDialog extends Dialog implements View.OnClickListener {
    /**
     * Package-visible views, filled in init and changed by the setters.
     */
    TextView okTextView;
    TextView cancelTextView;
    TextView desTextView;
    private Context context;
    private OnClickListener onClickListener;

    /**
     * Null or empty text keeps the label from the layout.
     */
    public AddTipsDialog setOkButtonText(String okButtonText) {
        if (!TextUtils.isEmpty(okButtonText))
            okTextView.setText(okButtonText);
        return this;
    }

    public AddTipsDialog setDesMessage(String desMessage) {
        if (!TextUtils.isEmpty(desMessage))
            desTextView.setText(desMessage);
        return this;
    }

    public AddTipsDialog setCancelButtonText(String cancelButtonText) {
        if (!TextUtils.isEmpty(cancelButtonText))
            cancelTextView.setText(cancelButtonText);
        return this;
    }

    /**
     * Optional; with null, both buttons only dismiss.
     */
    public AddTipsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }


    /**
     * The default constructor uses myDialogTheme.
     */
    public AddTipsDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public AddTipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * Protected, so only subclasses and the package can use it. It takes the framework's
     * cancelable-plus-listener form instead of a theme.
     */
    protected AddTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_add_tips);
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

        okTextView = findViewById(R.id.bt_ok);
        cancelTextView = findViewById(R.id.bt_cancel);
        desTextView = findViewById(R.id.text1);
        okTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons are registered, so no other ids arrive here.
        switch (v.getId()) {
            case R.id.bt_ok:
                // The listener runs before dismiss, so it sees the dialog still showing.
                if (onClickListener != null)
                    onClickListener.onOk();
                dismiss();
                break;
            case R.id.bt_cancel:
                if (onClickListener != null)
                    onClickListener.onCancel();
                dismiss();
                break;
        }
    }

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }
}
