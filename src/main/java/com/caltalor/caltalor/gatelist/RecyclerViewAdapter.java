/*
 * Binds a flat list of Bean rows, each a text with a group name and an initial checked flag, to
 * rows holding a TextView and a CheckBox. Checkbox clicks are remembered per position in
 * mCheckStates and reported to an OnItemClickLitener with the position, the new state and the
 * row's text. Binding takes a clicked row's state from that map and any other row's state from its
 * Bean. isItemHeader and getGroupName expose the grouping: a row starts a group when its group
 * name differs from the row before it.
 */
package com.caltalor.caltalor.gatelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltalor.caltalor.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    private List<Bean> mList;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Maps each clicked position to its state after the click; Bean values are never updated here,
     * so without this map a rebound row would show its initial state again after scrolling.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    public RecyclerViewAdapter(Context mContext, List<Bean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 获取布局文件
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_text, viewGroup, false);
        // 创建ViewHolder
        return new ViewHolder(inflate);
    }
	
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // 获取需要的数据
        String text = mList.get(position).getText();
        // 设置数据到布局中
        viewHolder.mTextView.setText(text);

        // Cleared first so the setChecked calls below fire no change listener left on a recycled
        // CheckBox.
        viewHolder.mCheckBox.setOnCheckedChangeListener(null);
        // The view id carries this bind's position for the text lookup on click.
        viewHolder.mCheckBox.setId(position);
        // 如果设置了回调, 则设置点击事件
        if (mOnItemClickLitener != null) {
            // 给CheckBox设置点击事件
            viewHolder.mCheckBox.setTag(position);
            viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                // The field initializer runs when the listener is created, right after setTag, so
                // pos holds this bind's position.
                int pos = (int) viewHolder.mCheckBox.getTag();
                @Override
                public void onClick(View v) {
                    // isChecked already gives the new state, because CompoundButton flips its
                    // state before calling the click listener.
                    Boolean ischeck = viewHolder.mCheckBox.isChecked();
                    // Clicks record the state of their position, checked or not.
                    mCheckStates.put(pos, ischeck);
                    mOnItemClickLitener.onItemClick(viewHolder.mCheckBox, position, ischeck,
                            mList.get(viewHolder.mCheckBox.getId()).getText());
                }
            });
            // A clicked position shows its clicked state; the block below gives the others theirs
            // from the data.
            viewHolder.mCheckBox.setChecked(mCheckStates.get(position, false));
        }
        // 用数据中的选中状态给checkbox赋值
        if (mCheckStates.indexOfKey(position) < 0) {
            viewHolder.mCheckBox.setChecked(mList.get(position).getCheck());
        }
    }
    @Override public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }
    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        CheckBox mCheckBox;
        public ViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.tv_item_text);
            mCheckBox = view.findViewById(R.id.tv_item_checkbox);
        }
    }
    /*** RecyclerView的点击事件 */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position, Boolean isCheck, String text);
    }
    
    /**
     * 判断是否为头部分组
     */
    public boolean isItemHeader(int position) {
        // The first row always opens a group; any other row does when its group name differs from
        // the previous row's, e.g. groups A, A, B give headers at positions 0 and 2.
        if (position == 0) {
            return true;
        }
        String preGroupName = mList.get(position - 1).getGroupName();
        String currentGroupName = mList.get(position).getGroupName();
        return !currentGroupName.equals(preGroupName);
    }
    /**
     * 获取item对应的组名称
     */
    public String getGroupName(int position) {
        return mList.get(position).getGroupName();
    }
}
