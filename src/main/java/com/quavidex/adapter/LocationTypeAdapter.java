/*
 * Shows a list of type strings in a RecyclerView and passes taps to an OnClickListener. updateData
 * swaps in a new list and redraws, onBindViewHolder sets each row's text and click handler, and
 * the row count follows the list exactly.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.szf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The location types of the type popup; a tap reports the row and its type.
 */
public class LocationTypeAdapter extends RecyclerView.Adapter<LocationTypeAdapter.ViewHolder> {

    private Context context;
    private List<String> typeList = new ArrayList<>();
    private OnClickListener onClickListener;

    public LocationTypeAdapter(Context context) {
        this.context = context;
    }

    /**
     * The strings are copied into the adapter's own list, so the caller's list can change without
     * affecting the rows until the next update.
     */
    public void updateData(List<String> typeList) {
        this.typeList.clear();
        this.typeList.addAll(typeList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_location_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String type = typeList.get(position);
        holder.typeTV.setText(type);
        // position and type are captured when the row is bound. The listener itself is looked up
        // on each click, so it can be set or replaced later, and a null listener makes taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onSelect(position, type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView typeTV;

        ViewHolder(View itemView) {
            super(itemView);
            typeTV = (TextView) itemView.findViewById(R.id.tv_location_type);
        }
    }

    public interface OnClickListener {
        void onSelect(int position, String type);
    }
}
