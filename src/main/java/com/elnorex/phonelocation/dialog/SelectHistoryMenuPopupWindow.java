/*
 * Three-item floating menu whose labels come from a caller-supplied array. Tapping an item
 * dismisses the popup and then calls onToDayClick, onTomorrowClick or onAcquiredClick on the
 * listener, if one is set. Construction, chaining and positioning follow the same steps as the
 * other menu popups, with an x offset of 50 pixels from the right edge.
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
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.help.PopupWindowUtil;

public class SelectHistoryMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView tvItem3;
    private TextView tvItem1;
    private TextView tvItem2;
    private View contentView;
    private Context context;
    private View clickView;
    private SelectHistoryMenuPopupWindow.OnItemClickListener onItemClickListener;

    public SelectHistoryMenuPopupWindow setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }


    /**
     * content must hold at least three strings: indexes 0, 1 and 2 label items one to three, later
     * entries are ignored, and a shorter array throws ArrayIndexOutOfBoundsException in init.
     */
    public SelectHistoryMenuPopupWindow(Context context, String[] content) {
        super(context);
        this.context = context;
        init(content);
    }

    public SelectHistoryMenuPopupWindow(Context context, AttributeSet attrs, String[] content) {
        super(context, attrs);
        this.context = context;
        init(content);
    }

    public SelectHistoryMenuPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, String[] content) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(content);
    }

    private void init(String[] content) {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_history_menu, null);
        setContentView(contentView);
//获取焦点
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        // The default ColorDrawable is transparent, so the background adds no visible frame.
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.menu_item1).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(this);

        // The labels are separate TextViews inside the clickable menu_itemN containers, so
        // tvItemN's text pairs with menu_itemN's callback.
        tvItem1 = contentView.findViewById(R.id.tvItem1);
        tvItem2 = contentView.findViewById(R.id.tvItem2);
        tvItem3 = contentView.findViewById(R.id.tvItem3);
        tvItem1.setText(content[0]);
        tvItem2.setText(content[1]);
        tvItem3.setText(content[2]);
    }

    public SelectHistoryMenuPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    /**
     * 显示浮动菜单
     */

    public void show() {
        // Called before the null check, so clickView may be passed as null here.
        int[] windowPos = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);

        if (clickView != null) {
            // x counts from the right edge because of RIGHT gravity, so +50 moves the popup 50
            // pixels left of the computed spot.
            showAtLocation(clickView, Gravity.TOP | Gravity.RIGHT, windowPos[0] + 50, windowPos[1]);
        } else {
            // Without an anchor, context must be an Activity, or this cast throws
            // ClassCastException; the decor view only provides the window token.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, windowPos[0] + 50, windowPos[1]);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup closes before any callback, whichever item was tapped.
        dismiss();
        switch (v.getId()) {
            case R.id.menu_item1:
                if (onItemClickListener != null)
                    onItemClickListener.onToDayClick();
                break;
            case R.id.menu_item2:
                if (onItemClickListener != null)
                    onItemClickListener.onTomorrowClick();
                break;
            case R.id.menu_item3:
                if (onItemClickListener != null)
                    onItemClickListener.onAcquiredClick();
                break;
        }
    }


    //Item监听
    public interface OnItemClickListener {
        void onToDayClick();

        void onTomorrowClick();

        void onAcquiredClick();
    }
}
