package com.quavidex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text shown in place of an empty list; an empty text leaves nothing visible.
 */
public class EmptyView extends TextView {

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmptyText(int resId) {
        setText(resId);
    }

    public void setEmptyText(String text) {
        setText(text);
    }
}
