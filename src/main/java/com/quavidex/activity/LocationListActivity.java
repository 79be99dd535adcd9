/*
 * Shows the saved work locations in a vertical list and keeps that list in step with
 * PreferencesManager. initViews loads the stored locations into workLocationList and hands them to
 * LocationListAdapter, whose remove and edit callbacks come back to this activity. Adding and
 * editing happen in LocationEditActivity, and its results arrive in onActivityResult. There each
 * change is written to preferences first and then applied to the adapter at the same position, so
 * the list index and the stored index must stay aligned.
 */
package com.quavidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.quavidex.adapter.LocationListAdapter;
import com.quavidex.base.BaseActivity;
import com.quavidex.entity.WorkLocation;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's OnClickListener so each row's remove and edit buttons report their
 * position and item here.
 */
public class LocationListActivity extends BaseActivity implements LocationListAdapter.OnClickListener {
    public static final String TAG = "LocationListActivity";

    @BindView(R.id.tv_title) TextView mTitleTV;
    @BindView(R.id.iv_menu) ImageView mMenuIV;
    @BindView(R.id.iv_navigation) ImageView mNavIV;
    @BindView(R.id.recycle_view) RecyclerView mRecyclerView;

    private List<WorkLocation> workLocationList;
    private LocationListAdapter listAdapter;

    @Override
    public int getLayoutId() {
        // Sets the window to fullscreen as a side effect each time the base class asks for the
        // layout id.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_location_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initToolBar();
        initData();

        // initData has already run at this point, so workLocationList holds the stored locations
        // when it is passed to updateData.
        listAdapter = new LocationListAdapter(this);
        listAdapter.updateData(workLocationList);
        listAdapter.setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(listAdapter);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    private void initToolBar() {
        // The title text means "Work location"; the menu icon is shown so it can act as the add
        // button handled by onMenuClick.
        mTitleTV.setText("工作地点");
        mNavIV.setVisibility(View.VISIBLE);
        mMenuIV.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.iv_navigation)
    void onNavigationClick() {
        onBackPressed();
    }

    @OnClick(R.id.iv_menu)
    void onMenuClick() {
        LocationEditActivity.startAddActivity(this);
    }

    @Override
    public void onRemoveClick(int position, WorkLocation location) {
        // Removes the entry from storage and from the adapter by the same position, so both must
        // keep the same order or different entries would be dropped.
        PreferencesManager.removeLocation(this, position);
        listAdapter.removeDataItem(position);
    }

    @Override
    public void onEditClick(int position, WorkLocation location) {
        LocationEditActivity.startEditActivity(this, position, location);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelling the editor leaves storage and the list unchanged.
        if (RESULT_OK == resultCode){
            if (requestCode == LocationEditActivity.REQUEST_ADD_CODE){
                WorkLocation workLocation = data.getParcelableExtra(LocationEditActivity.BUNDLE_EDIT_LOCATION);
                // A new location is saved with -1 as its position and then appended to the
                // adapter.
                saveOrEditLocation(-1, workLocation);
                listAdapter.addDataItem(workLocation);
            }else if (LocationEditActivity.REQUEST_EDIT_CODE == requestCode){
                WorkLocation workLocation = data.getParcelableExtra(LocationEditActivity.BUNDLE_EDIT_LOCATION);
                // -1 is the fallback when the editor returns no position; in that case nothing is
                // saved and a save-failed toast is shown.
                int position = data.getIntExtra(LocationEditActivity.BUNDLE_EDIT_POSITION, -1);
                if (position == -1){
                    Toast toast = Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                    return;
                }
                saveOrEditLocation(position, workLocation);
                listAdapter.updatePosData(position, workLocation);
            }
        }
    }

    /**
     * Writes through PreferencesManager and then shows a save-succeeded toast.
     */
    private void saveOrEditLocation(int pos, WorkLocation location) {
        PreferencesManager.saveOrEditLocation(this, pos, location);
        Toast toast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT);
        VdsAgent.showToast(toast);
    }

    private void initData() {
        workLocationList = new ArrayList<>();
        createData(workLocationList);
    }

    /**
     * Refills the given list in place from PreferencesManager, dropping anything it held before.
     */
    public void createData(List<WorkLocation> workLocationList) {

        workLocationList.clear();
        workLocationList.addAll(PreferencesManager.getLocationList(this));
    }
}
