/*
 * A bottom sheet that lists the sort options from the search_sort string-array resource. toggle
 * shows it at the bottom of the activity's decor view, halves the activity window's alpha and
 * hides mDismissView. The dismiss listener restores both. A row pick closes the sheet, then passes
 * the row position to the OnSortListener if one is set.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.quavidex.adapter.SearchSortAdapter;
import com.quavidex.szf.R;
import com.quavidex.util.Logger;

import java.util.Arrays;
import java.util.List;

public class SortWindow extends PopupWindow implements SearchSortAdapter.OnSelectListener {
	private static final String TAG = "SortWindow";
	private Context context;
	private View content;
	private View mDismissView;
	private RecyclerView sortRV;
	private SearchSortAdapter adapter;
	private OnSortListener onSortListener;

	public SortWindow(Context context, View dismissView) {
		this.context = context;
		mDismissView = dismissView;
		content = LayoutInflater.from(context).inflate(R.layout.dialog_search_sort, null);
		setContentView(content);
		initViews(content);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.pop_bottom_anim_style);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restoring alpha here undoes the dim from toggle on every kind of close: outside
				// touch, back key, toggle, or onSelect.
				backgroundAlpha(1);
				mDismissView.setVisibility(View.VISIBLE);
			}
		});
		update();
	}

	/**
	 * Sets the alpha of the whole host activity window; nothing happens when the context is not an
	 * Activity.
	 */
	private void backgroundAlpha(float bgAlpha) {
		if (context instanceof Activity) {
			WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
			lp.alpha = bgAlpha;
			((Activity) context).getWindow().setAttributes(lp);
		}
	}

	private void initViews(View contentView) {
		sortRV = (RecyclerView) contentView.findViewById(R.id.rv_search_sort);
		adapter = new SearchSortAdapter(context);
		adapter.setOnSelectListener(this);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		sortRV.setLayoutManager(layoutManager);
		sortRV.setAdapter(adapter);
		// Rows come straight from the resource. Arrays.asList returns a fixed-size list backed by
		// that array.
		List<String> sortList = Arrays.asList(context.getResources().getStringArray(R.array.search_sort));
		adapter.updateData(sortList);
	}

	/**
	 * Uses the context passed in here, not the field, to find the window to attach to. When that
	 * context is not an Activity and the sheet is closed, the call does nothing: no show, no dim.
	 */
	public void toggle(Context context) {
		if (isShowing())
			dismiss();
		else {
			if (context instanceof Activity) {
				View rootView = ((Activity) context).getWindow().getDecorView();
				VdsAgent.showAtLocation(this, rootView, Gravity.BOTTOM, 0, 0);

				// 0.5f halves the opacity of the activity behind the sheet until onDismiss sets it
				// back to 1.
				backgroundAlpha(0.5f);
				mDismissView.setVisibility(View.GONE);
				// Rebinds every row each time the sheet opens.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSelect(int position) {
		// The sheet closes on every pick, whether or not a listener is set.
		if (isShowing()) {
			dismiss();
		}
		if (onSortListener != null) {
			onSortListener.onSort(position);
		}
		// Logs each selected position at error level under the tag SortWindow.
		Logger.e(TAG, "pos-->" + position);
	}

	public void setOnSortListener(OnSortListener onSortListener) {
		this.onSortListener = onSortListener;
	}

	/**
	 * Receives the position reported by SearchSortAdapter for the chosen sort row.
	 */
	public interface OnSortListener {
		void onSort(int pos);
	}
}
