/*
 * Builds a full-width drop-down filter panel whose height is a percentage of the screen height
 * taken from a resource, holding four tag groups filled from string arrays plus start and end area
 * pickers. toggle shows the panel under a target view, hides mDismissView and, 300 ms later,
 * disables the RoomAdapter of each passed RecyclerView; the dismiss listener reverses both and
 * stamps recentCloseTime. Area picks arrive through AreaAdapter callbacks into areaStart, areaEnd
 * and their saved positions. The cancel button resets these and all tag checks, while the OK
 * button closes the panel and logs the chosen bounds and tag indices.
 */
package com.quavidex.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dooioo.flowlayout.FlowLayout;
import com.dooioo.flowlayout.TagAdapter;
import com.dooioo.flowlayout.TagFlowLayout;
import com.quavidex.adapter.AreaAdapter;
import com.quavidex.adapter.RoomAdapter;
import com.quavidex.szf.R;
import com.quavidex.util.Logger;
import com.quavidex.util.UIUtils;

import java.util.Arrays;
import java.util.Set;

public class MoreWindow extends PopupWindow {

    private static final String TAG = "MoreWindow";

    private Context context;
    private Button cancelBT, okBT;
    private View mDismissView;
    private View[] mNotEnableViews;
    private View content;
    private RelativeLayout areaStartRL, areaEndRL;

    private TextView areaStartTV, areaEndTV;

    private TagFlowLayout ageTF, floorTF, featureTF, decorationTF;
    private TagAdapter ageAdapter, floorAdapter, featureAdapter, decorationAdapter;

    /**
     * A value of -1 means no bound is set; both fields hold the area value passed to the
     * AreaAdapter callback, not its list position.
     */
    private int areaStart = -1, areaEnd = -1;
    /**
     * areaStartPos is the start list position and is passed into the end window's toggle;
     * startOffsetPos and endOffsetPos are the last picked positions, which are handed back to each
     * window on its next toggle. The cancel button sets all three to 0.
     */
    private int areaStartPos, startOffsetPos, endOffsetPos;

    /**
     * Set from SystemClock.uptimeMillis() on every dismiss, so it is in milliseconds since boot
     * and does not count deep sleep.
     */
    public long recentCloseTime;

