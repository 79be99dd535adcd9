/*
 * Lists sort names in a RecyclerView. A tap reports only the row index, so callers map it back to
 * the list they passed to updateData. The row count is exactly that list's size.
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
 * The sort names of the sort sheet; a tap reports its row, which is the sort's position.
 */
public class SearchSortAdapter extends RecyclerView.Adapter<SearchSortAdapter.ViewHolder> {

    private Context context;
    private List<String> sortList = new ArrayList<>();
    private OnSelectListener onSelectListener;

    public SearchSortAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row with a copy of the given names and redraws the whole list.
     */
    public void updateData(List<String> sortList) {
        this.sortList.clear();
        this.sortList.addAll(sortList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.nameTV.setText(sortList.get(position));
        // The index is fixed at bind time, but the listener is checked at click time; with no
        // listener set, a tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortList.size();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV;

        ViewHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.tv_search_sort);
        }
    }

    /**
     * Receives the tapped row index, which matches the index in the list last passed to
     * updateData.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
