/*
 * Feeds a RecyclerView the area choices and reports a tap through OnClickListener. updateData
 * replaces the rows, and onBindViewHolder maps each row to an area, with row 0 standing for no
 * bound, so the count is one more than the list.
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
 * Area choices with a "不限" row at position 0, so row n shows areaList item n-1. Row 0 reports the
 * area -1, meaning no bound.
 */
public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> {

    private Context context;
    private List<Integer> areaList = new ArrayList<>();
    private OnClickListener onClickListener;

    public AreaAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the values into the adapter's own list, so later changes to the caller's list show
     * only after the next call.
     */
    public void updateData(List<Integer> areaList) {
        this.areaList.clear();
        this.areaList.addAll(areaList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With areaList [50, 90], row 0 gives -1 and shows 不限, row 1 gives 50 and row 2 gives 90.
        final int area = position == 0 ? -1 : areaList.get(position - 1);
        holder.areaTV.setText(position == 0 ? "不限" : String.valueOf(area));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after rows are bound; with
                // none set, a tap does nothing.
                if (onClickListener != null) {
                    onClickListener.onSelect(position, area);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return areaList.size() + 1;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView areaTV;

        ViewHolder(View itemView) {
            super(itemView);
            areaTV = (TextView) itemView.findViewById(R.id.tv_area);
        }
    }

    public interface OnClickListener {
        void onSelect(int position, int area);
    }
}
