/*
 * Shows a list of House items in a RecyclerView. Each row is inflated from item_room, and its
 * holder gets its views injected by ButterKnife before bindView fills in the texts and loads the
 * image through Glide. updateData replaces the whole list and redraws every row. A row click
 * reaches the Listener only when a listener is set and enable is true.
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

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.entity.House;
import com.quavidex.szf.R;

import java.util.ArrayList;
import java.util.List;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.ViewHolder> {

    private Context context;
    private List<House> houseList;
    private Listener listener;
    /**
     * Starts as true; setEnable(false) stops clicks from being forwarded but keeps the listener,
     * so enabling again restores forwarding.
     */
    private boolean enable = true;

    public RoomAdapter(Context context) {
        this.context = context;
        houseList = new ArrayList<>();
    }

    public void updateData(List<House> datas) {
        // Copies the caller's items into the adapter's own list, so later edits to datas do not
        // change the rows; a null datas throws in addAll after the list has already been cleared.
        houseList.clear();
        houseList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RoomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is only used
        // to build layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final House house = houseList.get(position);
        // A new click listener is set on every bind and captures this bind's position and house;
        // listener and enable are read at click time, so setListener or setEnable calls made after
        // binding still apply.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null && enable) {
                    listener.onItemClick(position, house);
                }
            }
        });
        holder.bindView(house);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return houseList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.roomTitle)
        TextView titleTV;
        @BindView(R.id.totalPrice)
        TextView totalPriceTV;
        @BindView(R.id.uniPrice)
        TextView uniPriceTV;
        @BindView(R.id.source)
        TextView sourceTV;
        @BindView(R.id.area)
        TextView areaTV;
        @BindView(R.id.layout)
        TextView layoutTV;
        @BindView(R.id.roomImgId)
        ImageView imgIV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(House house) {
            titleTV.setText(house.getTitle());
            totalPriceTV.setText(house.getTotalPrice());
            uniPriceTV.setText(house.getUnitPrice());
            sourceTV.setText(house.getSource());
            areaTV.setText(house.getArea());
            layoutTV.setText(house.getLayout());
            // The image is decoded as a bitmap, and ic_img_error is shown both while it loads and
            // if the load fails.
            Glide.with(imgIV.getContext())
                    .load(house.getImg())
                    .asBitmap()
                    .placeholder(R.drawable.ic_img_error)
                    .error(R.drawable.ic_img_error)
                    .into(imgIV);
        }
    }

    public interface Listener {
        void onItemClick(int position, House house);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
