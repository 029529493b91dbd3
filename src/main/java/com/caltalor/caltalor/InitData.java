/*
 * Builds the app's startup state from stored data. It loads the saved site configuration into the
 * shared Status holder, along with the stored nickname and token. That configuration is a JSON
 * object of named groups of sites, each with a name, url and isCheck flag. When no usable
 * configuration is found it falls back to a built-in default, which it also saves. Each checked
 * site is then added to Navigation. start() is the single entry point and runs the steps in a
 * fixed order, ending with an asynchronous version request whose result reaches the UI only
 * through Messages posted to the handler field.
 */
package com.caltalor.caltalor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.caltalor.caltalor.navigation.Navigation;
import com.caltalor.caltalor.util.Version;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Context used for file reads and writes, toasts, the update dialog and the APK
 * download. It also owns the Handler that carries network results back to the thread that
 * constructed it.
 */
public class InitData {


    /**
     * Log tag; only the version-response body is logged with it.
     */
    String TAG = "MainActivityxwzs";

    /**
     * Shared by every step; the Toast and AlertDialog built in handleMessage both need it to still
     * be usable when a late network reply arrives.
     */
    private Context context;

    /**
     * Only stores the context. The handler field initializer also runs here, so the thread calling
     * this constructor decides where handleMessage executes.
     */
    public InitData(Context context) {
        this.context = context;
    }
    /**
     * The working configuration. It is filled either from the stored file in start() or from the
     * defaults in initFristLoadingData(), read by initNavigation(), and then published as
     * Status.gate.
     */
    private JSONObject gate ;
    /**
     * Must be called once after construction. The order matters: the gate is built first because
     * initNavigation() reads it, and the version check runs last because its reply arrives after
     * start() has returned. JSONException from malformed stored data propagates out, so no
     * navigation is built in that case.
     */
    public void start() throws JSONException {

        // Nickname and token are copied into Status here, independent of the gate JSON, so they
        // are set even on the defaults path.
        String gateList = Tools.readFile(Config.gateList,context);
        Status.nickName = Tools.readFile("nickName",context);
        Status.userToken = Tools.readFile("userToken",context);

        // An empty read becomes "{}", which has no fristLoading key and therefore takes the
        // defaults branch below. Non-JSON text throws here instead.
        gate =  new JSONObject(gateList.isEmpty() ? "{}" : gateList);
        // Three cases. A missing key or true loads the defaults and saves them. False keeps the
        // stored configuration. The saved defaults carry fristLoading:false, so a first launch
        // writes a file that the next launch reads back through the false branch.
        if(gate.has("fristLoading")){
            if(gate.getBoolean("fristLoading")){
                initFristLoadingData();
                initNavigation();
            }else{
                initNavigation();
            }
        }else{
            initFristLoadingData();
            initNavigation();
        }

        // Needed for the stored-configuration branch; on the defaults path initFristLoadingData()
        // already assigned the same object.
        Status.gate =gate;

        // Rebuilds the Status name list; it does not depend on gate and can run in any order
        // relative to navigation.
        pushJinbangGateName();

        // Fires and returns immediately; any outcome is shown later through the handler.
        checkAPPVersion();
    }
    /**
     * Adds every site whose isCheck is true to Navigation, in group order and then item order.
     * gate must contain a gateList array whose entries each have a groupItem array, and every item
     * needs isCheck, name and url; any missing key throws JSONException up through start().
     */
    public void initNavigation() throws JSONException {
        JSONArray jsonArray_gateList = gate.getJSONArray("gateList");
        for (int i = 0; i < jsonArray_gateList.length(); i++) {
            JSONArray jsonArray = jsonArray_gateList.getJSONObject(i).getJSONArray("groupItem");
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jso = jsonArray.getJSONObject(j);
                if(jso.getBoolean("isCheck")){
                    TextView textView = Navigation.add(jso.getString("name"),jso.getString("url"));
                    // Only the very first item of the first group can become the default, and only
                    // if it is checked. If that item is unchecked, this method never calls setDef,
                    // even when later items are added. With the built-in defaults the first
                    // group's first item is checked, so it becomes the default.
                    if(i == 0 && j == 0){
                        Navigation.setDef(textView);
                    }
                }
            }
        }
    }

    /**
     * Replaces gate with the built-in configuration, publishes it, and persists it under
     * Config.gateList so later launches read it from the file.
     */
    public void initFristLoadingData() throws JSONException {
        // The defaults have fourteen groups. Only the nine items of the first group start with
        // isCheck true, so a fresh install shows exactly those nine sites in navigation.
        gate = new JSONObject("{\"fristLoading\":false, \"token\":\"\", \"nickName\":\"\",\"gateList\":[{\"groupName\":\"推荐\",\"groupItem\":[{\"name\":\"头条\",\"url\":\"https://toutiao.eastday.com\",\"isCheck\":true},{\"name\":\"人民日报\",\"url\":\"http://m.people.cn\",\"isCheck\":true},{\"name\":\"腾讯\",\"url\":\"https://xw.qq.com/\",\"isCheck\":true},{\"name\":\"梨视频\",\"url\":\"https://www.pearvideo.com/?from=intro\",\"isCheck\":true},{\"name\":\"新浪\",\"url\":\"https://sina.cn/?from=web\",\"isCheck\":true},{\"name\":\"环球\",\"url\":\"http://m.huanqiu.com/\",\"isCheck\":true},{\"name\":\"新华\",\"url\":\"http://m.xinhuanet.com/\",\"isCheck\":true},{\"name\":\"搜狐\",\"url\":\"https://m.sohu.com\",\"isCheck\":true},{\"name\":\"澎湃\",\"url\":\"https://m.thepaper.cn\",\"isCheck\":true}]},{\"groupName\":\"科技\",\"groupItem\":[{\"name\":\"中关村\",\"url\":\"https://m.zol.com.cn\",\"isCheck\":false},{\"name\":\"PConline\",\"url\":\"http://g.pconline.com.cn\",\"isCheck\":false},{\"name\":\"云栖社区\",\"url\":\"https://yq.aliyun.com\",\"isCheck\":false}]},{\"groupName\":\"娱乐\",\"groupItem\":[{\"name\":\"中国娱乐网\",\"url\":\"http://m.67.com\",\"isCheck\":false},{\"name\":\"3G娱乐\",\"url\":\"http://3g.cn\",\"isCheck\":false},{\"name\":\"韩星网\",\"url\":\"https://www.koreastardaily.com\",\"isCheck\":false},{\"name\":\"天涯八卦\",\"url\":\"https://www.tianya.cn/m/\",\"isCheck\":false},{\"name\":\"明星贴吧\",\"url\":\"https://tieba.baidu.com/mo/q/catalog?tn=detail&pmname=%E5%A8%B1%E4%B9%90%E6%98%8E%E6%98%9F&pmid=0&pmtype=1&mid=0&mtype=1&mname=%E5%A8%B1%E4%B9%90%E6%98%8E%E6%98%9F&st_type=catalog_level2\",\"isCheck\":false}]},{\"groupName\":\"军事\",\"groupItem\":[{\"name\":\"军事揭秘\",\"url\":\"http://m.junshidao.com\",\"isCheck\":false},{\"name\":\"热血军事\",\"url\":\"http://m.cnrexue.com/\",\"isCheck\":false},{\"name\":\"西陆网\",\"url\":\"http://m.xilu.com\",\"isCheck\":false},{\"name\":\"米尔军事\",\"url\":\"https://m.miercn.com/\",\"isCheck\":false}]},{\"groupName\":\"搞笑\",\"groupItem\":[{\"name\":\"暴走漫画\",\"url\":\"http://baozoumanhua.com\",\"isCheck\":false},{\"name\":\"偷笑网\",\"url\":\"https://m.touxiao.com\",\"isCheck\":false},{\"name\":\"挖段子\",\"url\":\"http://www.waduanzi.com/mobile\",\"isCheck\":false}]},{\"groupName\":\"健康\",\"groupItem\":[{\"name\":\"彩牛养生\",\"url\":\"https://m.cnys.com/\",\"isCheck\":false}]},{\"groupName\":\"汽车\",\"groupItem\":[{\"name\":\"网上车市\",\"url\":\"https://a.cheshi.com\",\"isCheck\":false},{\"name\":\"爱卡汽车\",\"url\":\"https://a.xcar.com.cn\",\"isCheck\":false},{\"name\":\"易车\",\"url\":\"http://m.yiche.com\",\"isCheck\":false},{\"name\":\"瓜子二手车\",\"url\":\"https://m.guazi.com\",\"isCheck\":false},{\"name\":\"58二手车\",\"url\":\"https://m.58.com/gz/car.shtml\",\"isCheck\":false},{\"name\":\"新车评网\",\"url\":\"https://m.xincheping.com/\",\"isCheck\":false},{\"name\":\"新浪车模\",\"url\":\"https://photo.sina.cn/channel?ch=90&cid=3&vt=4\",\"isCheck\":false}]},{\"groupName\":\"财经\",\"groupItem\":[{\"name\":\"东方财富\",\"url\":\"https://emwap.eastmoney.com\",\"isCheck\":false},{\"name\":\"东方财富\",\"url\":\"https://emwap.eastmoney.com\",\"isCheck\":false},{\"name\":\"和讯网\",\"url\":\"https://m.hexun.com\",\"isCheck\":false},{\"name\":\"同花顺\",\"url\":\"http://m.10jqka.com.cn\",\"isCheck\":false},{\"name\":\"证券之星\",\"url\":\"http://m.stockstar.com\",\"isCheck\":false},{\"name\":\"财经网\",\"url\":\"http://m.caijing.com.cn\",\"isCheck\":false},{\"name\":\"天天基金网\",\"url\":\"https://m.1234567.com.cn\",\"isCheck\":false},{\"name\":\"创业邦\",\"url\":\"http://m.cyzone.cn\",\"isCheck\":false},{\"name\":\"投资界\",\"url\":\"https://m.pedaily.cn\",\"isCheck\":false}]},{\"groupName\":\"体育\",\"groupItem\":[{\"name\":\"NBA\",\"url\":\"https://nb.3g.qq.com/nba/home\",\"isCheck\":false},{\"name\":\"CCTV5\",\"url\":\"http://tv.cctv.com/cctv5/m/\",\"isCheck\":false},{\"name\":\"虎扑网\",\"url\":\"https://m.hupu.com\",\"isCheck\":false},{\"name\":\"新浪体育\",\"url\":\"https://sports.sina.cn\",\"isCheck\":false}]},{\"groupName\":\"旅游\",\"groupItem\":[{\"name\":\"携程\",\"url\":\"https://m.ctrip.com\",\"isCheck\":false},{\"name\":\"去哪儿\",\"url\":\"http://touch.qunar.com\",\"isCheck\":false},{\"name\":\"飞猪\",\"url\":\"https://h5.m.taobao.com//trip/home/index.html\",\"isCheck\":false}]},{\"groupName\":\"玩机\",\"groupItem\":[{\"name\":\"安卓论坛\",\"url\":\"http://bbs.hiapk.com\",\"isCheck\":false},{\"name\":\"安卓论坛\",\"url\":\"http://bbs.hiapk.com\",\"isCheck\":false},{\"name\":\"机锋论坛\",\"url\":\"http://bbs.gfan.com\",\"isCheck\":false},{\"name\":\"手机中国\",\"url\":\"http://m.cnmo.com\",\"isCheck\":false},{\"name\":\"爱搞机\",\"url\":\"http://m.igao7.com\",\"isCheck\":false},{\"name\":\"iphone中文\",\"url\":\"http://m.tgbus.com\",\"isCheck\":false},{\"name\":\"小米社区\",\"url\":\"http://bbs.xiaomi.cn\",\"isCheck\":false}]},{\"groupName\":\"信息安全\",\"groupItem\":[{\"name\":\"FreeBuf\",\"url\":\"https://www.freebuf.com\",\"isCheck\":false},{\"name\":\"安全客\",\"url\":\"https://www.anquanke.com\",\"isCheck\":false},{\"name\":\"吾爱破解\",\"url\":\"https://www.52pojie.cn/\",\"isCheck\":false}]},{\"groupName\":\"教育\",\"groupItem\":[{\"name\":\"学信\",\"url\":\"https://www.chsi.com.cn\",\"isCheck\":false},{\"name\":\"跟谁学\",\"url\":\"https://m.genshuixue.com\",\"isCheck\":false},{\"name\":\"无忧考网\",\"url\":\"https://m.51test.net\",\"isCheck\":false},{\"name\":\"新东方在线\",\"url\":\"https://m.koolearn.com\",\"isCheck\":false},{\"name\":\"公考资料网\",\"url\":\"http://www.gjgwy.net\",\"isCheck\":false}]},{\"groupName\":\"未分类\",\"groupItem\":[{\"name\":\"凤凰新闻\",\"url\":\"http://inews.ifeng.com/index.shtml\",\"isCheck\":false},{\"name\":\"一点咨讯\",\"url\":\"http://www.yidianzixun.com\",\"isCheck\":false},{\"name\":\"南方日报\",\"url\":\"http://www.southcn.com/m/\",\"isCheck\":false},{\"name\":\"中青网\",\"url\":\"http://m.youth.cn\",\"isCheck\":false},{\"name\":\"光明网\",\"url\":\"http://m.gmw.cn\",\"isCheck\":false},{\"name\":\"网易\",\"url\":\"https://3g.163.com\",\"isCheck\":false}]}]}");
        Status.gate =gate;
        // This literal must stay identical to the one parsed above. Otherwise the in-memory gate
        // used on this launch and the file read on the next launch would differ.
        Tools.writeFile(Config.gateList ,"{\"fristLoading\":false, \"token\":\"\", \"nickName\":\"\",\"gateList\":[{\"groupName\":\"推荐\",\"groupItem\":[{\"name\":\"头条\",\"url\":\"https://toutiao.eastday.com\",\"isCheck\":true},{\"name\":\"人民日报\",\"url\":\"http://m.people.cn\",\"isCheck\":true},{\"name\":\"腾讯\",\"url\":\"https://xw.qq.com/\",\"isCheck\":true},{\"name\":\"梨视频\",\"url\":\"https://www.pearvideo.com/?from=intro\",\"isCheck\":true},{\"name\":\"新浪\",\"url\":\"https://sina.cn/?from=web\",\"isCheck\":true},{\"name\":\"环球\",\"url\":\"http://m.huanqiu.com/\",\"isCheck\":true},{\"name\":\"新华\",\"url\":\"http://m.xinhuanet.com/\",\"isCheck\":true},{\"name\":\"搜狐\",\"url\":\"https://m.sohu.com\",\"isCheck\":true},{\"name\":\"澎湃\",\"url\":\"https://m.thepaper.cn\",\"isCheck\":true}]},{\"groupName\":\"科技\",\"groupItem\":[{\"name\":\"中关村\",\"url\":\"https://m.zol.com.cn\",\"isCheck\":false},{\"name\":\"PConline\",\"url\":\"http://g.pconline.com.cn\",\"isCheck\":false},{\"name\":\"云栖社区\",\"url\":\"https://yq.aliyun.com\",\"isCheck\":false}]},{\"groupName\":\"娱乐\",\"groupItem\":[{\"name\":\"中国娱乐网\",\"url\":\"http://m.67.com\",\"isCheck\":false},{\"name\":\"3G娱乐\",\"url\":\"http://3g.cn\",\"isCheck\":false},{\"name\":\"韩星网\",\"url\":\"https://www.koreastardaily.com\",\"isCheck\":false},{\"name\":\"天涯八卦\",\"url\":\"https://www.tianya.cn/m/\",\"isCheck\":false},{\"name\":\"明星贴吧\",\"url\":\"https://tieba.baidu.com/mo/q/catalog?tn=detail&pmname=%E5%A8%B1%E4%B9%90%E6%98%8E%E6%98%9F&pmid=0&pmtype=1&mid=0&mtype=1&mname=%E5%A8%B1%E4%B9%90%E6%98%8E%E6%98%9F&st_type=catalog_level2\",\"isCheck\":false}]},{\"groupName\":\"军事\",\"groupItem\":[{\"name\":\"军事揭秘\",\"url\":\"http://m.junshidao.com\",\"isCheck\":false},{\"name\":\"热血军事\",\"url\":\"http://m.cnrexue.com/\",\"isCheck\":false},{\"name\":\"西陆网\",\"url\":\"http://m.xilu.com\",\"isCheck\":false},{\"name\":\"米尔军事\",\"url\":\"https://m.miercn.com/\",\"isCheck\":false}]},{\"groupName\":\"搞笑\",\"groupItem\":[{\"name\":\"暴走漫画\",\"url\":\"http://baozoumanhua.com\",\"isCheck\":false},{\"name\":\"偷笑网\",\"url\":\"https://m.touxiao.com\",\"isCheck\":false},{\"name\":\"挖段子\",\"url\":\"http://www.waduanzi.com/mobile\",\"isCheck\":false}]},{\"groupName\":\"健康\",\"groupItem\":[{\"name\":\"彩牛养生\",\"url\":\"https://m.cnys.com/\",\"isCheck\":false}]},{\"groupName\":\"汽车\",\"groupItem\":[{\"name\":\"网上车市\",\"url\":\"https://a.cheshi.com\",\"isCheck\":false},{\"name\":\"爱卡汽车\",\"url\":\"https://a.xcar.com.cn\",\"isCheck\":false},{\"name\":\"易车\",\"url\":\"http://m.yiche.com\",\"isCheck\":false},{\"name\":\"瓜子二手车\",\"url\":\"https://m.guazi.com\",\"isCheck\":false},{\"name\":\"58二手车\",\"url\":\"https://m.58.com/gz/car.shtml\",\"isCheck\":false},{\"name\":\"新车评网\",\"url\":\"https://m.xincheping.com/\",\"isCheck\":false},{\"name\":\"新浪车模\",\"url\":\"https://photo.sina.cn/channel?ch=90&cid=3&vt=4\",\"isCheck\":false}]},{\"groupName\":\"财经\",\"groupItem\":[{\"name\":\"东方财富\",\"url\":\"https://emwap.eastmoney.com\",\"isCheck\":false},{\"name\":\"东方财富\",\"url\":\"https://emwap.eastmoney.com\",\"isCheck\":false},{\"name\":\"和讯网\",\"url\":\"https://m.hexun.com\",\"isCheck\":false},{\"name\":\"同花顺\",\"url\":\"http://m.10jqka.com.cn\",\"isCheck\":false},{\"name\":\"证券之星\",\"url\":\"http://m.stockstar.com\",\"isCheck\":false},{\"name\":\"财经网\",\"url\":\"http://m.caijing.com.cn\",\"isCheck\":false},{\"name\":\"天天基金网\",\"url\":\"https://m.1234567.com.cn\",\"isCheck\":false},{\"name\":\"创业邦\",\"url\":\"http://m.cyzone.cn\",\"isCheck\":false},{\"name\":\"投资界\",\"url\":\"https://m.pedaily.cn\",\"isCheck\":false}]},{\"groupName\":\"体育\",\"groupItem\":[{\"name\":\"NBA\",\"url\":\"https://nb.3g.qq.com/nba/home\",\"isCheck\":false},{\"name\":\"CCTV5\",\"url\":\"http://tv.cctv.com/cctv5/m/\",\"isCheck\":false},{\"name\":\"虎扑网\",\"url\":\"https://m.hupu.com\",\"isCheck\":false},{\"name\":\"新浪体育\",\"url\":\"https://sports.sina.cn\",\"isCheck\":false}]},{\"groupName\":\"旅游\",\"groupItem\":[{\"name\":\"携程\",\"url\":\"https://m.ctrip.com\",\"isCheck\":false},{\"name\":\"去哪儿\",\"url\":\"http://touch.qunar.com\",\"isCheck\":false},{\"name\":\"飞猪\",\"url\":\"https://h5.m.taobao.com//trip/home/index.html\",\"isCheck\":false}]},{\"groupName\":\"玩机\",\"groupItem\":[{\"name\":\"安卓论坛\",\"url\":\"http://bbs.hiapk.com\",\"isCheck\":false},{\"name\":\"安卓论坛\",\"url\":\"http://bbs.hiapk.com\",\"isCheck\":false},{\"name\":\"机锋论坛\",\"url\":\"http://bbs.gfan.com\",\"isCheck\":false},{\"name\":\"手机中国\",\"url\":\"http://m.cnmo.com\",\"isCheck\":false},{\"name\":\"爱搞机\",\"url\":\"http://m.igao7.com\",\"isCheck\":false},{\"name\":\"iphone中文\",\"url\":\"http://m.tgbus.com\",\"isCheck\":false},{\"name\":\"小米社区\",\"url\":\"http://bbs.xiaomi.cn\",\"isCheck\":false}]},{\"groupName\":\"信息安全\",\"groupItem\":[{\"name\":\"FreeBuf\",\"url\":\"https://www.freebuf.com\",\"isCheck\":false},{\"name\":\"安全客\",\"url\":\"https://www.anquanke.com\",\"isCheck\":false},{\"name\":\"吾爱破解\",\"url\":\"https://www.52pojie.cn/\",\"isCheck\":false}]},{\"groupName\":\"教育\",\"groupItem\":[{\"name\":\"学信\",\"url\":\"https://www.chsi.com.cn\",\"isCheck\":false},{\"name\":\"跟谁学\",\"url\":\"https://m.genshuixue.com\",\"isCheck\":false},{\"name\":\"无忧考网\",\"url\":\"https://m.51test.net\",\"isCheck\":false},{\"name\":\"新东方在线\",\"url\":\"https://m.koolearn.com\",\"isCheck\":false},{\"name\":\"公考资料网\",\"url\":\"http://www.gjgwy.net\",\"isCheck\":false}]},{\"groupName\":\"未分类\",\"groupItem\":[{\"name\":\"凤凰新闻\",\"url\":\"http://inews.ifeng.com/index.shtml\",\"isCheck\":false},{\"name\":\"一点咨讯\",\"url\":\"http://www.yidianzixun.com\",\"isCheck\":false},{\"name\":\"南方日报\",\"url\":\"http://www.southcn.com/m/\",\"isCheck\":false},{\"name\":\"中青网\",\"url\":\"http://m.youth.cn\",\"isCheck\":false},{\"name\":\"光明网\",\"url\":\"http://m.gmw.cn\",\"isCheck\":false},{\"name\":\"网易\",\"url\":\"https://3g.163.com\",\"isCheck\":false}]}]}" ,context);

    }


    /**
     * Asks the version endpoint with an OkHttp asynchronous call. Both callbacks run on an OkHttp
     * worker thread, which is why they only build Messages for the handler rather than touching
     * views.
     */
    private void checkAPPVersion() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url( "https://www.news-helper.example/caltalor/index.php" +
                "//app/version").build();
        Call call=client.newCall(request);
        // enqueue returns at once; exactly one of onFailure or onResponse is invoked later for
        // this call.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // what=1 tells handleMessage to show the connection-failure toast. This covers
                // network errors only, not bad replies.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and consumes it, so the body cannot be
                // read a second time.
                String body = response.body().string();
                Log.i(TAG,"version body="+body);
                // A body that is not JSON, or lacks status, data, data.version or data.appName,
                // throws JSONException. It is only printed, so no message is sent and the user
                // sees nothing. All four fields are read before the status test, so even a status
                // other than 1 needs a full data object to avoid that exception.
                try {
                    JSONObject jso = new JSONObject(body);
                    int status = jso.getInt("status");

                    JSONObject data = jso.getJSONObject("data");
                    String version = data.getString("version");
                    String appName = data.getString("appName");

                    // the running build is 1.0.3; any other server version counts as an update
                    if(status==1 && !version.equals("1.0.3")){
                        Message message = new Message();
                        message.what = 2;
                        // appName is later used both as the file name and as the last path segment
                        // of the download URL.
                        message.obj = appName;
                        handler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }


    // what 1: version server unreachable, what 2: update available (obj = apk file name)
    Handler handler = new Handler(){
        // Runs on the Looper of the thread that created this InitData, which is where the toast
        // and dialog are shown. Any other what value is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Toast.makeText(context,"服务器连接失败！",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Declared final so the anonymous click listener below can capture it.
                    final String appName = msg.obj.toString();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("发现新版本");
                    builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Builds the download URL by appending appName to a fixed base path.
                            // For example, an appName of x.apk is fetched from that base followed
                            // by x.apk and saved as x.apk.
                            Version v = new Version();
                            v.downLoadApk(context,"新闻助手更新","https://www.news-helper.example/caltalor/dist/file/"+appName,appName);
                        }
                    });
                    // Does nothing beyond the dialog's own dismissal; the next start() call checks
                    // again and can show the dialog again.
                    builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.show();
                    break;
            }
        }
    };

    /**
     * Replaces Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST with a fresh list rather than
     * appending. Calling start() twice therefore leaves one copy of each entry, and any earlier
     * contents, including entries added elsewhere, are dropped.
     */
    private void pushJinbangGateName(){

        // Entries are added in the order below into a plain ArrayList, so lookups on it are linear
        // and compare full strings.
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST = new ArrayList<>();
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("东方新闻");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("今榜-新闻助手");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("腾讯网-QQ.COM");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机人民网");
        // Several entries are long descriptive strings with punctuation and spacing kept exactly
        // as written; changing any character changes what equals-based matching on this list
        // accepts.
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("大众养生网 - 中国健康养生第一门户，提供养生保健，养生之道等精选养生小常识。");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机新浪网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("澎湃新闻-专注时政与思想-ThePaper.cn");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("中关村在线_大中华区专业IT科技门户");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("太平洋电脑网_专业IT门户网站");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("云栖社区-权威的云计算社区_大数据论坛_IT技术论坛");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("中国娱乐网手机版");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("3G门户");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("天涯社区");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("百度贴吧");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("《今日必看》中国人必看的新闻！");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("热血军事-中国军事-军事新闻-军事评论-热血网手机版");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("西陆wap站-西陆网-全球军情尽在掌握");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("军事_军事新闻_军事网_中国军情-米尔手机网");

        // Blank lines only group the entries visually; the list itself has no sections.
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("暴走漫画-官方在线漫画全集免费看");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("偷笑");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("挖段子网 - 每日精品笑话、内涵段子、搞笑趣图、微博漫画、内涵图片、热门视频、猎奇八卦，更有萌妹子亮瞎眼。");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("网上车市触屏版");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("移动版爱卡汽车-中国领先的汽车网站_汽车报价_汽车图片");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("【汽车网站_汽车大全_汽车报价_汽车图片】-手机易车");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("【北京二手车交易市场_北京二手车市场_个人二手车转让】-瓜子二手车直卖网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("【广州二手车网】- 广州58同城");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("新车评网_新车评网、选车、用车、互动");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("汽车_新浪图片_手机新浪网");

        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("东方财富");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("和讯网-中高端财经新闻网站");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机同花顺财经__让投资变得更简单");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("股票行情触屏版-证券之星");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("头条频道_财经网 - CAIJING.COM.CN");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("天天基金网-触屏版");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("创业邦 - 帮助创业者成功");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("投资界：中国创业与投资专业门户");

        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("腾讯NBA");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("CCTV-5体育频道");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机虎扑网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机体育频道_手机新浪网");

        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("携程旅行-酒店预订,机票预订查询,旅游度假,商旅管理-携程无线官网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("去哪儿网--聪明你的旅行");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("飞猪");

        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("hao123导航-上网从这里开始");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("论坛首页 -  机锋论坛 -  手机版 - Powered by Discuz!");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("CNMO-专业.有趣的科技新媒体");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("爱搞机_专业数码评测工作室");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("首页 - TGBUS - 电玩巴士");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("小米社区官方论坛");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("FreeBuf互联网安全新媒体平台");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("安全客 - 安全资讯平台");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("吾爱破解 - LCG - LSG|安卓破解|病毒分析|破解软件|www.52pojie.cn");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("中国高等教育学生信息网（学信网）");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("跟谁学 - 在线学习更高效");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("无忧考网手机版-教育考试门户网站 51Test.NET");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("新东方在线官网_新东方在线网络课堂_新东方网校课程在线学习_新东方在线移动版");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("国家公务员考试网_2020年国家公务员考试报名时间_国考职位表/真题");

        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("资讯_手机凤凰网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("一点资讯");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机南方网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("中国青年网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机网易网");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("手机光明网-手机光明网");

        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("权威健康科普内容平台 - 彩牛养生");
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("专题-腾讯网");
        // "about:blank" is stored alongside the site strings and is treated by the list no
        // differently from them.
        Status.JINBANG_PROHIBIT_PUSH_GATE_NAME_LIST.add("about:blank");
    }


}
