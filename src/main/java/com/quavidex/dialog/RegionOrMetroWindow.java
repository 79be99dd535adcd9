/*
 * A drop-down popup holding three stacked lists, one per choice level, each backed by its own
 * SearchAdapter whose clicks all arrive at onClick together with that adapter's level. toggle
 * shows the popup under an anchor view, hides mDismissView and, after a delay, calls
 * setEnable(false) on the RoomAdapter of each extra view it was given. The dismiss listener undoes
 * both and records when the popup closed. A pick at level one hides the third list and a pick at
 * level two shows it. Row 0 of level two, or any row of level three, ends the choice with a toast
 * and closes the popup.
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
import android.widget.PopupWindow;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.quavidex.adapter.RoomAdapter;
import com.quavidex.adapter.SearchAdapter;
import com.quavidex.szf.R;
import com.quavidex.util.UIUtils;

public class RegionOrMetroWindow extends PopupWindow implements SearchAdapter.OnItemClickListener {
	/**
	 * Uptime in milliseconds of the most recent dismissal, 0 before the first one; it compares
	 * only with other SystemClock.uptimeMillis readings.
	 */
	public long recentCloseTime;
	SearchAdapter levelOneAdapter, levelTwoAdapter, levelThreeAdapter;
	RecyclerView levelOneRV, levelTwoRV, levelThreeRV;
	private Context context;
	private View content, mDismissView;
	/**
	 * Each entry must be a RecyclerView whose adapter is a RoomAdapter, or the casts in the
	 * delayed runnables throw ClassCastException; with no extra arguments this is an empty array
	 * and the loops do nothing.
	 */
	private View mNotEnableViews[];

	public RegionOrMetroWindow(Context context , View dismissView, View... mustNotEnableViews) {
		this.context = context;
		this.mDismissView = dismissView;
		this.mNotEnableViews = mustNotEnableViews;
		content = LayoutInflater.from(context).inflate(R.layout.dialog_search_region_or_metro, null);
		setContentView(content);
		initView(context, content);
		// A non-null background is what lets PopupWindow close on outside touches and the back
		// key.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.pop_anim_top_left_style);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The integer resource acts as a percentage of screen height: a 1920 px screen with value
		// 60 gives 1920 × 0.6 = 1152 px. The 1f makes the division floating-point; plain int
		// division 60 / 100 would give height 0.
		setHeight((int) (UIUtils.getScreenHeight(context) * (context.getResources().getInteger(R.integer.dialog_search_height) * 1f / 100)));
		setFocusable(true);
		setOutsideTouchable(true);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every kind of close: outside touch, back key, toggle, or a finishing
				// pick in onClick.
				recentCloseTime = SystemClock.uptimeMillis();
				mDismissView.setVisibility(View.VISIBLE);
				if(mNotEnableViews != null && mNotEnableViews.length > 0) {
					for(View view : mNotEnableViews) {
						// Re-enables after 200 ms. If the popup closed before toggle's 300 ms
						// disable fired, that disable sees isShowing() false and is skipped, so
						// the rows do not stay disabled.
						view.postDelayed(new Runnable() {
							@Override
							public void run() {
								((RoomAdapter)((RecyclerView)view).getAdapter()).setEnable(true);
							}
						}, 200);
					}
				}
			}
		});
		UIUtils.setPopupWindowTouchModal(this, false);
		update();
	}

	private void backgroundAlpha(float bgAlpha) {
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = bgAlpha;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}

	/**
	 * All three lists get the same setup: a vertical linear layout, an adapter built with its
	 * level 1, 2 or 3, and this window as the click listener.
	 */
	private void initView(Context context, View inflate) {
		levelOneRV = (RecyclerView) inflate.findViewById(R.id.rv_level_one);
		levelTwoRV = (RecyclerView) inflate.findViewById(R.id.rv_level_two);
		levelThreeRV = (RecyclerView) inflate.findViewById(R.id.rv_level_three);
		LinearLayoutManager linearLayoutManagerOne = new LinearLayoutManager(context);
		levelOneRV.setLayoutManager(linearLayoutManagerOne);
		levelOneAdapter = new SearchAdapter(context, 1);
		levelOneAdapter.setOnItemClickListener(this);
		levelOneRV.setAdapter(levelOneAdapter);
		LinearLayoutManager linearLayoutManagerTwo = new LinearLayoutManager(context);
		levelTwoRV.setLayoutManager(linearLayoutManagerTwo);
		levelTwoAdapter = new SearchAdapter(context, 2);
		levelTwoAdapter.setOnItemClickListener(this);
		levelTwoRV.setAdapter(levelTwoAdapter);
		LinearLayoutManager linearLayoutManagerThree = new LinearLayoutManager(context);
		levelThreeRV.setLayoutManager(linearLayoutManagerThree);
		levelThreeAdapter = new SearchAdapter(context, 3);
		levelThreeAdapter.setOnItemClickListener(this);
		levelThreeRV.setAdapter(levelThreeAdapter);
	}

	/**
	 * Each call flips the state: a shown popup is dismissed, otherwise it opens below the anchor
	 * view at offset 0, 0 through VdsAgent.
	 */
	public void toggle(View view) {
		if (isShowing())
			dismiss();
		else {
			VdsAgent.showAsDropDown(this, view, 0, 0);
			// Hidden only while the popup is open; onDismiss makes it visible again.
			mDismissView.setVisibility(View.GONE);
			if(mNotEnableViews != null && mNotEnableViews.length > 0) {
				for(View view1 : mNotEnableViews) {
					// Disables the rows of each listed view 300 ms after the popup opens, if it
					// still shows.
					view1.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Guards against a dismissal inside the 300 ms window. For example, a
							// close at 100 ms queues the re-enable for 300 ms, and this check then
							// skips the disable.
							if (isShowing())
								((RoomAdapter)((RecyclerView)view1).getAdapter()).setEnable(false);
						}
					}, 300);
				}
			}
		}
	}

	@Override
	public void onClick(int position, int level) {
		// Levels outside 1 to 3 fall to default and change nothing.
		switch (level) {
			case 1:
				levelOneAdapter.setSelectPos(position);
				// A new first-level pick hides the third list until a second-level row is chosen
				// again.
				levelThreeRV.setVisibility(View.GONE);
				break;
			case 2:
				levelTwoAdapter.setSelectPos(position);
				levelThreeRV.setVisibility(View.VISIBLE);
				// Row 0 at level two finishes straight away. The third list is made visible first,
				// then the toast is shown and the popup closes.
				if (position == 0) {
					Toast toast = Toast.makeText(context, "选择完毕", Toast.LENGTH_SHORT);
					VdsAgent.showToast(toast);
					if (isShowing()) {
						dismiss();
					}
				}
				break;
			case 3: {
				Toast toast = Toast.makeText(context, "选择完毕", Toast.LENGTH_SHORT);
				VdsAgent.showToast(toast);
				// The isShowing() check keeps dismiss() from running on a popup that has already
				// closed.
				if (isShowing()) {
					dismiss();
				}
				break;
			}
			default:
				break;
		}
	}
}
