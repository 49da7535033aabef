package com.elnorex.phonelocation.help;

import android.view.View;

import com.elnorex.phonelocation.util.ScreenUtils;

public class PopupWindowUtil {
    /**
     * Where a popup goes for Gravity.TOP | Gravity.RIGHT: x is the distance from the screen's
     * right edge to the anchor's right edge; y is below the anchor, or above it when the popup
     * does not fit below. Without an anchor the popup goes to the top right corner.
     */
    public static int[] calculatePopWindowPos(View anchorView, View contentView) {
        int[] windowPos = new int[2];
        if (anchorView == null) {
            return windowPos;
        }
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = contentView.getMeasuredHeight();
        boolean showAbove = screenHeight - anchorLoc[1] - anchorView.getHeight() < popupHeight;
        windowPos[0] = screenWidth - anchorLoc[0] - anchorView.getWidth();
        windowPos[1] = showAbove ? anchorLoc[1] - popupHeight : anchorLoc[1] + anchorView.getHeight();
        return windowPos;
    }
}
