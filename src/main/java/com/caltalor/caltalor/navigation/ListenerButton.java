/*
 * Wires the bottom navigation bar's image buttons in the main activity to their actions: open the
 * gate list, reload the page, share it, open the user page, go back in the web view, like the
 * current page, or exit the process. The constructor looks up every view first and then attaches
 * touch listeners, so the lookups must finish before any listener uses them. Sharing and liking
 * both read the current page's address and title from shared fields on Status. The like request
 * runs on an OkHttp background thread and reports back through a Handler, which shows the result
 * as a toast.
 */
package com.caltalor.caltalor.navigation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.caltalor.caltalor.MainActivity;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.gatelist.GateList;
import com.caltalor.caltalor.user.LoginActivity;
import com.caltalor.caltalor.user.my.MyActivity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenerButton {

    private MainActivity mainActivity;
    private WebView webView;
    private BottomBar bottomBar;
    private ImageView btn_gateAdd = null;
    private ImageView btn_webview_refresh = null;
    private ImageView btn_share_news = null;
    private ImageView btn_user = null;
    private ImageView btn_webview_back = null;
    private ImageView btn_comment_like = null;
    private ImageView btn_exit = null;
    private Intent intent;

    String TAG = "MainActivityxwzs";

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. OkHttp
     * callbacks can therefore post text here instead of showing a toast from their own thread.
     * Only what == 1 is handled, and msg.obj is shown as a short toast; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String text = msg.obj.toString();
                    Toast.makeText(mainActivity, text, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Field initializers such as mHandler run before this body, so the handler exists before any
     * request can be sent. initBtn must come before setListener, because the listeners are
     * attached to the views it looks up.
     */
    ListenerButton(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        initBtn();
        setListener();
    }

    /**
     * Each lookup depends on the activity's layout already being set. A view id missing from that
     * layout leaves its field null, and setListener would then fail on it.
     */
    private void initBtn() {
        btn_gateAdd = mainActivity.findViewById(R.id.gate_add);
        btn_webview_refresh = mainActivity.findViewById(R.id.webview_refresh);
        btn_share_news = mainActivity.findViewById(R.id.share_news);
        btn_user = mainActivity.findViewById(R.id.user);
        btn_webview_back = mainActivity.findViewById(R.id.webview_back);
        btn_comment_like = mainActivity.findViewById(R.id.comment_like);
        btn_exit = mainActivity.findViewById(R.id.exit);
        bottomBar = mainActivity.findViewById(R.id.bottomBar);
        webView = mainActivity.findViewById(R.id.webview);
    }

    /**
     * Every listener returns true, so it consumes ACTION_DOWN and goes on to receive the matching
     * ACTION_UP. Most buttons show a pressed image on DOWN and restore the normal one on UP. Each
     * action runs only on UP and closes the navigation bar first.
     */
    private void setListener() {
        //门户列表
        btn_gateAdd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_UP){
                    bottomBar.closeNavigation();
                    intent = new Intent(mainActivity,GateList.class);
                    mainActivity.startActivity(intent);
                }
                return true;
            }
        });

        //刷新
        btn_webview_refresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    btn_webview_refresh.setImageResource(R.mipmap.btn_webview_refresh_down);
                }
                else if(action == MotionEvent.ACTION_UP){
                    bottomBar.closeNavigation();
                    btn_webview_refresh.setImageResource(R.mipmap.btn_webview_refresh);
                    // Passing true clears the disk cache as well as memory, so the reload fetches
                    // the page again rather than serving a cached copy.
                    webView.clearCache(true);
                    webView.removeAllViews();
                    webView.reload();
                }
                return true;
            }
        });

        //分享
        btn_share_news.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN) {
                    btn_share_news.setImageResource(R.mipmap.ico_share_down);
                }
                else if(action == MotionEvent.ACTION_UP) {
                    bottomBar.closeNavigation();
                    btn_share_news.setImageResource(R.mipmap.ico_share);
                    showShare();
                }
                return true;
            }
        });

        //用户
        btn_user.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    // The pressed and released states use the same image here, so this button
                    // gives no visual press feedback.
                    btn_user.setImageResource(R.mipmap.user);
                }
                else if(action == MotionEvent.ACTION_UP){
                    btn_user.setImageResource(R.mipmap.user);
                    bottomBar.closeNavigation();
                    Intent intent = new Intent();
                    intent.setClass(mainActivity,MyActivity.class);
                    mainActivity.startActivity(intent);
                }
                return true;
            }
        });

        //返回
        btn_webview_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    btn_webview_back.setImageResource(R.mipmap.ico_arrowleft_down);
                }
                else if(action == MotionEvent.ACTION_UP){
                    bottomBar.closeNavigation();
                    btn_webview_back.setImageResource(R.mipmap.ico_arrowleft);
                    // When the history is empty the page stays put and a toast tells the user they
                    // are already at the home page.
                    if(webView.canGoBack()){
                        // The shared flag is set before goBack() so that it is already true when
                        // the back navigation starts.
                        Status.webViewIsGoBack = true;
                        webView.goBack();
                    }
                    else{
                        Toast.makeText(mainActivity,"已经退到主页",Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            }
        });

        //喜欢
        btn_comment_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    btn_comment_like.setImageResource(R.mipmap.btn_like_down);
                }
                else if(action == MotionEvent.ACTION_UP){
                    bottomBar.closeNavigation();
                    btn_comment_like.setImageResource(R.mipmap.btn_like);
                    addLikeNews();
                }
                return true;
            }
        });

        //退出
        btn_exit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if(action == MotionEvent.ACTION_DOWN){
                    btn_exit.setImageResource(R.mipmap.btn_exit_down);
                }
                else if(action == MotionEvent.ACTION_UP){
                    bottomBar.closeNavigation();
                    btn_exit.setImageResource(R.mipmap.btn_exit);
                    // This ends the whole process directly, without finishing the activity through
                    // the normal lifecycle.
                    System.exit(0);
                }
                return true;
            }
        });
    }

    //新闻分享
    private void showShare() {
        // This looks up the same web view id again into a local variable, which shadows the field;
        // it supplies the page title for the share.
        WebView webView = mainActivity.findViewById(R.id.webview);
        // The current page URL goes Base64-encoded into the query of a share page, so the target
        // URL is carried as a single parameter value. Base64.DEFAULT may append a trailing
        // newline; the value is URL-encoded with its '+', '/', '=' and newlines.
        String nowWebUrl = Base64.encodeToString(Status.nowWebUrl.getBytes(),Base64.DEFAULT);
        String url = "http://www.news-helper.example/caltalor/dist/share.html?url="+Uri.encode(nowWebUrl);

        OnekeyShare oks = new OnekeyShare();
        // The callback runs per chosen platform, just before content is sent. Only the platform
        // named Douyin is switched to the video share type, and all other platforms keep the
        // default parameters.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 抖音以视频类型分享
                if (platform.getName().equals("Douyin")) {
                    paramsToShare.setShareType(Platform.SHARE_VIDEO);
                }
            }
        });

