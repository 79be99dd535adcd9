/*
 * Lists the compared houses' titles in a RecyclerView, one row per string given to updateData.
 * When two or fewer titles are held, onCreateViewHolder sets a fixed width on each new row before
 * returning it.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavidex.szf.R;
import com.quavidex.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The house titles above the comparison columns; with two or fewer houses each title takes the
 * same width as CompareContentAdapter gives its column.
 */
public class CompareTitleAdapter extends RecyclerView.Adapter<CompareTitleAdapter.ViewHolder> {

    private Context context;
    private List<String> titleList = new ArrayList<>();

    public CompareTitleAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<String> titleList) {
        this.titleList.clear();
        this.titleList.addAll(titleList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_compare_title, parent, false);
        // The width is chosen when a holder is created, from the list size at that moment; holders
        // made earlier keep the width they got.
        if (titleList.size() <= 2) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Screen width minus the compare_item_width_1 dimension, halved and cut to an int: a
            // 1080 px screen with a 200 px dimension gives (1080 - 200) / 2 = 440 px.
            layoutParams.width = (int) ((UIUtils.getScreenWidth(context)
                    - context.getResources().getDimension(R.dimen.compare_item_width_1)) / 2);
            view.setLayoutParams(layoutParams);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleTV.setText(titleList.get(position));
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTV;

        ViewHolder(View itemView) {
            super(itemView);
            titleTV = (TextView) itemView.findViewById(R.id.tv_compare_title);
        }
    }
}
