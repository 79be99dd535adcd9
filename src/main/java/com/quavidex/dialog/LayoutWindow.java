/*
 * Non-modal drop-down popup for choosing layouts from the search_layout string array through
 * SearchPLAdapter. Showing it hides one given view and, after 300 ms, disables the RoomAdapter
 * behind each listed RecyclerView. Dismissing it records the close time, shows the hidden view
 * again and re-enables those adapters after 200 ms. The OK button and the adapter's select-all
 * callback both close the popup and log either the checked positions or "all".
 */
package com.quavidex.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.adapter.RoomAdapter;
import com.quavidex.adapter.SearchPLAdapter;
import com.quavidex.szf.R;
import com.quavidex.util.Logger;
import com.quavidex.util.UIUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 搜索界面户型选择
 */

public class LayoutWindow extends PopupWindow implements SearchPLAdapter.OnSelectAllListener {
    private final static String TAG = "LayoutWindow";
    /**
     * Uptime in milliseconds of the latest dismissal, readable by callers; it is 0 until the first
     * close.
     */
    public long recentCloseTime;
    private Context context;
    private RecyclerView layoutRV;
    private SearchPLAdapter adapter;
    private View content;
    private Button okBT;
    private View mDismissView;
    /**
     * Each entry must be a RecyclerView whose adapter is a RoomAdapter, because both delayed tasks
     * cast it that way.
     */
    private View[] mNotEnableViews;

    /**
     * dismissView must be non-null, since it is dereferenced on every show and every dismiss.
     */
    public LayoutWindow(Context context, View dismissView, View... notEnableViews) {
        this.context = context;
        mDismissView = dismissView;
        mNotEnableViews = notEnableViews;
        content = LayoutInflater.from(context).inflate(R.layout.dialog_search_layout, null);
        setContentView(content);
        initViews(content);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.pop_anim_top_center_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = (int) (UIUtils.getScreenHeight(context) * (context.getResources().getInteger(R.integer.dialog_search_layout_height) * 1f / 100f));
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Taken from SystemClock.uptimeMillis, so compare it only against the same clock.
                recentCloseTime = SystemClock.uptimeMillis();
                mDismissView.setVisibility(View.VISIBLE);
                if (mNotEnableViews != null && mNotEnableViews.length > 0) {
                    for (final View view : mNotEnableViews) {
                        // The re-enable runs unconditionally. If the window closes at 0 ms and
                        // reopens at 50 ms, enable fires at 200 ms and the new disable at 350 ms,
                        // which leaves the adapters disabled.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((RoomAdapter) ((RecyclerView) view).getAdapter()).setEnable(true);
                            }
                        }, 200);
                    }
                }
            }
        });
        //设置非模态
        UIUtils.setPopupWindowTouchModal(this, false);
        update();
    }

    private void initViews(View rootView) {
        layoutRV = (RecyclerView) rootView.findViewById(R.id.rv_search_layout);
        adapter = new SearchPLAdapter(context);
        adapter.setOnSelectAllListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutRV.setLayoutManager(layoutManager);
        layoutRV.setAdapter(adapter);

        // The adapter's rows are the search_layout strings in array order.
        List<String> layouts = Arrays.asList(context.getResources().getStringArray(R.array.search_layout));
        adapter.updateData(layouts);

        okBT = (Button) rootView.findViewById(R.id.bt_search_layout_ok);
        okBT.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Dismissing fires the dismiss listener, which records recentCloseTime and shows
                // the hidden view again before the selection is read.
                if (isShowing()) {
                    dismiss();
                }
                List<Integer> checkPos = adapter.getCheckPos();
                StringBuilder sb = new StringBuilder();
                // Builds text such as "0,2," for positions 0 and 2; the result only goes to the
                // log.
                for (int pos : checkPos) {
                    sb.append(pos).append(",");
                }

                Logger.e(TAG, "checkPos-->" + sb.toString());
            }
        });
    }

    private void backgroundAlpha(float bgAlpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    /**
     * When the popup is not showing, it is anchored directly below v with no offset.
     */
    public void toggle(View v) {
        if (isShowing()) {
            dismiss();
        } else {
            VdsAgent.showAsDropDown(this, v, 0, 0);
            // The view stays hidden while the popup shows; the dismiss listener makes it visible
            // again.
            mDismissView.setVisibility(View.GONE);
            if (mNotEnableViews != null && mNotEnableViews.length > 0) {
                for (final View view : mNotEnableViews) {
                    // Disabling runs 300 ms after opening, while re-enabling runs 200 ms after
                    // closing, so the disable applies only while the window still shows.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing())
                                ((RoomAdapter) ((RecyclerView) view).getAdapter()).setEnable(false);
                        }
                    }, 300);
                }
            }
        }

    }

    @Override
    public void selectAll() {
        if (isShowing()) {
            dismiss();
        }

        Logger.e(TAG, "checkPos-->all");
    }
}
