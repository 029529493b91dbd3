/*
 * Shows a welcome screen for three seconds, then opens MainActivity and finishes itself. On
 * creation it also posts the stored user token, the device MAC address and the Android ID to the
 * visitInfo endpoint. The request runs alongside the timer, so the switch to MainActivity does not
 * wait for it. A failed request shows a toast on the UI thread, and a response body is only
 * logged.
 */
package com.caltalor.caltalor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.DeviceUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WeclomeActivity extends AppCompatActivity {

    String TAG="MainActivityxwzs";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weclome);

        visitInfo();
        gotoMain();
    }

    private void gotoMain() {
        // The Handler is created on the main thread in onCreate, so the Runnable runs there;
        // finishing afterwards removes the welcome screen, so back from MainActivity does not
        // return to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 跳转到主Activity
                Intent intent = new Intent(WeclomeActivity.this, MainActivity.class);
                WeclomeActivity.this.startActivity(intent);
                WeclomeActivity.this.finish();
            }
        }, 3000); // 这里我设置3秒后执行
    }

    private void visitInfo() {


        Log.i(TAG, "visitInfo" );
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add( "token", Tools.readFile("userToken", this) )
                .add( "pid", DeviceUtils.getMacAddress())
                .add( "androidID", Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID)).build();

        Request request = new Request.Builder()
                .url( Config.ADDRESS+"/user/visitInfo" )
                .post( body ).build();

        // enqueue returns at once and calls back on an OkHttp background thread, which is why the
        // failure toast is posted through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WeclomeActivity.this,"服务器连接失败！",Toast.LENGTH_SHORT).show();
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String body=response.body().string();
                Log.i(TAG, "weclome body="+body );



            }
        });
    }
}
