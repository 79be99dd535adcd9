/*
 * Shows WorkLocation entries in a RecyclerView and lets the caller add, replace and remove them by
 * position. Each mutator changes the adapter's own list and then calls notifyDataSetChanged, which
 * rebinds the visible rows. Binding attaches remove and edit handlers that report the row's
 * position and its WorkLocation to an OnClickListener.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.entity.WorkLocation;
import com.quavidex.szf.R;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ViewHolder>{

    private Context context;
    private OnClickListener onClickListener;

    /**
     * Adapter-owned list. Index 0 is the top row, and addDataItem inserts there.
     */
    private List<WorkLocation> workLocationList;

    public LocationListAdapter(Context context){
        this.context = context;
        workLocationList = new ArrayList();
    }

    public void updateData(List<WorkLocation> workLocationList){
        this.workLocationList.clear();
        this.workLocationList.addAll(workLocationList);
        notifyDataSetChanged();
    }

    /**
     * List.set throws IndexOutOfBoundsException for a position outside 0 to size-1, and in that
     * case no redraw happens.
     */
    public void updatePosData(int position, WorkLocation workLocation){
        this.workLocationList.set(position, workLocation);
        notifyDataSetChanged();
    }
    
    public void addDataItem(WorkLocation workLocation){
        // Inserting at 0 shifts every existing item down by one. The redraw rebinds rows so that
        // the positions their handlers report match the new indexes.
        this.workLocationList.add(0, workLocation);
        notifyDataSetChanged();
    }
    
    public void removeDataItem(int position){
        // Out-of-range positions, including -1, are ignored without a redraw.
        if (position >=0 && position < workLocationList.size()) {
            workLocationList.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location, parent ,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final WorkLocation workLocation = workLocationList.get(position);
        holder.bindView(workLocation);
        // Handlers are attached only when a listener is already set at bind time, so
        // setOnClickListener needs to be called before rows are bound. Rows bound earlier get
        // their handlers on their next bind.
        if (onClickListener != null) {
            holder.removeBT.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // position and workLocation are the values captured at this bind. Each
                    // mutator's notifyDataSetChanged rebinds the rows, so these values follow the
                    // current list.
                    onClickListener.onRemoveClick(position, workLocation);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    onClickListener.onEditClick(position, workLocation);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return workLocationList.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_location_type) TextView typeTV;
        @BindView(R.id.tv_location_detail) TextView detailTV;
        @BindView(R.id.bt_location_remove) Button removeBT;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindView(WorkLocation location) {
            typeTV.setText(location.getType());
            detailTV.setText(location.getDetail());
        }
    }

    /**
     * The remove button fires onRemoveClick, and a tap elsewhere on the row fires onEditClick. The
     * adapter changes nothing on its own, so removing the row is left to the handler, for example
     * through removeDataItem(position).
     */
    public interface OnClickListener{
        public void onRemoveClick(int position, WorkLocation workLocation);
        public void onEditClick(int position, WorkLocation workLocation);
    }
}