// 关闭sso授权
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setActivity(mainActivity);
        oks.setTitle(webView.getTitle());
        // The same share-page address serves as both the title link and the content link, so
        // either one opens the wrapped page.
        oks.setTitleUrl(url);

        oks.setText("一个APP就能看头条、人民日报、环球、腾讯等新闻，就用《新闻助手》");

        // Every share carries the app logo decoded from resources as its image, whatever the page
        // contains.
        Bitmap bmp = BitmapFactory.decodeResource(mainActivity.getResources(), R.mipmap.logo);
        oks.setImageData(bmp);
        oks.setUrl(url);
        oks.setComment("news");
// 启动分享GUI
        oks.show(mainActivity);
    }

    //把当前新闻的标题和地址添加到喜欢
    private void addLikeNews(){
        //创建OkHttp对象
        OkHttpClient client = new OkHttpClient();

        // The form sends the current page address, its title and the user's token. The server uses
        // the token to decide whether the user is logged in, and the status field reports the
        // result.
        FormBody body = new FormBody.Builder()
                .add("url", Status.nowWebUrl)
                .add("name", Status.nowWebTitle)
                .add("token",Status.userToken)
                .build();

        //生成一个Request对象
        final Request request = new Request.Builder()
                .url("https://www.news-helper.example/caltalor/index.php//comment/addLike")
                .post(body)
                .build();
        //将Requset封装为Call
        Call call = client.newCall(request);
        //异步处理
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = "服务器连接失败！";
                Log.i(TAG,"服务器连接失败!");
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is saved to a string first and then both
                // logged and parsed.
                String body = response.body().string();
                Log.i(TAG, "body=" + body);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    //status为1或2是成功
                    if (jsonObject.getInt("status") == 1 || jsonObject.getInt("status") == 2) {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "已添加";
                        Log.i(TAG, "已添加!");
                        mHandler.sendMessage(msg);
                    } else if(jsonObject.getInt("status") == -1){
                        //跳转到登陆界面
                        Status.nextActivity = MainActivity.class;
                        Intent intent = new Intent();
                        intent.setClass(mainActivity, LoginActivity.class);
                        mainActivity.startActivity(intent);
                    }
                    else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = "网络繁忙";
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "网络繁忙";
                    mHandler.sendMessage(msg);
                }
            }
        });
    }
}
