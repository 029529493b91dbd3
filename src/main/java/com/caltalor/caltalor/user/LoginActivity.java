/*
 * Checks the two fields, then posts name and password as a form to the server's /user/login. On a
 * reply with status 1 it stores the returned token and nick name both in Status and in the private
 * files userToken and nickName. It then starts Status.nextActivity, which the screen that sent the
 * user here has set, and finishes itself. OkHttp answers on a worker thread, so every toast and
 * the switch of screens go through runOnUiThread.
 */
package com.caltalor.caltalor.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caltalor.caltalor.Config;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login: on success the token and nick name are saved, and Status.nextActivity is opened.
 */
public class LoginActivity extends AppCompatActivity {
    String TAG = "MainActivityxwzs";
    private EditText name;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        name = findViewById(R.id.login_name);
        password = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.login_forget_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.forgetPassword)));
            }
        });
    }

    private void login() {
        // The name is trimmed but the password is not, so a password of spaces passes this check
        // and is sent as typed.
        if (name.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
            Toast.makeText(this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("name", name.getText().toString().trim())
                .add("password", password.getText().toString())
                .build();
        Request request = new Request.Builder().url(Config.ADDRESS + "/user/login").post(body).build();
        // enqueue runs the call on OkHttp's threads, so neither callback below runs on the UI
        // thread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Every transport failure, such as no connection or a timeout, shows the same
                // connection message.
                toast("服务器连接失败！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                Log.i(TAG, "login body=" + body);
                try {
                    JSONObject jso = new JSONObject(body);
                    // Any status other than 1 is reported as a wrong name or password; a missing
                    // status makes getInt throw JSONException, which jumps to the catch.
                    if (jso.getInt("status") != 1) {
                        toast("用户名或密码错误");
                        return;
                    }
                    JSONObject data = jso.getJSONObject("data");
                    // Stored in Status so the next screen sees the login at once, and in files
                    // that readFile can later return.
                    Status.userToken = data.getString("token");
                    Status.nickName = data.getString("nickName");
                    Tools.writeFile("userToken", Status.userToken, LoginActivity.this);
                    Tools.writeFile("nickName", Status.nickName, LoginActivity.this);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(LoginActivity.this, Status.nextActivity);
                            // CLEAR_TOP with SINGLE_TOP reuses an instance of the target already
                            // in the back stack and removes the screens above it, instead of
                            // stacking a new copy.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (JSONException e) {
                    // A reply that is not the expected JSON is only printed; the screen stays as
                    // it was and no toast appears.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Safe to call from any thread, because the toast itself is shown on the UI thread.
     */
    private void toast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