    public MoreWindow(final Context context, final View dismissView, final View... notEnableViews) {
        this.context = context;
        this.mDismissView = dismissView;
        this.mNotEnableViews = notEnableViews;

        // With a null root the layout's own root layout params are ignored, so the popup's size
        // comes only from setWidth and setHeight below.
        content = LayoutInflater.from(context).inflate(R.layout.dialog_search_more, null);
        setContentView(content);
        initViews(content);

        // Older Android versions need a non-null background before setOutsideTouchable lets a
        // touch outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.pop_anim_top_right_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The 1.0F forces float division, so a resource value of 60 becomes 0.6 rather than 0; on
        // a 1920 px screen that gives a height of 1152 px.
        int height = (int) (UIUtils.getScreenHeight(context) * (context.getResources().getInteger(R.integer.dialog_search_height) * 1.0F / 100));
        setHeight(height);
        setFocusable(true);
        setOutsideTouchable(true);
        // These two calls let the soft keyboard open over the popup and resize it to fit.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                recentCloseTime = SystemClock.uptimeMillis();
                // Restores the view that toggle hid.
                mDismissView.setVisibility(View.VISIBLE);
                // re-enable the lists that were locked while the popup was showing
                if (mNotEnableViews != null && mNotEnableViews.length > 0) {
                    for (final View view : mNotEnableViews) {
                        // Each passed view must be a RecyclerView with a RoomAdapter, or the cast
                        // throws. The 200 ms re-enable runs before the 300 ms lock from toggle,
                        // and that lock checks isShowing, so a fast open and close leaves the
                        // lists enabled.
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


        UIUtils.setPopupWindowTouchModal(this, false);
        update();
    }

    private void initViews(View rootView) {
        // Assigns the area rows and the four TagFlowLayouts that the button listeners below clear
        // and read.
        initFlowLayout(rootView);
        areaStartTV = (TextView) rootView.findViewById(R.id.tv_search_area_start);
        areaEndTV = (TextView) rootView.findViewById(R.id.tv_search_area_end);

        cancelBT = (Button) rootView.findViewById(R.id.bt_search_more_cancel);
        okBT = (Button) rootView.findViewById(R.id.bt_search_more_ok);

        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which re-enables the lists, before
                // the filter state is cleared.
                if (isShowing()) {
                    dismiss();
                }
                // Unchecks every tag in the four groups, so the next OK logs four empty sets.
                ageTF.clearAllCheck();
                floorTF.clearAllCheck();
                featureTF.clearAllCheck();
                decorationTF.clearAllCheck();

                areaStart = -1;
                areaEnd = -1;
                areaStartPos = 0;
                startOffsetPos = 0;
                endOffsetPos = 0;

                areaStartTV.setText("不限");
                areaEndTV.setText("不限");
            }
        });

        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }

                // Each set holds indices into the string array that fills that group, not the tag
                // texts.
                Set<Integer> ageSet = ageTF.getSelectedList();
                Set<Integer> floorSet = floorTF.getSelectedList();
                Set<Integer> featureSet = featureTF.getSelectedList();
                Set<Integer> decorationSet = decorationTF.getSelectedList();

                Logger.e(TAG, "areaStart-->" + areaStart + " areaEnd-->" + areaEnd + " ageSet-->" + set2String(ageSet)
                        + " floorSet-->" + set2String(floorSet) + " featureSet-->" + set2String(featureSet) + " decorationSet-->" + set2String(decorationSet));
            }
        });


    }

    /**
     * Joins the values, each followed by a comma, in the set's own iteration order; for example
     * {1, 3} gives "1,3," and an empty set gives "".
     */
    private String set2String(Set<Integer> set) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Integer integer : set) {
            stringBuilder.append(integer).append(",");
        }
        return stringBuilder.toString();
    }

    private void initFlowLayout(View rootView) {
        areaStartRL = (RelativeLayout) rootView.findViewById(R.id.rl_search_area_start);
        areaEndRL = (RelativeLayout) rootView.findViewById(R.id.rl_search_area_end);

        // Type 0 drives the start picker and type 1 the end picker.
        areaStartRL.setOnClickListener(new OnAreaClickListener(0));
        areaEndRL.setOnClickListener(new OnAreaClickListener(1));

        ageTF = (TagFlowLayout) rootView.findViewById(R.id.fl_search_age);
        floorTF = (TagFlowLayout) rootView.findViewById(R.id.fl_search_floor);
        featureTF = (TagFlowLayout) rootView.findViewById(R.id.fl_search_feature);
        decorationTF = (TagFlowLayout) rootView.findViewById(R.id.fl_search_decoration);

        // All four adapters inflate item_search_more as a TextView per tag and set the array
        // string as its text.
        ageAdapter = new TagAdapter<String>(Arrays.asList(context.getResources().getStringArray(R.array.search_more_age))) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView bt = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_more, null);
                bt.setText(o);
                return bt;
            }
        };
        ageTF.setAdapter(ageAdapter);

        floorAdapter = new TagAdapter<String>(Arrays.asList(context.getResources().getStringArray(R.array.search_more_floor))) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView bt = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_more, null);
                bt.setText(o);
                return bt;
            }
        };
        floorTF.setAdapter(floorAdapter);

        featureAdapter = new TagAdapter<String>(Arrays.asList(context.getResources().getStringArray(R.array.search_more_feature))) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView bt = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_more, null);
                bt.setText(o);
                return bt;
            }
        };
        featureTF.setAdapter(featureAdapter);

        decorationAdapter = new TagAdapter<String>(Arrays.asList(context.getResources().getStringArray(R.array.search_more_decoration))) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView bt = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_more, null);
                bt.setText(o);
                return bt;
            }
        };
        decorationTF.setAdapter(decorationAdapter);
    }


    public void toggle(View target) {
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(target, 0, 0);
            // Hidden until the dismiss listener makes it visible again.
            mDismissView.setVisibility(View.GONE);
            // lock the lists underneath while the popup is showing
            if (mNotEnableViews != null && mNotEnableViews.length > 0) {
                // Same cast precondition as in the dismiss listener: every entry must be a
                // RecyclerView with a RoomAdapter.
                for (final View view : mNotEnableViews) {
                    // Runs 300 ms after showing, on each view's own queue, if the popup still
                    // shows.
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


    AreaWindow areaStartWindow, areaEndWindow;

    /**
     * Creates each AreaWindow on its first click and reuses it afterwards, so each selection
     * callback is registered only once.
     */
    class OnAreaClickListener implements View.OnClickListener {
        private int type;

        public OnAreaClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            if (type == 0) {
                if (areaStartWindow == null) {
                    areaStartWindow = new AreaWindow(context);
                    areaStartWindow.getAdapter().setOnClickListener(new AreaAdapter.OnClickListener() {
                        @Override
                        public void onSelect(int position, int area) {
                            areaStartPos = position;
                            areaStart = area;
                            // Position 0 shows the same label the cancel button uses, whatever
                            // area value came with it.
                            areaStartTV.setText(position == 0 ? "不限" : String.valueOf(area));
                            // With no end bound (-1), any non-negative start clears the end again,
                            // which changes nothing visible; with start 80 and end 60, the end is
                            // reset to unset and its label cleared.
                            if (areaStart > areaEnd) {
                                areaEnd = -1;
                                endOffsetPos = 0;
                                areaEndTV.setText("不限");
                            }
                            if (areaStartWindow.isShowing()) {
                                areaStartWindow.dismiss();
                            }
                            // Saved so the next toggle of this window gets the picked position
                            // back.
                            startOffsetPos = position;
                        }
                    });
                }
                areaStartWindow.toggle(v, 0, startOffsetPos);
            } else {
                if (areaEndWindow == null) {
                    areaEndWindow = new AreaWindow(context);
                    areaEndWindow.getAdapter().setOnClickListener(new AreaAdapter.OnClickListener() {
                        @Override
                        public void onSelect(int position, int area) {
                            // Unlike the start callback, this one does not compare areaEnd with
                            // areaStart.
                            areaEnd = area;
                            areaEndTV.setText(position == 0 ? "不限" : String.valueOf(area));
                            if (areaEndWindow.isShowing()) {
                                areaEndWindow.dismiss();
                            }
                            endOffsetPos = position;
                        }
                    });
                }
                // The end window gets the current start position as well as its own saved
                // position.
                areaEndWindow.toggle(v, areaStartPos, endOffsetPos);
            }

        }
    }


}
