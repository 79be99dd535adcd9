package com.quavidex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that scrolls a linked view to the same position whenever it scrolls.
 */
public class SyncVerticalScrollView extends ScrollView {

    private View mScrollView;

    public SyncVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollView != null) {
            mScrollView.scrollTo(l, t);
        }
    }
}
