/*
 * Holds the message text shown when a network request fails.
 */
package com.dalridex.app.utils;

public class ConstantUtil {

    public static String NET_NOT_CONNECTED = "请检查您的网络状况";

}
