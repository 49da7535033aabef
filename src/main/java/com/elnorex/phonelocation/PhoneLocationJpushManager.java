/*
 * Registers a broadcast receiver for the push service's custom-message action and turns each
 * message into one call on NoticeManager's current notify listener. registerJpushManager compares
 * contexts by identity: repeated calls with the same Context register once, while a call with a
 * different Context registers one more receiver. onReceive first checks the listener, then parses
 * the JSON envelope, then picks the bean class from "type" and hands the Gson-built bean to the
 * matching callback.
 */
package com.elnorex.phonelocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.elnorex.phonelocation.bean.HelpMeMsg;
import com.elnorex.phonelocation.bean.ISafeMsg;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.util.TimeUtils;
import com.elnorex.phonelocation.util.jutil.NoticeManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Receives the push service's custom messages. A message is JSON {"type": ..., "data": bean}:
 * type "request_result" (JPushBean), "request" (JPushBean), "sos" (HelpMeMsg) or "safe"
 * (ISafeMsg); it goes to the screen in front through NoticeManager.
 */
public class PhoneLocationJpushManager {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static Context registeredContext;

    /**
     * Registers the receiver once for the application context; only holders of JPUSH_MESSAGE may
     * send to it.
     */
    public static void registerJpushManager(Context context) {
        if (registeredContext != context) {
            registeredContext = context;
            context.registerReceiver(new PushMessageReceiver(), new IntentFilter(ACTION_MESSAGE_RECEIVED), Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    public static class PushMessageReceiver extends BroadcastReceiver {
        /**
         * The date format lets Gson read date fields in the beans in the server's pattern; one
         * Gson is kept per receiver instance.
         */
        private final Gson gson = new GsonBuilder().setDateFormat(TimeUtils.SERVER_PATTERN).create();

        @Override
        public void onReceive(Context context, Intent intent) {
            NoticeManager.NoticeNotify notify = NoticeManager.getInstance().getNotify();
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            // Without a listener the message is dropped. It is not queued for a later screen.
            if (notify == null) {
                return;
            }
            // A null message, non-object JSON, a missing "type" or a bean Gson cannot build all
            // throw RuntimeException, so they are logged and dropped. A missing "data" makes
            // getAsJsonObject return null, and Gson turns that into a null bean that still reaches
            // the listener.
            try {
                JsonObject json = JsonParser.parseString(message).getAsJsonObject();
                String type = json.get("type").getAsString();
                JsonObject data = json.getAsJsonObject("data");
                switch (type) {
                    case "request_result":
                        notify.onNoticeArrived(gson.fromJson(data, JPushBean.class));
                        break;
                    case "request":
                        notify.onNoticeRequest(gson.fromJson(data, JPushBean.class));
                        break;
                    case "sos":
                        notify.onNoticeSendSos(gson.fromJson(data, HelpMeMsg.class));
                        break;
                    case "safe":
                        notify.onNoticeSafe(gson.fromJson(data, ISafeMsg.class));
                        break;
                    default:
                        Log.w("push", "unknown message type: " + type);
                        break;
                }
            } catch (RuntimeException e) {
                Log.w("push", "unreadable message: " + message, e);
            }
        }
    }
}
