/*
 * Account page with a fixed title and three tap actions: open the location list, open the feedback
 * screen, and run an update check through the auto-update SDK with a callback bound to the current
 * activity.
 */
package com.quavidex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.quavidex.activity.LocationListActivity;
import com.quavidex.activity.OpinionActivity;
import com.quavidex.base.BaseFragment;
import com.quavidex.szf.R;
import com.quavidex.util.MyCPCheckUpdateCallback;

/**
 * 个人页
 */

public class MeFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    TextView titleTV;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onFinishView(Bundle state) {
        titleTV.setText("我的账户");
    }

    @OnClick(R.id.tv_location)
    void startLocationActivity() {
        startActivity(new Intent(getActivity(), LocationListActivity.class));
    }

    @OnClick(R.id.tv_callback)
    void startUserCallBack() {
        // Skips the launch when the fragment is not attached to an activity.
        if (!isAdded()) return;
        startActivity(new Intent(getActivity(), OpinionActivity.class));
    }

    @OnClick(R.id.tv_check_version)
    void checkVersion() {
        // The callback gets the same activity, so it can act on whatever result the update check
        // returns.
        BDAutoUpdateSDK.cpUpdateCheck(getActivity(), new MyCPCheckUpdateCallback(getActivity()));
    }
}
