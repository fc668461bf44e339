/*
 * Receives JPush broadcasts and branches on the intent action string: registration, custom
 * message, notification received, notification opened, rich-push callback and connection change.
 * Only the registration branch reads anything, taking the registration id from the extras into a
 * local. The other branches have no body, and any exception is caught and dropped.
 */
package com.dalridex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class JPushRootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {

            } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {

            } else {

            }
        } catch (Exception e) {
        }
    }
}
