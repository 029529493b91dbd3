/*
 * Holds the app's shared URLs, host name and file names as static strings; MainActivity loads
 * startUrl and registers jinbang as a navigation entry, and WeclomeActivity posts to ADDRESS.
 */
package com.caltalor.caltalor;

public class Config {
    public  static  String startUrl ="https://toutiao.eastday.com";
    public static final String ADDRESS="http://www.news-assistant.example/caltalor/index.php/";
    public static final String HOST="www.news-assistant.example";
    public static  String newAppPath= "com.caltalor/newsApp";
    public static  String forgetPassword= "http://www.news-assistant.example/caltalor/dist/anquan/dist/index.html";
    public static  String jinbang= "http://www.news-assistant.example/caltalor/dist/jinbang/dist/index.html";
    public static  String gateList ="gate.json";


}
