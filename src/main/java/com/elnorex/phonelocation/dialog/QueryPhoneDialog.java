/*
 * Centered, wrap-content dialog with a friend field and a phone field. Tapping the query view
 * checks the phone text with AppValidationMgr.isInputPhoneSucceed and, if it passes, hands it to
 * QueryListener.onQuery without closing the dialog. In this code, only the close view dismisses
 * it. The listener has to be set through the chained setListener before a valid query is tapped.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;

public class QueryPhoneDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public QueryPhoneDialog setListener(QueryListener queryListener) {
        this.queryListener = queryListener;
        return this;
    }

    private QueryListener queryListener;
    private AppCompatEditText etFriend;
    private AppCompatEditText etPhone;

    public QueryPhoneDialog(@NonNull Context context) {
        // Uses the BottomDialog style, although init places the window at the center.
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        // Outside taps are ignored, but the back key can still cancel because cancelable is left
        // unchanged.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_query_friend);
        Window window = getWindow();
        WindowManager.LayoutParams attrs = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            attrs = window.getAttributes();
        }
        if (attrs != null) {
            attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attrs);
        }
        etFriend = findViewById(R.id.etFriend);
        etPhone = findViewById(R.id.etPhone);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.tv_query).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_query:
                // The raw text is not trimmed, and that same string goes to both the validator and
                // the listener.
                String phone = etPhone.getText().toString();
                if (AppValidationMgr.isInputPhoneSucceed(context, phone)) {
                    queryListener.onQuery(phone);
                }
                break;
        }
    }

    public interface QueryListener {
        void onQuery(String phone);
    }
}
