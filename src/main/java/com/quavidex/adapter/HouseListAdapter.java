/*
 * Lists House items in a RecyclerView with a check box on each row, and tracks which rows are
 * checked. The map from row index to checked state is shared by all the methods. updateData resets
 * it, and the listeners set in onBindViewHolder update it. checkToast counts it to tell an
 * OnToastChangeListener when the selection reaches two or falls below two, and getSelectHouse
 * turns it back into House objects. Tapping anywhere on a row toggles its check box, which runs
 * through the same check-change path.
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
import com.quavidex.entity.House;
import com.quavidex.szf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HouseListAdapter extends RecyclerView.Adapter<HouseListAdapter.ViewHolder>{

    private Context context;
    private List<House> houseList;
    /**
     * Maps row index to checked flag. Keys come only from updateData and from bound positions, so
     * each key is a valid index into houseList.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * True when the last count in checkToast was two or more. Comparing it with the new count
     * means the listener hears only about changes across two.
     */
    private boolean isCanToast;
    private OnToastChangeListener onToastChangeListener;

    public HouseListAdapter(Context context) {
        this.context = context;
        houseList = new ArrayList();
        initMap();
    }

    private void initMap() {
        for (int i = 0; i < houseList.size(); i++) {
            map.put(i, false);
        }
    }

    /**
     * Every house starts unchecked after new data, and checkToast tells the listener if the
     * selection was two or more.
     */
    public void updateData(List<House> houseList) {
        this.houseList.clear();
        this.houseList.addAll(houseList);
        map.clear();
        // Uses the argument's size, which equals the copied list's size, so every row gets an
        // unchecked entry before checkToast counts them. With zero rows checked, checkToast sends
        // false if two or more had been checked before.
        for (int i = 0; i < houseList.size(); i++) {
            map.put(i, false);
        }
        checkToast();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_house, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        House house = houseList.get(position);
        // Fills a missing entry so that unboxing map.get(position) in bindView never meets null.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        // Toggling the box from a row click fires the box's listener below, so the map and
        // checkToast are updated in a single place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                holder.houseCB.setChecked(!holder.houseCB.isChecked());
            }
        });
        // This listener is set before bindView calls setChecked. A recycled holder still carries
        // the listener for its previous position, and changing the box state first would write
        // this row's value into that old position's entry. With the new listener in place, the
        // call only rewrites the same value.
        holder.houseCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                map.put(position, isChecked);
                checkToast();
            }
        });
        holder.bindView(house, map.get(position));
    }

    // Notifies the listener when the number of checked houses crosses two.
    private void checkToast(){
        // Example: going from one checked row to two gives checkNum 2 with isCanToast false, so
        // the listener gets true. A third check sends nothing, and dropping back to one sends
        // false. With no listener set, only isCanToast changes.
        int checkNum = 0;
        Iterator<Boolean> iterator = map.values().iterator();
        while (iterator.hasNext()){
            if (iterator.next()) {
                checkNum++;
            }
        }
        if (checkNum >= 2 && !isCanToast) {
            if (onToastChangeListener != null) {
                onToastChangeListener.OnToastChange(true);
            }
        } else if (checkNum < 2 && isCanToast) {
            if (onToastChangeListener != null) {
                onToastChangeListener.OnToastChange(false);
            }
        }

        if (checkNum >= 2) {
            isCanToast = true;
        } else {
            isCanToast = false;
        }
    }

    public void setOnToastChangeListener(OnToastChangeListener onToastChangeListener) {
        this.onToastChangeListener = onToastChangeListener;
    }

    /**
     * Walks the map rather than the list, so houses come out in HashMap iteration order, which is
     * not guaranteed to be row order. The returned list is new, but the House objects in it are
     * the adapter's own.
     */
    public ArrayList<House> getSelectHouse() {
        ArrayList<House> houseList = new ArrayList();
        Iterator<Map.Entry<Integer,Boolean>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<Integer,Boolean> entry = iterator.next();
            if (entry.getValue()) {
                houseList.add(this.houseList.get(entry.getKey()));
            }
        }
        return houseList;
    }

    @Override
    public int getItemCount() {
        return houseList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_house_check) CheckBox houseCB;
        @BindView(R.id.tv_house_title) TextView titleTV;
        @BindView(R.id.tv_house_total_price) TextView priceTV;
        @BindView(R.id.tv_house_source) TextView sourceTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(House house, boolean isChecked) {
            titleTV.setText(house.getTitle());
            priceTV.setText(house.getTotalPrice());
            sourceTV.setText(house.getSource());
            houseCB.setChecked(isChecked);
        }
    }

    /**
     * canToast is true once two or more houses are checked, and false once fewer are.
     */
    public interface OnToastChangeListener {
        public void OnToastChange(boolean canToast);
    }
}
