/*
 * Holds app-wide mutable state as static fields; MainActivity sets webViewIsGoBack to record
 * whether the last swipe or back press moved the WebView back or forward.
 */
package com.caltalor.caltalor;

import java.util.List;

import org.json.JSONObject;

public class Status {
    public static boolean webViewIsGoBack = false;
    public static String nickName="";
    public static String userToken="";
    public static JSONObject gate;
    public static Class nextActivity;//本次启动Activity
    public static String nowWebUrl=""; // 记录当前窗口的url及标题
    public static  String nowWebTitle="";
    public static List<String> JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST;
}
