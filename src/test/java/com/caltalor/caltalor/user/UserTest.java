/*
 * Tests of login and likes. A like tapped before login opens the login screen, with the main
 * screen set as the one to return to. Logging in stores the token and nickname, saves the token to
 * a file and returns, after which a like is added and a restart reloads the saved login. The other
 * tests cover the server-down toast, empty or wrong credentials, the forgotten-password link, and
 * the login entry or nickname on the my page.
 */
package com.caltalor.caltalor.user;

import static com.caltalor.caltalor.MainActivityTest.tapClosesNavigation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caltalor.caltalor.AppTest;
import com.caltalor.caltalor.Config;
import com.caltalor.caltalor.MainActivity;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.Tools;
import com.caltalor.caltalor.user.my.MyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends AppTest {

    /**
     * Polls until an activity start is recorded. The one-element array carries the intent out of
     * the lambda, which can only capture effectively final locals. Robolectric removes the intent
     * it returns, so each call consumes one start.
     */
    static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Fills both fields and taps login without waiting for any reply.
     */
    static LoginActivity login(Intent intent, String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void aLikeBeforeLoginLeadsToTheLoginThenLikesCount() throws Exception {
        startServer("1.0.3");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Status.nowWebUrl = "https://m.sohu.com/a/1";
        Status.nowWebTitle = "搜狐新闻";
        assertTrue(tapClosesNavigation(main, R.id.comment_like));
        Intent intent = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(MainActivity.class, Status.nextActivity);

        LoginActivity login = login(intent, "alice", "secret");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The nickname comes from the login reply, not from the typed name.
        assertEquals("Alice", Status.nickName);
        assertEquals(Status.userToken, Tools.readFile("userToken", login));

        tapClosesNavigation(main, R.id.comment_like);
        waitFor(() -> "已添加".equals(ShadowToast.getTextOfLatestToast()));
        // The like tapped before login was also sent, so this one is the second addLike request.
        assertEquals("搜狐新闻", server.received("comment/addLike").get(1).get("name"));

        String token = Status.userToken;
        // Clearing the token first means the restart below must load it back from the saved file.
        Status.userToken = "";
        Robolectric.setupActivity(MainActivity.class); // a restart reads the saved login
        assertEquals(token, Status.userToken);
        assertEquals("Alice", Status.nickName);
    }

    @Test
    public void aLikeWithTheServerDownSaysSo() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tapClosesNavigation(main, R.id.comment_like);
        // The connection-failure toast must be the second one shown.
        waitFor(() -> "服务器连接失败！".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldStaysOnTheLogin() throws Exception {
        startServer("1.0.3");
        // The empty password is refused before any request is made, so the toast is there without
        // waiting.
        LoginActivity login = login(new Intent(), "alice", "");
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        login = login(new Intent(), "alice", "wrong");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open and leaves the token empty.
        assertFalse(login.isFinishing());
        assertEquals("", Status.userToken);

        login.findViewById(R.id.login_forget_password).performClick();
        // The link opens Config.forgetPassword as the intent's data.
        assertEquals(Config.forgetPassword, shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void myPageOffersTheLoginOrShowsTheNickName() {
        // An empty token counts as logged out, so the login entry opens LoginActivity with
        // MyActivity set as the screen to return to.
        Status.userToken = "";
        MyActivity my = Robolectric.setupActivity(MyActivity.class);
        my.findViewById(R.id.my_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(my).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MyActivity.class, Status.nextActivity);

        Status.userToken = "token";
        Status.nickName = "Alice";
        my = Robolectric.setupActivity(MyActivity.class);
        assertEquals("Alice", ((TextView) my.findViewById(R.id.my_nick_name)).getText().toString());
        // With a token set, the login entry is hidden.
        assertEquals(View.GONE, my.findViewById(R.id.my_login).getVisibility());
    }
}
