/*
 * Drives one level of a cascading search filter list of strings. At levels 2 and 3 a "不限" row is
 * added at position 0, so row n shows dataList[n-1] and the row count is one higher; level 1 maps
 * rows directly. mSelectedPos is the highlighted row: binding draws that row with bindSelectView
 * and the others with bindCommonView, a click stores the new row, and setData resets it to 0.
 * getSelectData maps the selected row back to its string.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.szf.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private Context mContext;

    //列表级别：1、2 或 3
    private int level;

    private OnItemClickListener onItemClickListener;

    //列表数据
    private List<String> dataList;

    //当前选中位置
    private int mSelectedPos;

    /**
     * Seeds the list from the search_metro_region_level_2 string array whatever the level, so rows
     * show that array until setData replaces it.
     */
    public SearchAdapter(Context context, int level) {
        mContext = context;
        this.level = level;
        dataList = new ArrayList<String>();
        String[] names = context.getResources().getStringArray(R.array.search_metro_region_level_2);
        for (String str : names) {
            dataList.add(str);
        }

        mSelectedPos = 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据级别加载相应的布局
        int layoutResId;
        // Any level other than 1 or 2 falls through to the level three layout.
        if (level == 1) {
            layoutResId = R.layout.item_search_level_one;
        } else if (level == 2) {
            layoutResId = R.layout.item_search_level_two;
        } else {
            layoutResId = R.layout.item_search_level_three;
        }
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches translate the row number the same way and differ only in the highlight
        // style; for example, at level 2 row 0 shows "不限" and row 1 shows dataList.get(0).
        if (position == mSelectedPos) {
            //一级时，不需要在列表上添加“不限”
            if (level == 1) {
                holder.bindSelectView(dataList.get(position), level);
            } else {
                //二级和三级需要添加“不限”
                if (position != 0) {
                    holder.bindSelectView(dataList.get(position - 1), level);
                } else {
                    //第一个为“不限”
                    holder.bindSelectView("不限", level);
                }
            }
        } else {
            //一级时
            if (level == 1) {
                holder.bindCommonView(dataList.get(position), level);
            } else {
                //二级和三级需要添加“不限”
                if (position != 0) {
                    holder.bindCommonView(dataList.get(position - 1), level);
                } else {
                    //第一个为“不限”
                    holder.bindCommonView("不限", level);
                }
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // getAdapterPosition gives the row's current position. No notify is called here,
                // so the new highlight appears only after a rebind, for example through
                // setSelectPos. The listener is passed the position captured at bind time.
                mSelectedPos = holder.getAdapterPosition();
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, level);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        //如果是一级，不需要在列表上添加“不限”（长度和数据长度相同）
        //如果是二级或者三级，在原数据上加1
        return level == 1 ? dataList.size() : dataList.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //设置数据
    public void setData(List<String> list) {
        dataList.clear();
        dataList.addAll(list);
        // The selection returns to row 0, which is "不限" at levels 2 and 3 and the first string at
        // level 1.
        mSelectedPos = 0;
        notifyDataSetChanged();
    }

    //设置默认点击
    public void setSelectPos(int pos) {
        // pos is a row number, not a dataList index; the whole list is redrawn so that both the
        // old and the new row change style.
        mSelectedPos = pos;
        notifyDataSetChanged();
    }

    public List<String> getAllData() {
        // Returns the adapter's own list, not a copy, so changes made through it alter the rows
        // without any notify.
        return dataList;
    }

    public String getData(int position) {
        // Reads dataList directly, without the "不限" offset, so at levels 2 and 3 row n matches
        // getData(n - 1).
        return dataList.get(position);
    }

    public String getSelectData() {
        // Turns the selected row into a dataList index. For example, at level 2 row 3 gives
        // dataList.get(2), and row 0 gives "不限".
        if (level != 1 && mSelectedPos == 0) return "不限";
        // A selection at or past the row count returns null. For example, at level 1 with 4
        // strings, setSelectPos(4) gives null.
        return mSelectedPos < getItemCount() ? dataList.get(mSelectedPos - (level == 1 ? 0 : 1)) : null;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_search_item_name)
        TextView nameTV;
        @BindView(R.id.iv_search_item_icon)
        ImageView iconIV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets background, text colour and icon on every bind, because holders are recycled and a
         * row that was highlighted before must be reset; level 3 uses a plain colour rather than a
         * selector.
         */
        public void bindCommonView(String name, int level) {
            //动态设置item选中背景
            if (level == 1) {
                itemView.setBackgroundResource(R.drawable.selector_search_adapter_one_item);
            } else if (level == 2) {
                itemView.setBackgroundResource(R.drawable.selector_search_adapter_two_item);
            } else {
                itemView.setBackgroundResource(R.color.search_adapter_two_press);
            }
            nameTV.setText(name);
            nameTV.setTextColor(nameTV.getResources().getColor(R.color.search_adapter_normal_text_color));
            iconIV.setImageResource(R.drawable.ic_arrow_normal);
        }

        /**
         * Mirrors bindCommonView, using the reverse selectors, the selected text colour and the
         * pressed arrow.
         */
        public void bindSelectView(String name, int level) {
            if (level == 1) {
                itemView.setBackgroundResource(R.drawable.selector_search_adapter_one_reverse_item);
            } else if (level == 2) {
                itemView.setBackgroundResource(R.drawable.selector_search_adapter_two_reverse_item);
            } else {
                itemView.setBackgroundResource(R.color.search_adapter_two_press);
            }
            nameTV.setText(name);
            nameTV.setTextColor(nameTV.getResources().getColor(R.color.search_adapter_select_text_color));
            iconIV.setImageResource(R.drawable.ic_arrow_pressed);
        }
    }

    public interface OnItemClickListener {
        /**
         * position is a row number, and at levels 2 and 3 row 0 is the "不限" row.
         */
        void onClick(int position, int level);
    }
}
