/*
 * Popup that lists selectable area values in a RecyclerView through AreaAdapter. The constructor
 * fixes a width from a dimension resource and a maximum height as a percentage of screen height.
 * toggle either dismisses the popup, or rebuilds the list from the given minimum, scrolls to the
 * selected row, shrinks the height to fit the content and shows the popup under the anchor.
 * Callers reach the adapter through getAdapter.
 */
package com.quavidex.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.quavidex.adapter.AreaAdapter;
import com.quavidex.szf.R;
import com.quavidex.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面面积选择
 */

public class AreaWindow extends PopupWindow {
    private Context context;
    private RecyclerView areaRV;
    private AreaAdapter adapter;
    private View content;
    /**
     * Kept so later toggles measure against the original maximum rather than a height that an
     * earlier toggle shrank.
     */
    private int height;

    public AreaWindow(Context context) {
        this.context = context;
        content = LayoutInflater.from(context).inflate(R.layout.dialog_search_area, null);
        setContentView(content);
        initViews(content);
        setBackgroundDrawable(new BitmapDrawable());
        int width = (int) context.getResources().getDimension(R.dimen.dialog_search_area_width);
        // The integer resource is a percentage; for example, 40 on a 1920 px tall screen gives 768
        // px.
        int height = (int) (UIUtils.getScreenHeight(context) * (context.getResources().getInteger(R.integer.dialog_search_area_height) * 1f / 100f));
        setWidth(width);
        setHeight(height);
        this.height = height;
        setFocusable(true);
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        update();

    }

    private void initViews(View rootView) {
        areaRV = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        adapter = new AreaAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        areaRV.setLayoutManager(layoutManager);
        areaRV.setAdapter(adapter);
    }

    public void toggle(View parent, int areaMin, int selectPosition) {
        if (isShowing()) {
            dismiss();
        } else {
            int areaMost = 200;

            List<Integer> areaList = new ArrayList<>();
            // A minimum of 0 is treated as 1. Steps are tens up to 200, so areaMin 3 gives 30, 40
            // … 200, areaMin 0 gives 10 … 200, and anything above 20 gives an empty list.
            int areaInteger = areaMin == 0 ? 1 : areaMin;
            int areaTemp = areaInteger * 10;

            while (areaTemp <= areaMost) {
                areaList.add(areaTemp);
                areaTemp += 10;
            }
            adapter.updateData(areaList);

            ((LinearLayoutManager) areaRV.getLayoutManager()).scrollToPositionWithOffset(selectPosition, 0);

            // The width now follows the anchor, replacing the dimension set in the constructor.
            setWidth(parent.getWidth());

            //重新measure，获得它的高度
            UIUtils.measureView(content, getWidth(), height);
            // The height can only shrink here; content taller than the stored maximum leaves the
            // current window height unchanged, and the list then scrolls.
            if (content.getMeasuredHeight() <= height) {
                setHeight(content.getMeasuredHeight());
            }

            int[] positionXY = new int[2];
            parent.getLocationOnScreen(positionXY);

            // The context must be an Activity here; its decor view is the parent passed to
            // showAtLocation.
            final View decorView = ((Activity) context).getWindow().getDecorView();
            int x = positionXY[0];
            // Places the popup's top-left corner at the anchor's bottom-left corner in screen
            // coordinates.
            int y = positionXY[1] + parent.getHeight();
            VdsAgent.showAtLocation(this, decorView, Gravity.LEFT | Gravity.TOP, x, y);
        }
    }

    public AreaAdapter getAdapter() {
        return adapter;
    }
}
