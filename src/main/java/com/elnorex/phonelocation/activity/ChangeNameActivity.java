/*
 * Lets the user edit the name shown for one friend. startIntent passes in the friend's phone and
 * current name, and the screen sends the edited name through FriendInterface.updateRemark. The
 * result comes back as an ApiUpdateFriendRemarkResponse on EventBus, and on success the screen
 * returns result code 1001 to the caller and closes.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.net.net.ApiUpdateFriendRemarkResponse;
import com.elnorex.phonelocation.net.net.common.dto.UpdateFriendRemarkDto;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_NAME="extra_name";
    private static final String EXTRA_PHONE="extra_phone";
    private TextView tvPhone;
    private EditText etName;

    public static void startIntent(Activity mActivity,String phone,String name){
        Intent intent=new Intent(mActivity,ChangeNameActivity.class);
        intent.putExtra(EXTRA_PHONE,phone);
        intent.putExtra(EXTRA_NAME,name);
        // Uses request code 1001, and the caller also receives resultCode 1001 rather than
        // RESULT_OK.
        mActivity.startActivityForResult(intent, 1001);
    }
    @Override
    protected int layoutId() {
        return R.layout.activity_change_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView has already run inside super.onCreate, so tvPhone and etName are ready for the
        // extras below.
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the update response is delivered only
        // while this screen exists.
        EventBus.getDefault().register(this);
        setTitle("修改称呼");
        if (getIntent()!=null){
            String phone = getIntent().getStringExtra(EXTRA_PHONE);
            String name = getIntent().getStringExtra(EXTRA_NAME);
            tvPhone.setText(phone);
            etName.setText(name);
        }
    }

    @Override
    protected void initView() {
        tvPhone = findViewById(R.id.tvPhone);
        etName = findViewById(R.id.etName);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm:
                String name = etName.getText().toString();
                // A name that is empty after trimming is rejected before any request is sent; if
                // it passes, the untrimmed text is what gets sent.
                if (name.trim().equals("")) {
                    T.showShort(context, "请输入称呼");
                    return;
                }
                // The phone text shown on screen serves as the friend's user name in the request.
                FriendInterface.updateRemark(new UpdateFriendRemarkDto().setOtherUserName(tvPhone.getText().toString()).setFriendRemark(name));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestUpdateFriendRemark(ApiUpdateFriendRemarkResponse apiUpdateFriendRemarkResponse) {
        // Code 0 means success; any other code shows the server's message and keeps the screen
        // open for another try.
        if (apiUpdateFriendRemarkResponse.getCode() == 0) {
            T.showShort(context, "修改成功");
            hideKeyboard();
            Intent intent=new Intent();
            setResult(1001,intent);
            finish();
        } else {
            T.showShort(context, apiUpdateFriendRemarkResponse.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
