/*
 * Shows a multi-select list of strings with a leading "不限" row that has no checkbox, so row n
 * shows nameList[n-1]. Checked state is kept in map by row position. updateData resets it to
 * false, the checkbox listener writes it for rows above 0, bindView reads it to redraw, and
 * getCheckPos turns the checked rows into nameList indexes. Tapping row 0 calls
 * OnSelectAllListener.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.szf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPLAdapter extends RecyclerView.Adapter<SearchPLAdapter.ViewHolder> {

    private Context context;
    private List<String> nameList;
    /**
     * Keys are row positions, not nameList indexes. Row 0 is never set to true, because only the
     * checkbox listener writes true and it skips position 0.
     */
    private Map<Integer, Boolean> map = new HashMap<>();//用来存储CheckBox的选中状态，true为选中，false为没有选中。

    private OnSelectAllListener onSelectAllListener;

    public SearchPLAdapter(Context context) {
        this.context = context;
        nameList = new ArrayList<>();
        // nameList is still empty here, so no entries are added; updateData and onBindViewHolder
        // fill the map.
        initMap();
    }

    /**
     * 初始化map
     */
    private void initMap() {
        for (int i = 0; i < nameList.size(); i++) {
            map.put(i, false);
        }
    }

    public void updateData(List<String> datas) {
        nameList.clear();
        nameList.addAll(datas);
        //map重新绑定
        map.clear();
        // Adds keys 0 to size-1, one short of the row count. For example, with 3 names this adds
        // keys 0, 1 and 2, and row 3 gets its key when it is bound.
        for (int i = 0; i < datas.size(); i++) {
            map.put(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public SearchPLAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Fills in a missing key so that map.get at the bindView call unboxes to false and does
        // not throw on null.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Row 0 calls selectAll and then still toggles its hidden checkbox, but the change
                // listener ignores position 0, so the map is unchanged.
                if (position == 0 && onSelectAllListener != null) {
                    onSelectAllListener.selectAll();
                }
                holder.stateCB.setChecked(!holder.stateCB.isChecked());
            }
        });
        // This listener is set before bindView on purpose. On a recycled holder, bindView's
        // setChecked then fires this row's listener; if the order were reversed, the previous
        // row's listener would fire and write this row's state under the previous row's key.
        holder.stateCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                //其余情况
                if (position > 0) {
                    map.put(position, b);//将CheckBox的选中状况记录下来
                    if (b) {
                        holder.nameTV.setTextColor(context.getResources().getColor(R.color.press_ok_bg));
                    } else {
                        holder.nameTV.setTextColor(context.getResources().getColor(R.color.font_normal));
                    }
                }
            }
        });

        String name = "不限";
        if (position > 0) {
            name = nameList.get(position - 1);
        }
        holder.bindView(position, name, map.get(position));
    }

    public void setOnSelectAllListener(OnSelectAllListener onSelectAllListener) {
        this.onSelectAllListener = onSelectAllListener;
    }

    //获取CheckBox的选中状况
    public List<Integer> getCheckPos() {
        // Subtracts 1 to turn row keys into nameList indexes; for example, rows 1 and 3 checked
        // give 0 and 2, in the HashMap's iteration order.
        List<Integer> list = new ArrayList<>();
        //遍历map集合
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                list.add(entry.getKey() - 1);
            }
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // One extra row for the leading "不限" entry; an empty nameList still shows one row.
        return nameList.size() + 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_search_item_name)
        TextView nameTV;
        @BindView(R.id.cb_search_item_hint)
        CheckBox stateCB;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Row 0 hides its checkbox; every other row sets the checked state and matching text
         * colour, the same colours the change listener uses.
         */
        public void bindView(int pos, String name, boolean checked) {
            nameTV.setText(name);
            if (pos == 0) {
                stateCB.setVisibility(View.GONE);
            } else {
                stateCB.setVisibility(View.VISIBLE);
                stateCB.setChecked(checked);
                if (checked) {
                    nameTV.setTextColor(nameTV.getContext().getResources().getColor(R.color.press_ok_bg));
                } else {
                    nameTV.setTextColor(nameTV.getContext().getResources().getColor(R.color.font_normal));
                }
            }
        }
    }

    public interface OnSelectAllListener {
        /**
         * Called when row 0 is tapped; the adapter itself does not change any checked state.
         */
        void selectAll();
    }
}
