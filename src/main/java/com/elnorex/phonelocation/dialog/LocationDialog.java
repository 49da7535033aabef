/*
 * Shows a fixed-width, non-cancelable dialog where the user either types a phone number or taps
 * one of the saved numbers listed under the input. The saved numbers are one string read through
 * ObjectWriter under PHONE_LIST_FILE_NAME and split on "-". Each non-empty piece becomes a
 * clickable TextView whose tag holds the number. The OK button and those chips both end in
 * clickLocation, which dismisses only when AppValidationMgr.isPhone accepts the number and shows a
 * toast otherwise. Every constructor runs init, so the views are ready as soon as the object is
 * built.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ObjectWriter;
import com.elnorex.phonelocation.util.T;

public class LocationDialog extends Dialog implements View.OnClickListener {
    /**
     * Key of the saved-number string; for example "-111--222" splits into "", "111", "", "222",
     * and the empty pieces are skipped, so two chips are shown.
     */
    public static final String PHONE_LIST_FILE_NAME = "phoneListFileName";
    private AppCompatEditText editText;
    /**
     * Needed for the saved-list read, for the chip TextViews and for the validation toast.
     */
    private Context context;
    private LinearLayout llPhoneContainer;

    public LocationDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    public LocationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    protected LocationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_location);
        editText = findViewById(R.id.etPhone);
        llPhoneContainer = findViewById(R.id.llPhoneContainer);
        // Back key and outside taps do not close the dialog, so only cancel or a valid number
        // dismisses it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = null;
        // attrs stays null when there is no window, so the sizing block below runs only when
        // window is non-null.
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            attrs = window.getAttributes();
        }
        if (attrs != null) {
            attrs.width = DensityUtil.dp2px(280);
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
        findViewById(R.id.bt_cancel).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        // read returns an Object, hence the cast; a null result adds no chips because
        // TextUtils.isEmpty treats null as empty.
        String phoneListString = (String) ObjectWriter.read(context, PHONE_LIST_FILE_NAME);
        if (!TextUtils.isEmpty(phoneListString)) {
            // A single listener instance serves all chips and tells them apart by the view tag.
            PhoneItemClick click = new PhoneItemClick();
            String[] split = phoneListString.split("-");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins, and the padding below, are raw pixels rather than dp.
            layoutParams.setMargins(4, 4, 4, 4);
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    TextView textView = new TextView(context);
                    textView.setText(s);
                    // The tag, not the displayed text, is what PhoneItemClick passes to
                    // clickLocation, so both are set to the same string.
                    textView.setTag(s);
                    textView.setOnClickListener(click);
                    textView.setPadding(6, 2, 6, 2);
                    textView.setLayoutParams(layoutParams);
                    textView.setBackgroundResource(R.drawable.setting_login_selector);
                    llPhoneContainer.addView(textView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                // Trimmed so that leading or trailing spaces in the input do not fail validation.
                clickLocation(editText.getText().toString().trim());
                break;
            case R.id.bt_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Shared by the OK button and the chips: an invalid number keeps the dialog open with a toast,
     * and a valid one only dismisses it.
     */
    private void clickLocation(String phone) {
        if (!AppValidationMgr.isPhone(phone)) {
            T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
        } else {
            dismiss();
        }
    }

    //判断手机号码是否存在
    private boolean checkUserNameExist(String phoneNum) {
        return ObjectWriter.read(context, phoneNum) != null;
    }

    /**
     * Non-static inner class, so it can call the outer dialog's clickLocation with the tapped
     * chip's tag.
     */
    public class PhoneItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickLocation((String) v.getTag());
        }
    }
}
