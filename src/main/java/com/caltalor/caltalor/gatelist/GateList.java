/*
 * Shows every gate from Status.gate as a checkable row in a RecyclerView with group headers, and
 * saves each check change. init flattens the JSON groups into Bean rows, then wires a click
 * callback that finds the clicked gate by name, adds it to or removes it from Navigation, updates
 * its "isCheck" flag and writes the whole gate JSON to Config.gateList. A JSONException during
 * setup is only printed.
 */
package com.caltalor.caltalor.gatelist;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltalor.caltalor.Config;
import com.caltalor.caltalor.R;
import com.caltalor.caltalor.Status;
import com.caltalor.caltalor.Tools;
import com.caltalor.caltalor.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GateList extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter mAdapter;
    /**
     * Same object as Status.gate, not a copy, so "isCheck" edits made on click are also seen by
     * any other reader of Status.gate.
     */
    private JSONObject gate;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gate_list);
        try {
            init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 初始化布局与数据
    private void init() throws JSONException {
       mRecyclerView = findViewById(R.id.rv_list);
       // 准备数据
        gate =Status.gate;
        JSONArray gateList = gate.getJSONArray("gateList");
        // Groups are flattened in order, keeping each group's items next to each other; the
        // adapter's header check compares neighbouring group names and relies on this.
        List<Bean> mList = new ArrayList<>();
        for (int i = 0; i < gateList.length(); i++) {
            JSONArray groupItem = gateList.getJSONObject(i).getJSONArray("groupItem");
            String groupName = gateList.getJSONObject(i).getString("groupName");
            for (int j = 0; j < groupItem.length(); j++) {
                JSONObject object = groupItem.getJSONObject(j);
                Boolean isCheck = object.getBoolean("isCheck");
                String text = object.getString("name");
                mList.add(new Bean(text, groupName, isCheck));
            }
        }

        mAdapter = new RecyclerViewAdapter(this, mList);
        mRecyclerView.addItemDecoration(new StickHeaderDecoration(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter.setOnItemClickLitener(new RecyclerViewAdapter.OnItemClickLitener() {
            @Override public void onItemClick(View view, int position, Boolean ischeck, String text) {
                try {
                    JSONArray gateList = gate.getJSONArray("gateList");
                    for (int i = 0; i < gateList.length(); i++) {
                        JSONArray groupItem = gateList.getJSONObject(i).getJSONArray("groupItem");
                        for (int j = 0; j < groupItem.length(); j++) {
                            JSONObject object = groupItem.getJSONObject(j);
                            String obj_text = object.getString("name");
                            // The gate is found by name, not by position, so the first item with
                            // that name in list order is the one updated.
                            if(! obj_text.equals(text)) continue;
                            // Checking adds the gate with its url to Navigation; unchecking
                            // removes it by name.
                            if(ischeck) Navigation.add(obj_text, object.getString("url"));
                            else Navigation.del(obj_text);
                            object.put("isCheck", ischeck);
                            // The whole gate JSON, including the new "isCheck", is written to
                            // Config.gateList on every click, not only on leaving the screen.
                            Tools.writeFile(Config.gateList, gate.toString(),GateList.this);
                            // Stops at the first match, so later items with the same name are left
                            // unchanged.
                            return;
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        });
        // The listener is set before the adapter is attached, so the first binds already wire
        // checkbox clicks, since onBindViewHolder skips that wiring while no listener is set.
        mRecyclerView.setAdapter(mAdapter);
    }
}
