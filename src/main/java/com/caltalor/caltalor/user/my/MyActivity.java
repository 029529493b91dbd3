/*
 * Shows the nick name and hides the login view when Status.userToken is non-empty. Otherwise the
 * login view opens LoginActivity with Status.nextActivity set to this class, so a successful login
 * comes back here.
 */
package com.caltalor.caltalor.user.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.user.LoginActivity;

/**
 * The user's page: the nick name when logged in, else a way to log in that comes back here.
 */
public class MyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        View login = findViewById(R.id.my_login);
        if (Status.userToken.isEmpty()) {
            login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Status.nextActivity = MyActivity.class;
                    startActivity(new Intent(MyActivity.this, LoginActivity.class));
                    // Finishing here means the login's intent creates a fresh MyActivity, whose
                    // onCreate then takes the logged-in branch.
                    finish();
                }
            });
        } else {
            ((TextView) findViewById(R.id.my_nick_name)).setText(Status.nickName);
            login.setVisibility(View.GONE);
        }
    }
}
