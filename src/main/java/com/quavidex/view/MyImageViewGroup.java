/*
 * Shows a horizontal pager of full-size images. initViewGroup adds one page per image resource and
 * creates the Scroller, and onLayout places the pages side by side. Touch handling scrolls the
 * content with the finger and, on release, snaps either one page over after a fast fling or to the
 * nearest page; the Scroller animates each snap through computeScroll. Each snap tells the
 * OnNextListener its target page, and reaching or leaving the last page posts show or hide
 * messages for a start button to the fragment handler.
 */
package com.quavidex.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bumptech.glide.Glide;
import com.quavidex.config.BaseParams;

import java.util.List;

public class MyImageViewGroup extends ViewGroup {

    public static final String TAG = MyImageViewGroup.class.getSimpleName();
    /**
     * 记录当前的单击事件
     */
    private float lastX;

    /**
     * 最小滚动距离
     */
    private int mTouchSnap = 0;
    /**
     * 正在滚动中
     */
    private boolean isScrolling = false;

    private Scroller mScroller;

    private VelocityTracker mVelocityTracker;

    private int mCurrentScreen;

    private static final int SNAP_VELOCITY = 600;

    private OnNextListener onNextListener;

    /**
     * Scroll offset tracked during a drag; it advances together with each scrollBy and is checked
     * against both edges.
     */
    int currentX = 0;

    /**
     * Last show or hide state sent to the handler, so each change posts one message rather than
     * one per move event.
     */
    private boolean isShowStartButton = false;

    /**
     * Total width of all pages and the width of one page, both set by onLayout.
     */
    private int groupWidth;

    private int childWidth;

    private Handler fragmentHandler;

    private Context context;

    public MyImageViewGroup(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public MyImageViewGroup(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyImageViewGroup(final Context context) {
        super(context);
        this.context = context;
    }

    public void setOnNextListener(final OnNextListener next) {
        onNextListener = next;
    }

    /**
     * @param imageList 加载图片资源
     */
    public void initViewGroup(final Context context, final List<Integer> imageList) {
        for (int i = 0; i < imageList.size(); i++) {
            // Each page is a centered LinearLayout holding one ImageView stretched to fill it,
            // which Glide loads as a bitmap from the resource id.
            LinearLayout ll = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll.setGravity(Gravity.CENTER);
            ll.setLayoutParams(params);
            LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(paramsLL);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(imageView.getContext())
					.load(imageList.get(i))
					.asBitmap().into(imageView);
            ll.addView(imageView);
            addView(ll);
        }
        // mScroller is created only here, and computeScroll, touch interception and snapping all
        // use it, so this must run before the group is drawn or touched.
        mTouchSnap = ViewConfiguration.get(context).getScaledTouchSlop();
        mScroller = new Scroller(context);
    }

    /*
     * 测量控件大小
     * */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 我们将所有的子视图进行测量
        // 这会触发每个子视图的 onMeasure 方法
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Children get the group's own specs, so MATCH_PARENT pages each measure to the full
            // group size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /* (non-Javadoc)
     * 指定显示哪一部分
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int count = getChildCount();
        int offsetWidth = 0;
        // 遍历所有子视图
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            // 获取在onMeasure中计算的视图尺寸
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();

            child.layout(offsetWidth, 0, measuredWidth + offsetWidth, measuredHeight);
            offsetWidth += measuredWidth;
        }
        groupWidth = offsetWidth;
        // Three pages of 1080 px give groupWidth 3240 and childWidth 1080, so the last page starts
        // at scroll offset 2160.
        childWidth = groupWidth / count;
    }

