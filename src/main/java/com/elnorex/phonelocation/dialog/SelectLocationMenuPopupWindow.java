/*
 * Three-item floating menu with fixed labels from its layout, shown beside an anchor view. Tapping
 * an item dismisses the popup and then calls onHistoryClick, onNaviClick or onVistaClick on the
 * listener, if one is set. Every constructor inflates the content in init. setClickView and
 * setOnItemClickListener return this so they can be chained before show(), which places the popup
 * at the PopupWindowUtil position shifted by 50 pixels.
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

public class SelectLocationMenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    private View clickView;
    private SelectLocationMenuPopupWindow.OnItemClickListener onItemClickListener;

    public SelectLocationMenuPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }


    public SelectLocationMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SelectLocationMenuPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SelectLocationMenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The null parent drops the root's layout_ attributes, which is why WRAP_CONTENT is set on
        // the popup itself below.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_location_menu, null);
        setContentView(contentView);
//获取焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // A transparent ColorDrawable gives the popup a non-null background without a visible
        // frame.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(this);
    }

    public SelectLocationMenuPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    /**
     * 显示浮动菜单
     */

    public void show() {
        // The position comes from calculatePopWindowPos even when no anchor was set.
        int[] windowPos = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);

        if (clickView != null) {
            // With TOP and RIGHT gravity, x counts from the right edge, so +50 shifts the popup 50
            // pixels toward the left.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT, windowPos[0] + 50, windowPos[1]);
        } else {
            // The decor view only supplies a window token; this branch needs context to be an
            // Activity.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, windowPos[0] + 50, windowPos[1]);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback frees the screen for whatever the listener opens next.
        dismiss();
        switch (v.getId()) {
            case R.id.menu_item1:
                if (onItemClickListener != null) onItemClickListener.onHistoryClick();
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null) onItemClickListener.onNaviClick();
                break;
            case R.id.menu_item3:
                if (onItemClickListener != null)
                    onItemClickListener.onVistaClick();
                break;
        }
    }


    //Item监听
    public interface OnItemClickListener {
        void onHistoryClick();

        void onNaviClick();

        void onVistaClick();
    }
}
