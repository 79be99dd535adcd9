/*
 * Builds a full-width drop-down price filter with a RecyclerView of preset ranges from a string
 * array and two text fields for a custom minimum and maximum. Showing, hiding and locking the
 * lists follow the same toggle and dismiss-listener steps as MoreWindow, and the delayed re-enable
 * also hides the keyboard. The OK button closes the popup, logs the checked list positions and
 * parses both fields, showing a toast on bad input. The adapter's selectAll callback closes the
 * popup and logs that every range is chosen.
 */
package com.quavidex.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quavidex.adapter.RoomAdapter;
import com.quavidex.adapter.SearchPLAdapter;
import com.quavidex.szf.R;
import com.quavidex.util.Logger;
import com.quavidex.util.UIUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The adapter calls selectAll on this window, because initViews registers it as the adapter's
 * listener.
 */
public class PriceWindow extends PopupWindow implements SearchPLAdapter.OnSelectAllListener {

    private static final String TAG = "LayoutWindow";

    private Context context;
    private Button okBT;
    private View mDismissView;
    private View[] mNotEnableViews;
    private View content;

    private RecyclerView priceRV;
    private SearchPLAdapter adapter;

    private EditText priceStartET, priceEndET;


    public PriceWindow(final Context context, final View dismissView, final View... notEnableViews) {
        this.context = context;
        this.mDismissView = dismissView;
        this.mNotEnableViews = notEnableViews;

        content = LayoutInflater.from(context).inflate(R.layout.dialog_search_price, null);
        setContentView(content);
        initViews(content);

        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.pop_anim_top_center_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Same percentage calculation as MoreWindow, but it uses the dialog_search_price_height
        // resource.
        int height = (int) (UIUtils.getScreenHeight(context) * (context.getResources().getInteger(R.integer.dialog_search_price_height) * 1.0F / 100));
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                recentCloseTime = SystemClock.uptimeMillis();
                mDismissView.setVisibility(View.VISIBLE);
                // re-enable the lists that were locked while the popup was showing
                if (mNotEnableViews != null && mNotEnableViews.length > 0) {
                    for (final View view : mNotEnableViews) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((RoomAdapter) ((RecyclerView) view).getAdapter()).setEnable(true);
                                // Runs once for each locked view, each time 200 ms after the
                                // dismiss.
                                UIUtils.hideKeyBoard(context);
                            }
                        }, 200);
                    }
                }
            }
        });


        UIUtils.setPopupWindowTouchModal(this, false);
        update();
    }

    private void initViews(View rootView) {
        priceStartET = (EditText) rootView.findViewById(R.id.et_search_price_start);
        priceEndET = (EditText) rootView.findViewById(R.id.et_search_price_end);

        priceRV = (RecyclerView) rootView.findViewById(R.id.rv_search_price);
        adapter = new SearchPLAdapter(context);
        adapter.setOnSelectAllListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        priceRV.setLayoutManager(layoutManager);
        priceRV.setAdapter(adapter);
        List<String> priceList = Arrays.asList(context.getResources().getStringArray(R.array.search_price));
        // The positions later returned by getCheckPos index into this list.
        adapter.updateData(priceList);

        okBT = (Button) rootView.findViewById(R.id.bt_search_price_ok);

        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }

                List<Integer> checkPos = adapter.getCheckPos();
                StringBuilder stringBuilder = new StringBuilder();
                for (int pos : checkPos) {
                    stringBuilder.append(pos).append(",");
                }
                Logger.e(TAG, "checkPos-->" + stringBuilder.toString());

                // An empty field leaves its value at 0.
                int priceStart = 0, priceEnd = 0;
                try {
                    String priceStarts = priceStartET.getText().toString();
                    if (!TextUtils.isEmpty(priceStarts)) {
                        // parseInt throws on non-digit text or on numbers outside the int range
                        // such as "3000000000"; the catch shows a toast and leaves the value at 0.
                        priceStart = Integer.parseInt(priceStarts);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "起始价输入错误", Toast.LENGTH_SHORT).show();
                }
                try {
                    String priceEnds = priceEndET.getText().toString();
                    if (!TextUtils.isEmpty(priceEnds)) {
                        priceEnd = Integer.parseInt(priceEnds);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "最高价输入错误", Toast.LENGTH_SHORT).show();
                }
                // For example, a start of 5000 with the end field empty gives 5000 > 0, which
                // shows this toast; the log line below still runs in every case.
                if (priceStart > priceEnd) {
                    Toast.makeText(context, "价格区间有误", Toast.LENGTH_SHORT).show();
                }

                Logger.e(TAG, "priceStart-->" + priceStart + "  priceEnd-->" + priceEnd);
            }
        });
    }

    /**
     * Uptime in milliseconds of the latest dismiss, written by the dismiss listener.
     */
    public long recentCloseTime;

    /**
     * Closes the popup if it is showing. Otherwise it drops the popup below target, hides
     * dismissView and disables the lists behind it after 300 ms if it still shows.
     */
    public void toggle(View target) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(target, 0, 0);
            mDismissView.setVisibility(View.GONE);
            // lock the lists underneath while the popup is showing
            if (mNotEnableViews != null && mNotEnableViews.length > 0) {
                for (final View view : mNotEnableViews) {
                    // Locks after 300 ms only if the popup still shows, while the dismiss listener
                    // re-enables after 200 ms, so a quick close wins.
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
