/*
 * Draws a row of page-indicator dots for a MyImageViewGroup, one dot per child page. The selected
 * dot is filled and the rest are drawn as outlines. setImageViewGroup registers this view as the
 * group's OnNextListener and takes the dot count from the group's children; each setNext call then
 * moves the selection and redraws. Colors, spacing and radius come from the CirCleView attributes.
 */
package com.quavidex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quavidex.szf.R;

public class CircleView extends View implements MyImageViewGroup.OnNextListener {

    private Paint mCheckedPaint;
    private Paint mUnCheckedPaint;
    private int dis;
    /**
     * Index of the filled dot; onDraw clamps it to the range 0 to count - 1 before drawing.
     */
    private int mCheckedCircle = 0;
    private int mUnCheckedRadius, mCheckedRadius;
    private int mStrokeWidth;
    private int mCircleCount;
    private MyImageViewGroup imageViewGroup;
    private int mUnCheckedColor;
    private int mCheckedColor;

    public CircleView(final Context context) {
        super(context);
        init(context, null);
    }

    public CircleView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Missing attributes fall back to yellow for both colors and 30 px for both the spacing and
     * the radius.
     */
    private void init(final Context context, final AttributeSet attrs) {
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.CirCleView);
        mCheckedColor = type.getColor(R.styleable.CirCleView_circleCheckedColor, Color.YELLOW);
        mUnCheckedColor = type.getColor(R.styleable.CirCleView_circleColorUnchecked, Color.YELLOW);
        dis = type.getDimensionPixelSize(R.styleable.CirCleView_circleDistance, 30);
        mUnCheckedRadius = type.getDimensionPixelSize(R.styleable.CirCleView_circleRadius, 30);
        type.recycle();
        // The selected dot gets one extra pixel of radius over the outlined dots.
        mCheckedRadius = mUnCheckedRadius + 1;
        mStrokeWidth = 2;
        mCheckedPaint = new Paint();
        mCheckedPaint.setColor(mCheckedColor);
        mCheckedPaint.setStrokeWidth(mStrokeWidth);
        mCheckedPaint.setStyle(Paint.Style.FILL);
        mCheckedPaint.setAntiAlias(true);

        mUnCheckedPaint = new Paint();
        mUnCheckedPaint.setColor(mUnCheckedColor);
        mUnCheckedPaint.setStrokeWidth(mStrokeWidth);
        mUnCheckedPaint.setStyle(Paint.Style.STROKE);
        mUnCheckedPaint.setAntiAlias(true);
    }

    /**
     * 设置ImageGroup
     *
     * @param group
     */
    public void setImageViewGroup(final MyImageViewGroup group) {
        imageViewGroup = group;
        imageViewGroup.setOnNextListener(this);
        // The count is read once here, so pages must already be in the group, as initViewGroup
        // adds them, before this is called.
        mCircleCount = group.getChildCount();
        invalidate();
    }

    /* (non-Javadoc)
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // With no pages, the index goes to -1 here and back to 0 below, and the loop draws
        // nothing.
        if (mCheckedCircle >= mCircleCount) {
            mCheckedCircle = mCircleCount - 1;
        }

        if (mCheckedCircle < 0) {
            mCheckedCircle = 0;
        }
        // 计算起始位置,以使小球能够处于居中位置
        int startX = paddingLeft +
                (getWidth() - paddingLeft - paddingRight - 2 * mUnCheckedRadius * (mCircleCount - 1) - dis
                        * (mCircleCount - 1)) / 2;
        // startX above is the first dot's center. Width 1080, no padding, radius 30, distance 30
        // and 4 dots give (1080 - 180 - 90) / 2 = 405, so the centers fall at 405, 495, 585 and
        // 675 around 540.
        int circleY = getHeight() / 2;

        // 画小球
        for (int i = 0; i < mCircleCount; i++) {
            // 判断是否为被选中的小球
            if (i == mCheckedCircle) {
                canvas.drawCircle(startX, circleY, mCheckedRadius, mCheckedPaint);
            }
            else {
                canvas.drawCircle(startX, circleY, mUnCheckedRadius, mUnCheckedPaint);
            }
            // Each step is one gap plus one outlined dot's diameter, measured center to center.
            startX += (dis + mUnCheckedRadius * 2);
        }
    }

    /* (non-Javadoc)
     * @see com.quavidex.view.MyImageViewGroup.OnNextListener#setNext(int)
     */
    @Override
    public void setNext(final int item) {
        // Called by the image group with the page it is snapping to.
        mCheckedCircle = item;
        invalidate();
    }

}
