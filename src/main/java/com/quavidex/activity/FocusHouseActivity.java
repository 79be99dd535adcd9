/*
 * Shows a pull-to-refresh list of houses found by a fixed keyword search, plus a bottom bar that
 * slides in or out as the adapter reports selection changes and opens a comparison screen when
 * tapped. initViews sets up the toolbar, then the adapter and list, then calls startQueryData,
 * which onRefresh also calls on each pull-down. The asynchronous response is stored in mHouseList,
 * and refreshView pushes that shared list into the adapter and sets the empty-view text.
 */
package com.quavidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.quavidex.adapter.HouseListAdapter;
import com.quavidex.api.ServiceFactory;
import com.quavidex.base.BaseActivity;
import com.quavidex.entity.House;
import com.quavidex.szf.R;
import com.quavidex.util.Utils;
import com.quavidex.view.EmptyView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关注的房源列表页面
 */
public class FocusHouseActivity extends BaseActivity implements HouseListAdapter.OnToastChangeListener,
        XRecyclerView.LoadingListener {

    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.iv_navigation)
    ImageView mNavIV;
    @BindView(R.id.recycle_view)
    XRecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.tv_house_toast)
    TextView mToastTV;

    private HouseListAdapter mAdapter;
    private List<House> mHouseList;

    @Override
    public int getLayoutId() {
        // The window flags are set before the layout id is returned, so the full-screen flag is in
        // place before the layout is used.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //设置全屏
        return R.layout.activity_focus_house;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initToolBar();
        initView();
        startQueryData();
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    /**
     * 开始请求数据
     */
    private void startQueryData() {
        // With no connection nothing is sent, the refresh ends and the list keeps its current
        // state.
        if (Utils.isConnected(getApplicationContext())) {
            // The request runs asynchronously, so either callback can arrive after unbind has
            // nulled the bound views; the mRecyclerView null checks make a late callback do
            // nothing.
            ServiceFactory.getHouseService().getHouseByKeyWord("国际丽都").enqueue(new Callback<List<House>>() {
                @Override
                public void onResponse(Call<List<House>> call, Response<List<House>> response) {
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshComplete();
                        // Only code 200 counts as success; any other status, including other 2xx
                        // codes, shows the failure toast and leaves mHouseList as it was.
                        if (response.code() == 200) {
                            // A null body is stored as is, and refreshView then treats it as an
                            // empty list.
                            mHouseList = response.body();
                            refreshView();
                        } else {
                            VdsAgent.showToast(Toast.makeText(FocusHouseActivity.this, "获取房源列表失败", Toast.LENGTH_SHORT));
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<House>> call, Throwable t) {
                    if (mRecyclerView != null) {
                        VdsAgent.showToast(Toast.makeText(FocusHouseActivity.this, "获取房源列表失败", Toast.LENGTH_SHORT));
                        mRecyclerView.refreshComplete();
                        // mHouseList is unchanged on failure, so this redraws the previous result,
                        // or the empty text if nothing has loaded yet.
                        refreshView();
                    }
                }
            });
        } else {
            mRecyclerView.refreshComplete();
        }
    }

    /**
     * 刷新视图
     */
    private void refreshView() {
        // A null or empty list sets the empty text and clears the rows.
        if (mHouseList == null || mHouseList.size() == 0) {
            mEmptyView.setEmptyText(R.string.empty_txt);
            // A fresh empty list is passed rather than null, so the adapter always receives a
            // list.
            mAdapter.updateData(new ArrayList<House>());
        } else {
            mEmptyView.setEmptyText("");
            mAdapter.updateData(mHouseList);
            mAdapter.notifyDataSetChanged();
        }
    }


    private void initView() {
        // 设置adapter
        mAdapter = new HouseListAdapter(this);
        // The adapter reports selection changes back to OnToastChange on this activity.
        mAdapter.setOnToastChangeListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(this);
        //禁用上拉加载
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.refresh();

    }


    private void initToolBar() {
        mTitleTV.setText("关注列表");
        mNavIV.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_navigation)
    void onNavigationClick() {
        onBackPressed();
    }

    @Override
    public void OnToastChange(boolean isCanToast) {
        // True moves the bar back to its laid-out position (translation 0). False pushes it down
        // by its own height, so a 120 px bar ends at translationY 120. Either move takes 200 ms at
        // constant speed.
        if (isCanToast) {
            // These checks skip an animation toward the position the bar already holds.
            if (mToastTV.getTranslationY() != 0)
                mToastTV.animate().translationY(0).setDuration(200).setInterpolator(
                        new LinearInterpolator()).start();
        } else {
            if (mToastTV.getTranslationY() != mToastTV.getHeight())
                mToastTV.animate().translationY(mToastTV.getHeight()).setDuration(200).setInterpolator(new LinearInterpolator()).start();
        }
    }

    /**
     * Hands the adapter's current selection to the comparison screen.
     */
    @OnClick(R.id.tv_house_toast)
    void startCompare() {
        // 开始房源对比操作
        CompareHouseActivity.startCompareActivity(this, mAdapter.getSelectHouse());
    }

    @Override
    public void onRefresh() {
        // 下拉刷新数据
        startQueryData();
    }

    /**
     * Left empty because initView turns off loading more.
     */
    @Override
    public void onLoadMore() {

    }
}
