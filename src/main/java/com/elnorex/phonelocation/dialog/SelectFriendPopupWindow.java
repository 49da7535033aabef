/*
 * Two-item floating menu shown beside an anchor view. Each item first dismisses the popup and then
 * calls onLocationClick or onTrackClick on the listener, if one is set. Every constructor inflates
 * the content in init, and setClickView and setOnItemClickListener return this so they can be
 * chained before show(). show gets its base position from PopupWindowUtil.calculatePopWindowPos
 * and shifts the x offset by 70 pixels.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.help.PopupWindowUtil;

public class SelectFriendPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    private View clickView;
    private SelectFriendPopupWindow.OnItemClickListener onItemClickListener;

    public SelectFriendPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public SelectFriendPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectFriendPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectFriendPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with a null parent, so the root's layout_ attributes are dropped; width and
        // height are set explicitly below.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_firend, null);
        setContentView(contentView);
//获取焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus the popup takes touch and key input before the window beneath it does.
        setFocusable(true);
        setOutsideTouchable(false);
        // A default ColorDrawable has color 0, so the popup gets a non-null background that is
        // fully transparent.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
    }

    public SelectFriendPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    /**
     * 显示浮动菜单
     */

    public void show() {
        // The position is computed before the null check, so calculatePopWindowPos receives
        // clickView even when it is null.
        int[] windowPos = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);

        if (clickView != null) {
            // With RIGHT gravity, x is measured from the window's right edge, so adding 70 moves
            // the popup 70 pixels further left.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT, windowPos[0] + 70, windowPos[1]);
        } else {
            // showAtLocation only takes the window token from the view. Without clickView the
            // activity's window gives it, and the popup goes to the top right corner.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, windowPos[0] + 70, windowPos[1]);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback lets the listener open another popup or dialog without
        // this one still showing.
        dismiss();
        switch (v.getId()) {
            case R.id.menu_item1:
                if (onItemClickListener != null) onItemClickListener.onLocationClick();
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null) onItemClickListener.onTrackClick();
                break;
        }
    }


    //Item监听
    public interface OnItemClickListener {
        void onLocationClick();

        void onTrackClick();
    }
}
