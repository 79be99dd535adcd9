/*
 * Lists saved houses with a checkbox on each row and tracks which positions are checked.
 * updateData replaces the list and clears every selection. Each checkbox change is stored in map
 * under its position, and checkToast then recounts the checked rows to tell the Listener whether
 * anything is checked and whether the count crossed two. getSelectHouse turns the checked
 * positions back into House objects from the current list.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.entity.House;
import com.quavidex.szf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionHouseAdapter extends RecyclerView.Adapter<AttentionHouseAdapter.ViewHolder> {
    private Context context;
    private List<House> houseList;
    private Listener listener;
    /**
     * Keys are list positions, not houses, so they only make sense against the list loaded by the
     * last updateData.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    /**
     * Remembers whether the previous count was two or more, so OnToastChange fires only when the
     * count crosses that line.
     */
    private boolean isCanToast;

    public interface Listener {
        void onItemClick(int position, House house);

        void onCheckChange(boolean hasChecked);

        void OnToastChange(boolean isOpen);
    }


    public AttentionHouseAdapter(Context context) {
        this.context = context;
        houseList = new ArrayList<>();
        // The list is still empty here, so the map starts empty; its entries come from updateData
        // or onBindViewHolder.
        initMap();
    }

    private void initMap() {
        for (int i = 0; i < houseList.size(); i++) {
            map.put(i, false);
        }
    }

    public void updateData(List<House> houseList) {
        this.houseList.clear();
        // Elements are copied into the adapter's own list, so the caller's list can change
        // afterwards without affecting the rows.
        this.houseList.addAll(houseList);
        map.clear();
        for (int i = 0; i < houseList.size(); i++) {
            map.put(i, false);
        }
        checkToast();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_attention_house, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final House house = houseList.get(position);
        // bindView takes a primitive boolean, so a missing entry would fail on unboxing;
        // defaulting it to false avoids that.
        if (map.get(position) == null) {
            map.put(position, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null) {
                    listener.onItemClick(position, house);
                }

            }
        });
        // Set before bindView calls setChecked: if a recycled box's state differs, this listener
        // fires, writes the value the map already holds, and recounts.
        holder.houseCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                map.put(position, isChecked);
                checkToast();
            }
        });
        holder.bindView(house, map.get(position));

    }

    private void checkToast() {
        int checkNum = 0;
        for (Boolean bool : map.values()) {
            if (bool) {
                checkNum++;
            }
        }
        // Example: with one box checked, checking a second gives checkNum 2 while isCanToast is
        // false, so OnToastChange(true) fires. Unchecking one then gives 1 while isCanToast is
        // true, so OnToastChange(false) fires. Going from 3 to 4 fires nothing.
        if (checkNum >= 2 && !isCanToast) {
            if(listener != null) {
                listener.OnToastChange(true);
            }
        } else if (checkNum < 2 && isCanToast) {
            if(listener != null) {
                listener.OnToastChange(false);
            }
        }
        if (checkNum >= 2) {
            isCanToast = true;
        } else {
            isCanToast = false;
        }
        // Unlike OnToastChange, this is reported on every recount, even when the answer has not
        // changed.
        if(listener != null) {
            if(checkNum > 0) {
                listener.onCheckChange(true);
            } else {
                listener.onCheckChange(false);
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public ArrayList<House> getSelectHouse() {
        ArrayList<House> houseList = new ArrayList<>();
        // Houses come out in the map's iteration order, which a HashMap does not tie to list
        // order.
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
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
        @BindView(R.id.roomImgId)
        ImageView imgIV;
        @BindView(R.id.totalPrice)
        TextView totalPriceTV;
        @BindView(R.id.uniPrice)
        TextView uniPriceTV;
        @BindView(R.id.roomTitle)
        TextView titleTV;
        @BindView(R.id.source)
        TextView sourceTV;
        @BindView(R.id.cb_house_check)
        CheckBox houseCB;
        @BindView(R.id.area)
        TextView areaTV;
        @BindView(R.id.layout)
        TextView layoutTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(House house, boolean isChecked) {
            titleTV.setText(house.getTitle());
            totalPriceTV.setText(house.getTotalPrice());
            uniPriceTV.setText(house.getUnitPrice());
            sourceTV.setText(house.getSource());
            areaTV.setText(house.getArea());
            layoutTV.setText(house.getLayout());
            houseCB.setChecked(isChecked);

            Glide.with(imgIV.getContext())
                    .load(house.getImg())
                    .asBitmap()
                    .placeholder(R.drawable.ic_img_error)
                    .error(R.drawable.ic_img_error)
                    .into(imgIV);
        }
    }
}
