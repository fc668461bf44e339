// Stand-in for the JPush SDK, written for this app from its calls: no push server, no network.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_ID = "registration_id";

    private static boolean debugMode;
    private static boolean crashHandlerStopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Registers this install: the first time an id is made, the REGISTRATION broadcast carries it
     * to the app's receiver.
     */
    public static void init(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (preferences.contains(KEY_ID)) {
            return;
        }
        String id = getRegistrationID(context);
        if (debugMode) {
            Log.d("JPush", "registered " + id);
        }
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.setPackage(context.getPackageName());
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", id);
        context.sendBroadcast(intent);
    }

    public static void stopCrashHandler(Context context) {
        crashHandlerStopped = true;
    }

    /**
     * This install's id, made once and kept in SharedPreferences.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = preferences.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            preferences.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
