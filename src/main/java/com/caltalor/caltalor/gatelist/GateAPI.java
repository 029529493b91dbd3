/*
 * Looks up entries of the gate list held in Status.gate, a JSON object whose "gateList" array
 * holds groups, each with a "groupItem" array of objects carrying "name" and "url". isExistGate
 * and getGateNameByUrl walk both levels in list order and stop at the first match, while
 * getGateIcoByUrl reads no data and picks a drawable from fixed host substrings. The JSON lookups
 * throw JSONException when a group or item lacks an expected key.
 */
package com.caltalor.caltalor.gatelist;

import android.util.Log;

import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateAPI {
      static String TAG = "MainActivitywode";
	  public static boolean isExistGate(String remoteUrl,String remoteName) throws JSONException {
	      remoteUrl = remoteUrl.trim();
          remoteName = remoteName.trim();
	      // Inputs and stored values are trimmed before comparing; with both inputs blank, false
	      // is returned without reading the list.
	      if (remoteUrl.equals("") && remoteName.equals("")) return false;

          // Gate data that is not loaded yet counts as no match.
          if (Status.gate == null) return false;

          JSONArray gateList = Status.gate.getJSONArray("gateList");
          for (int i = 0; i < gateList.length(); i++) {
              JSONArray groupItem = gateList.getJSONObject(i).getJSONArray("groupItem");
              for (int j = 0; j < groupItem.length(); j++) {
                  JSONObject object = groupItem.getJSONObject(j);
                  String name = object.getString("name");
                  String url = object.getString("url");
                  name = name.trim();
                  url = url.trim();
                  if (remoteUrl.equals(url) || remoteUrl.equals(url + "/")) return true;
                  else if (name.equals(remoteName)) {
                      return true;
                  }
              }
          }
          return false;
      }
      public static int getGateIcoByUrl(String url) throws JSONException {
          if (url.indexOf("j.jxcn.cn") > 0) return R.drawable.gate_logo_j_jxcn_cn;
          else if (url.indexOf("sina.cn") > 0) return R.drawable.gate_logo_sina_cn;
          else if (url.indexOf("huanqiu.com") > 0) return R.drawable.gate_logo_huanqiu_com;
          else if (url.indexOf("people.cn") > 0) return R.drawable.gate_logo_people_cn;
          else if (url.indexOf("xw.qq.com") > 0) return R.drawable.gate_logo_qq_com;
          else if (url.indexOf("cndzys.com") > 0) return R.drawable.gate_logo_cndzys_com;
          else if (url.indexOf("xinhuanet.com") > 0) return R.drawable.gate_logo_xinhuanet_com;
          else if (url.indexOf("sohu.com") > 0) return R.drawable.gate_logo_sohu_com;
          else if (url.indexOf("thepaper.cn") > 0) return R.drawable.gate_logo_thepaper_cn;
          else return R.mipmap.logo;
      }

      public static String getGateNameByUrl(String url) throws JSONException {
          Log.i(TAG, "url=" + url);
          url = Tools.getHostFromUrl(url);
          // Status.gate must already be loaded before this is called.
          JSONArray gateList = Status.gate.getJSONArray("gateList");
          for (int i = 0; i < gateList.length(); i++) {
              JSONArray groupItem = gateList.getJSONObject(i).getJSONArray("groupItem");
              for (int j = 0; j < groupItem.length(); j++) {
                  JSONObject object = groupItem.getJSONObject(j);
                  String name = object.getString("name");
                  String gateUrl = object.getString("url");
                  // The first gate in list order whose stored url contains the computed string
                  // past index 0 supplies the name; with no match the fixed label below is
                  // returned.
                  if (gateUrl.indexOf(url) > 0) return name;
              }
          }
          return "新闻门户";
      }
}
