/*
 * Handles the back key for MainActivity. The WebView steps back through its history; when there is
 * none, a second press within two seconds finishes the activity and ends the process.
 */
package com.caltalor.caltalor;

import android.webkit.WebView;
import android.widget.Toast;

public class MyKeyDown {
    private MainActivity mainActivity;
    MyKeyDown(MainActivity mainActivity){
        this.mainActivity=mainActivity;
    }

    private long exitTime = 0;

    public  boolean backKey (){
        WebView wv=mainActivity. findViewById(R.id.webview);


        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            // exitTime starts at 0, so the first press with no history shows the toast. A second
            // press 1500 ms later exits, and one 2500 ms later only shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(mainActivity.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                mainActivity.finish();
                System.exit(0);
            }

        }
        return true;
    }
}
