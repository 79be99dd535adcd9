// Stand-in for com.dooioo.flowlayout.TagFlowLayout: a FlowLayout of tags from a TagAdapter.
// Clicking a tag toggles it; a chosen tag view is setSelected(true) (and setChecked(true) when it
// is Checkable), so a state_selected selector styles it. getSelectedList gives the chosen positions.
package com.dooioo.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected.clear();
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag.getLayoutParams() == null) {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
                tag.setLayoutParams(lp);
            }
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChecked(v, position, !selected.contains(position));
                }
            });
            addView(tag);
        }
    }

    /** The positions of the chosen tags. */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }

    public void clearAllCheck() {
        for (int i = 0; i < getChildCount(); i++) {
            setChecked(getChildAt(i), i, false);
        }
    }

    private void setChecked(View tag, int position, boolean checked) {
        if (checked) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
        tag.setSelected(checked);
        if (tag instanceof Checkable) {
            ((Checkable) tag).setChecked(checked);
        }
    }
}
