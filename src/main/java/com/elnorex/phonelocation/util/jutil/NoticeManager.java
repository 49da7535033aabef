package com.elnorex.phonelocation.util.jutil;

import com.elnorex.phonelocation.bean.HelpMeMsg;
import com.elnorex.phonelocation.bean.ISafeMsg;
import com.elnorex.phonelocation.bean.JPushBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands push notices to the screen bound last, which is the one in front.
 */
public class NoticeManager {
    private static final NoticeManager INSTANCE = new NoticeManager();
    private final List<NoticeNotify> notifies = new ArrayList<>();

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void bindNotify(NoticeNotify notify) {
        notifies.remove(notify);
        notifies.add(notify);
    }

    public void unBindNotify(NoticeNotify notify) {
        notifies.remove(notify);
    }

    /**
     * The screen in front, or null when none is bound.
     */
    public NoticeNotify getNotify() {
        return notifies.isEmpty() ? null : notifies.get(notifies.size() - 1);
    }

    public interface NoticeNotify {
        /**
         * A follow request of yours was accepted or denied.
         */
        void onNoticeArrived(JPushBean jPushBean);

        /**
         * Someone asks to follow you.
         */
        void onNoticeRequest(JPushBean jPushBean);

        void onNoticeSendSos(HelpMeMsg helpMeMsg);

        void onNoticeSafe(ISafeMsg iSafeMsg);
    }
}