    /*
     * 拦截子view的事件
     * */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean result = false;
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isScrolling) {
                    return true;
                }
                else {
                    // A move is intercepted once its horizontal travel from the down point exceeds
                    // the touch slop, taking the gesture away from the image children.
                    int xDiffence = (int) Math.abs(ev.getX() - lastX);
                    if (xDiffence > mTouchSnap) {
                        isScrolling = true;
                        result = true;
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                // A down event is taken only while a snap animation is still running, so a touch
                // can catch a moving page.
                result = !mScroller.isFinished();
                isScrolling = result;
                break;
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                break;
            default:
                result = isScrolling;
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        int disX;
        final float x = event.getX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mScroller != null) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                }
                lastX = x;
                // currentX restarts from where an aborted snap left the view.
                currentX = getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive disX means the finger moved left and the content scrolls right.
                disX = (int) (lastX - x);
                // The outer check stops leftward scrolling at offset 0, and the inner one stops
                // rightward scrolling once the last page's offset is reached; with currentX 0 and
                // disX -20, nothing scrolls.
                if (currentX > 0 || disX >= 0) {
                    if (currentX < groupWidth - childWidth || disX <= 0){
                        scrollBy(disX, 0);// 滚动显示区域的偏移量
                        currentX += disX;
                    }
                }
                // The start button message is sent only when the state changes, and moving back
                // off the last page hides the button again.
                if (currentX >= (groupWidth - childWidth)) {
                    if (!isShowStartButton) {
                        sendShowStartButtonMessage(true);
                    }
                }
                else {
                    if (isShowStartButton) {
                        sendShowStartButtonMessage(false);
                    }
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = mVelocityTracker;
                // Velocity is in pixels per second and is compared with SNAP_VELOCITY.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                // mCurrentScreen is the page of the last snap, so a fling moves one page from
                // there however far the drag went; a positive velocity is a rightward swipe back
                // to the previous page.
                if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {// 向右滑动
                    snap2Next(mCurrentScreen - 1);
                }
                else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {// 向左滑动
                    snap2Next(mCurrentScreen + 1);
                }
                else {// 还原到最近的图像
                    snap2NextAuto();
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                isScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A taken-over gesture settles on the nearest page and drops its samples.
                snap2NextAuto();
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                isScrolling = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the Scroller runs, each frame moves the scroll position to its current value and
        // posts another redraw, until computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private void snap2NextAuto() {
        float current = getScrollX();
        // Rounds to the nearest page. Width 1080 and scrollX 1700 give (1700 + 540) / 1080 = 2.07,
        // so page 2. A drag past the last page still snaps to the last page.
        int i = (int) ((current + getWidth() / 2) / getWidth());
        snap2Next(Math.min(i, getChildCount() - 1));
    }

    private void snap2Next(final int which) {

        mCurrentScreen = which;
        if (mCurrentScreen <= getChildCount() - 1) {
            // 跳转页面
            if (mCurrentScreen == getChildCount() - 1) {
                if (!isShowStartButton) {
                    sendShowStartButtonMessage(true);
                }
            }
            else {
                if (isShowStartButton) {
                    sendShowStartButtonMessage(false);
                }
            }
            
            // The listener hears the target page before the animation starts, so the indicator
            // updates at once.
            if(onNextListener != null)
    			onNextListener.setNext(mCurrentScreen);
            
            // dx runs from the current offset to the page's left edge, and the duration is 2 ms
            // per pixel: width 1080, page 2 and scrollX 1700 give dx 460 and 920 ms.
            final int dx = getWidth() * mCurrentScreen - getScrollX();
            mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
            invalidate();
        }
    }

    /**
     * Receives the index of each page the group snaps to; CircleView implements it to move its
     * selected dot.
     */
    public interface OnNextListener {
        void setNext(int item);
    }

    public void setFragmentHandler(final Handler handler) {
        fragmentHandler = handler;
    }

    private void sendShowStartButtonMessage(final boolean isShow) {

        // With no handler set, nothing is posted and isShowStartButton stays unchanged.
        if (fragmentHandler != null) {
            if (isShow) {
                isShowStartButton = true;
                fragmentHandler.obtainMessage(BaseParams.MESSAGE_INTRODUCTION_BN_SHOW).sendToTarget();
            }
            else {
                isShowStartButton = false;
                fragmentHandler.obtainMessage(BaseParams.MESSAGE_INTRODUCTION_BN_GONE).sendToTarget();
            }
        }

    }
}
