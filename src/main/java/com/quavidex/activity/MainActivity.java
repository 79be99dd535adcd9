/*
 * Main screen holding three tabs in a ViewPager linked to a TabLayout. BaseActivity calls
 * initViews after binding; it first makes the stored city current, then gives the pager fragments
 * and titles whose indices pair one to one.
 */
package com.quavidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quavidex.MyApplication;
import com.quavidex.adapter.HouseFragmentPagerAdapter;
import com.quavidex.base.BaseActivity;
import com.quavidex.fragment.AttentionFragment;
import com.quavidex.fragment.FirstPageFragment;
import com.quavidex.fragment.MeFragment;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;

import java.util.Arrays;
import java.util.List;

/**
 * 主页：首页、我的关注、我的三个标签
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The stored city becomes current before the tabs build their views, since the home tab
        // and the search screens read it.
        MyApplication.setCurrentCityCode(PreferencesManager.getSelectCity(this));
        List<Fragment> fragments = Arrays.<Fragment>asList(new FirstPageFragment(), new AttentionFragment(), new MeFragment());
        List<String> titles = Arrays.asList("首页", "我的关注", "我的");
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_main);
        // Two off-screen pages out of three keeps every tab's fragment view alive once built, so
        // switching tabs never rebuilds one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new HouseFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tl_main)).setupWithViewPager(viewPager);
    }

    /**
     * The intent is not read, so the screen opens the same however it is started.
     */
    @Override
    public void handleIntent(Intent intent) {

    }
}
