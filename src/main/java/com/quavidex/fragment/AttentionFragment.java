/*
 * Shows the houses saved in preferences as a checkable list, and lets the user open, delete,
 * compare and sort them. mHouseList is the shared state: startQueryData replaces it with a fresh
 * read, onMenuClick and onSort change it in place, and refreshView follows each of these to push
 * it into the adapter and set the empty text and sort button. Loads run in onRefresh, which the
 * list's pull-to-refresh and the refresh() call in initView reach through the loading listener,
 * and after each HouseLove event from EventBus. The adapter reports checked state back through its
 * Listener callbacks, which show the delete icon and slide the compare bar in or out.
 */
package com.quavidex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavidex.activity.CompareHouseActivity;
import com.quavidex.activity.SingleRoomActivity;
import com.quavidex.adapter.AttentionHouseAdapter;
import com.quavidex.base.BaseFragment;
import com.quavidex.dialog.SortWindow;
import com.quavidex.entity.House;
import com.quavidex.entity.event.HouseLove;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;
import com.quavidex.view.EmptyView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的关注
 */

public class AttentionFragment extends BaseFragment implements AttentionHouseAdapter.Listener, SortWindow.OnSortListener, XRecyclerView.LoadingListener {
    @BindView(R.id.iv_navigation)
    ImageView mNavIV;
    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.iv_menu)
    ImageView mMenuIV;
    @BindView(R.id.recycle_view)
    XRecyclerView mRecyclerView;
    @BindView(R.id.tv_house_toast)
    TextView mToastTV;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.fab_sort)
    FloatingActionButton sortFAB;

    /**
     * Null until the first read from preferences. The sort and delete paths reorder or trim this
     * same list object, and the adapter is handed this list object too.
     */
    private List<House> mHouseList;

    private AttentionHouseAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_attention;
    }

    @Override
    public void onFinishView(Bundle state) {
        initToolBar();
        initView();
        // Registered only after the views are set up, so an event never redraws unbound views;
        // onDestroyView undoes this.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mAdapter = new AttentionHouseAdapter(getContext());
        mAdapter.setListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The listener must be set before refresh() below, since that call is what reaches
        // onRefresh and performs the first load.
        mRecyclerView.setLoadingListener(this);
        // Paging is off: onRefresh reads the whole saved list in one go, and onLoadMore does
        // nothing.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.refresh();
    }

    private void startQueryData() {
        // Replaces the reference rather than merging, so any order from an earlier sort is
        // dropped; the adapter sees the new list only after refreshView.
        mHouseList = PreferencesManager.getHouseList(getContext());
    }

    private void refreshView() {
        // Null and empty are treated alike: both show the empty text, and a non-empty list clears
        // it.
        if (mHouseList == null || mHouseList.size() == 0) {
            mEmptyView.setEmptyText(R.string.empty_txt);
        } else {
            mEmptyView.setEmptyText("");
        }
        // Sorting needs at least two items, so with one saved house the text is cleared but the
        // sort button is hidden.
        if (mHouseList != null && mHouseList.size() >= 2) {
            sortFAB.setVisibility(View.VISIBLE);
        } else {
            sortFAB.setVisibility(View.GONE);
        }
        // On a null list the adapter keeps whatever data it last had.
        if (mHouseList != null) {
            mAdapter.updateData(mHouseList);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initToolBar() {
        mTitleTV.setText("我的关注");
        // The menu icon is the delete action; onCheckChange shows it only while some item is
        // checked.
        mMenuIV.setBackgroundResource(R.drawable.minus_36);
    }

    @OnClick(R.id.iv_menu)
    void onMenuClick() {
        if (!isAdded()) return;
        // No selection means nothing to delete, and preferences are left untouched.
        if (mAdapter.getSelectHouse() == null || mAdapter.getSelectHouse().size() <= 0) return;
        // removeAll matches by House.equals, then the whole remaining list is written back,
        // overwriting the stored list with its current order.
        mHouseList.removeAll(mAdapter.getSelectHouse());
        PreferencesManager.setHouseList(getContext(), mHouseList);
        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
        refreshView();
    }

    /**
     * Slides the compare bar: a translationY of 0 shows it, and a translationY equal to its own
     * height pushes it down out of view. Each branch skips the 200 ms animation when the bar is
     * already in place, so repeated calls with the same flag do not restart it.
     */
    @Override
    public void OnToastChange(boolean isCanToast) {
        if (isCanToast) {
            if (mToastTV.getTranslationY() != 0) {
                mToastTV.animate()
                        .translationY(0)
                        .setDuration(200)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        } else {
            if (mToastTV.getTranslationY() != mToastTV.getHeight()) {
                mToastTV.animate()
                        .translationY(mToastTV.getHeight())
                        .setDuration(200)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        }
    }

    @OnClick(R.id.tv_house_toast)
    void startCompare() {
        // Passes the adapter's current selection straight to the compare screen; the selection is
        // not checked for emptiness here.
        CompareHouseActivity.startCompareActivity(getActivity(), mAdapter.getSelectHouse());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register in onFinishView; without it EventBus keeps delivering to a fragment
        // whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads preferences on the main thread, where the sort and the delete also use the list. The
     * redraw is posted to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseLoveEvent(HouseLove houseLove) {
        startQueryData();
        // Posting defers the redraw to a later main-loop turn, after this handler has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public void onItemClick(int position, House house) {
        // Guards against a callback arriving after the fragment is detached, when getActivity
        // would have no activity to start from.
        if (!isAdded()) return;
        SingleRoomActivity.startSingleRoomActivity(getActivity(), house);
    }

    @Override
    public void onCheckChange(boolean hasChecked) {
        if (hasChecked) {
            mMenuIV.setVisibility(View.VISIBLE);
        } else {
            mMenuIV.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fab_sort)
    void onSortClick() {
        if (!isAdded()) return;
        // Created on the first tap and reused after that, anchored to the sort button; toggle
        // opens or closes it.
        if (sortWindow == null) {
            sortWindow = new SortWindow(getContext(), sortFAB);
            sortWindow.setOnSortListener(this);
        }
        sortWindow.toggle(getContext());
    }

    /**
     * Null until the sort button is first tapped.
     */
    SortWindow sortWindow;

    @Override
    public void onSort(int pos) {
        switch (pos) {
            case 1:
                Collections.sort(mHouseList, new Comparator<House>() {
                    @Override
                    public int compare(House o1, House o2) {
                        // Strips "万" and "元" and parses the rest as a number, so "150.5万" gives
                        // 150.5. A pair where either value fails to parse compares as equal.
                        try {
                            double totalPrice1 = Double.parseDouble(o1.getTotalPrice().replace("万", "").replace("元", "").trim());
                            double totalPrice2 = Double.parseDouble(o2.getTotalPrice().replace("万", "").replace("元", "").trim());
                            if (totalPrice1 > totalPrice2) return 1;
                            if (totalPrice1 < totalPrice2) return -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                refreshView();
                break;
            case 2:
                // Same parsing as case 1 with the signs swapped, giving highest total price first.
                Collections.sort(mHouseList, new Comparator<House>() {
                    @Override
                    public int compare(House o1, House o2) {
                        try {
                            double totalPrice1 = Double.parseDouble(o1.getTotalPrice().replace("万", "").replace("元", "").trim());
                            double totalPrice2 = Double.parseDouble(o2.getTotalPrice().replace("万", "").replace("元", "").trim());
                            if (totalPrice1 > totalPrice2) return -1;
                            if (totalPrice1 < totalPrice2) return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                refreshView();
                break;
            case 3:
                // Unit price ascending, with both sides in the same unit: text before the first 万
                // is scaled by 10000, otherwise the text before the first 元 is used. For example
                // "1.2万元/平" gives 12000 and "9800元/平" gives 9800, so the second sorts first.
                Collections.sort(mHouseList, new Comparator<House>() {
                    @Override
                    public int compare(House o1, House o2) {
                        try {
                            double unitPrice1, unitPrice2;
                            if (o1.getUnitPrice().contains("万")) {
                                unitPrice1 = Double.parseDouble(o1.getUnitPrice().substring(0, o1.getUnitPrice().indexOf("万")).trim()) * 10000;
                            } else {
                                // A value with neither 万 nor 元 makes indexOf return -1, and
                                // substring then throws; the catch below turns that pair into 0.
                                unitPrice1 = Double.parseDouble(o1.getUnitPrice().substring(0, o1.getUnitPrice().indexOf("元")).trim());
                            }
                            if (o2.getUnitPrice().contains("万")) {
                                unitPrice2 = Double.parseDouble(o2.getUnitPrice().substring(0, o2.getUnitPrice().indexOf("万")).trim()) * 10000;
                            } else {
                                unitPrice2 = Double.parseDouble(o2.getUnitPrice().substring(0, o2.getUnitPrice().indexOf("元")).trim());
                            }
                            if (unitPrice1 > unitPrice2) return 1;
                            if (unitPrice1 < unitPrice2) return -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                refreshView();
                break;
            case 4:
                // Same unit-price parsing as case 3 with the signs swapped, giving highest unit
                // price first.
                Collections.sort(mHouseList, new Comparator<House>() {
                    @Override
                    public int compare(House o1, House o2) {
                        try {
                            double unitPrice1, unitPrice2;
                            if (o1.getUnitPrice().contains("万")) {
                                unitPrice1 = Double.parseDouble(o1.getUnitPrice().substring(0, o1.getUnitPrice().indexOf("万")).trim()) * 10000;
                            } else {
                                unitPrice1 = Double.parseDouble(o1.getUnitPrice().substring(0, o1.getUnitPrice().indexOf("元")).trim());
                            }
                            if (o2.getUnitPrice().contains("万")) {
                                unitPrice2 = Double.parseDouble(o2.getUnitPrice().substring(0, o2.getUnitPrice().indexOf("万")).trim()) * 10000;
                            } else {
                                unitPrice2 = Double.parseDouble(o2.getUnitPrice().substring(0, o2.getUnitPrice().indexOf("元")).trim());
                            }
                            if (unitPrice1 > unitPrice2) return -1;
                            if (unitPrice1 < unitPrice2) return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                refreshView();
                break;
            case 5:
                // Area ascending: the number is the text before the first "m", or else before the
                // first 平, so "89.5m²" gives 89.5 and "120平米" gives 120.
                Collections.sort(mHouseList, new Comparator<House>() {
                    @Override
                    public int compare(House o1, House o2) {
                        try {
                            double area1, area2;
                            if (o1.getArea().contains("m")) {
                                area1 = Double.parseDouble(o1.getArea().substring(0, o1.getArea().indexOf("m")).trim());
                            } else if (o1.getArea().contains("平")) {
                                area1 = Double.parseDouble(o1.getArea().substring(0, o1.getArea().indexOf("平")).trim());
                            } else {
                                // An area with neither marker makes this pair compare as equal
                                // without parsing the other side.
                                return 0;
                            }
                            if (o2.getArea().contains("m")) {
                                area2 = Double.parseDouble(o2.getArea().substring(0, o2.getArea().indexOf("m")).trim());
                            } else if (o2.getArea().contains("平")) {
                                area2 = Double.parseDouble(o2.getArea().substring(0, o2.getArea().indexOf("平")).trim());
                            } else {
                                return 0;
                            }
                            if (area1 > area2) return 1;
                            if (area1 < area2) return -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                refreshView();
                break;
            case 6:
                // Same area parsing as case 5 with the signs swapped, giving largest area first.
                Collections.sort(mHouseList, new Comparator<House>() {
                    @Override
                    public int compare(House o1, House o2) {
                        try {
                            double area1, area2;
                            if (o1.getArea().contains("m")) {
                                area1 = Double.parseDouble(o1.getArea().substring(0, o1.getArea().indexOf("m")).trim());
                            } else if (o1.getArea().contains("平")) {
                                area1 = Double.parseDouble(o1.getArea().substring(0, o1.getArea().indexOf("平")).trim());
                            } else {
                                return 0;
                            }
                            if (o2.getArea().contains("m")) {
                                area2 = Double.parseDouble(o2.getArea().substring(0, o2.getArea().indexOf("m")).trim());
                            } else if (o2.getArea().contains("平")) {
                                area2 = Double.parseDouble(o2.getArea().substring(0, o2.getArea().indexOf("平")).trim());
                            } else {
                                return 0;
                            }
                            if (area1 > area2) return -1;
                            if (area1 < area2) return 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                });
                refreshView();
                break;
        }
    }

    @Override
    public void onRefresh() {
        startQueryData();
        refreshView();
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {

    }
}
