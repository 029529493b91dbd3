/*
 * Hosts a WebView inside a pull-to-refresh frame and wires up navigation, data loading, comments
 * and key handling. init runs once from onCreate: it loads the start URL, registers one navigation
 * entry, starts InitData, and schedules an automatic refresh one second later. Horizontal swipes
 * that begin near a screen edge move back or forward through WebView history, and
 * Status.webViewIsGoBack records which way. onResume reloads navigation data while no gates are
 * registered.
 */
package com.caltalor.caltalor;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.mob.MobSDK;
import com.caltalor.caltalor.comment.CommentDynamic;
import com.caltalor.caltalor.navigation.Navigation;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import com.caltalor.caltalor.webView.WebViewManage;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {
    String TAG="MainActivityxwzs";
    private WebView webView;
    /**
     * Width in pixels, used to tell whether a swipe began within 50 px of the right edge.
     */
    private int screenWidth;
    private MyKeyDown myKeyDown;
    /**
     * Shared by the touch listener: start points are written on ACTION_DOWN and read on the
     * following ACTION_UP to get the swipe distance.
     */
    private float startX=0,startY=0,scrollSizeX=0,scrollSizeY=0;

    private PtrClassicFrameLayout mPtrFrame;
    WebViewManage webViewManage;
    private InitData initData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            init();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public PtrClassicFrameLayout getMPtrFrame() {
        return mPtrFrame;
    }

    private void init() throws JSONException {



        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        mPtrFrame = findViewById(R.id.rotate_header_web_view_frame);
        webView=findViewById(R.id.webview);

        webViewManage=new WebViewManage(this);
        webView.loadUrl(Config.startUrl);

        Navigation.init(this,webViewManage.getWebView());
        Navigation.add("今榜",Config.jinbang);


        initData=new InitData(this);
        initData.start();

        CommentDynamic.init(this);

        myKeyDown=new MyKeyDown(this);

        MobSDK.init(this);


        Log.i(TAG, "44444444 mPtrFrame=" );
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新：清除缓存后重新加载当前页面

                webView.clearCache(true);
                webView.reload();

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                Log.i(TAG, "333333333 url="+webView.getUrl() );
                // Refresh is allowed only when the library reports that the WebView can be pulled
                // down, so a pull while the page is scrolled away from the top scrolls the page
                // instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, webView, header);
            }

        });

        mPtrFrame.setResistance(1.7f);// 阻力
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f); // 开始刷新距离/头部高度
        mPtrFrame.setDurationToClose(200);//回弹关闭时间
        mPtrFrame.setDurationToCloseHeader(1000); // 回弹保留头部视图时间
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold rather than while still pulling.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);


        // One second after setup, autoRefresh runs onRefreshBegin above, so the start page is
        // loaded again with its cache cleared.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "222222222 url="+webView.getUrl() );
                mPtrFrame.autoRefresh();
            }
        }, 1000);

    }



    // 画面监听函数: 上下翻滚不算入范围(左右滑动有默认的滑动处理过程)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {


        // A new listener replaces the old one on every dispatched event; all of them write the
        // same start and distance fields, so a DOWN seen by one listener is still available to the
        // UP seen by a later one.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN://滑动开始时
                        startX=event.getX();
                        startY=event.getY();
                        break;
                    case MotionEvent.ACTION_UP://滑动结束时
                        scrollSizeX=event.getX()-startX;
                        scrollSizeY=event.getY()-startY;

                        // A mostly vertical gesture changes nothing. Example of going back: down
                        // at x=30, up at x=220 gives scrollSizeX=190, above 160 with a start under
                        // 50, so the WebView goes back if it has history.
                        if(Math.abs(scrollSizeX)<Math.abs(scrollSizeY)){
                            // 竖直方向滑动不算翻页
                        }else if(startX<50&&scrollSizeX>160 && webView.canGoBack()) {// 往右翻
                            Status.webViewIsGoBack=true;
                            webView.goBack();
                        }else if((screenWidth-startX<50)&&startX-event.getX()>160 && webView.canGoForward()){//往左翻

                            Status.webViewIsGoBack=false;
                            webView.goForward();
                        }
                        break;
                    default:
                }
                return false ;////false 表示继承dispatchTouchEvent的处理,不然会画面下不去
            }
        });

        return super.dispatchTouchEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        CommentDynamic.start();

        // Navigation data is loaded again on every resume until at least one gate has been added.
        if(Navigation.getGateCout()<1 ){

            try {
                initData.initNavigation();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with CommentDynamic.start in onResume, so it runs only while the activity is
        // visible.
        CommentDynamic.stop();
    }

    /* 点击键盘上面按钮触发 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // backKey always returns true, so the back key is reported as handled here.
          return   myKeyDown.backKey();
        } else {
            return super.onKeyDown(keyCode, event); }

    }



    @Override
    public void onBackPressed() {
        // Unlike MyKeyDown.backKey, this path sets Status.webViewIsGoBack before going back.
        if(webView.canGoBack()){
            Status.webViewIsGoBack=true;
            webView.goBack();
        }else{
            super.onBackPressed();
        }

    }




}
