/*
 * Shows one listed house as swipeable detail pages, one HouseDetailFragment for the house's own
 * URL followed by one per similar URL, each with a tab labelled by its listing site. The House
 * arrives as a Parcelable extra written by startSingleRoomActivity and read back in handleIntent.
 * onCreate must read it before it builds the title, the favourite button and the pages. The
 * favourite button toggles the house in PreferencesManager, swaps its icon, shows a toast and
 * posts a HouseLove event carrying the new state.
 */
package com.quavidex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.quavidex.adapter.HouseFragmentPagerAdapter;
import com.quavidex.entity.House;
import com.quavidex.entity.event.HouseLove;
import com.quavidex.fragment.HouseDetailFragment;
import com.quavidex.szf.R;
import com.quavidex.util.Logger;
import com.quavidex.util.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:单个小区多个Fragment的Activity，其中第一个是原房源
 */

public class SingleRoomActivity extends AppCompatActivity {
    /**
     * Extra key shared by startSingleRoomActivity and handleIntent; both must use it for the House
     * to arrive.
     */
    private static final String BUNDLE_HOUSE = "BUNDLE_HOUSE";
    private static final String TAG = "SingleRoomActivity";
    //ui
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView titleTV;
    private FloatingActionButton loveFAB;

    //data
    private List<Fragment> mFragments;
    private List<String> mTitleList;
    private House house;
    /**
     * Mirrors whether the house is saved in preferences; set from containsHouse in onCreate and
     * flipped on each favourite tap.
     */
    private boolean isLoved;


    public static void startSingleRoomActivity(Activity activity, House house) {
        Intent intent = new Intent(activity, SingleRoomActivity.class);
        intent.putExtra(BUNDLE_HOUSE, house);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_single_room);
        // Runs before any view setup because the title, the favourite state and the page list all
        // read the house field it fills.
        handleIntent(getIntent());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        titleTV = (TextView) findViewById(R.id.buildingName);
        if(house != null) {
            titleTV.setText(house.getTitle());
        }
        loveFAB = (FloatingActionButton) findViewById(R.id.fab_love);
        loveFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (house != null) {
                    PreferencesManager.saveOrRemoveHouse(SingleRoomActivity.this, house);
                    // The flag is flipped locally rather than re-read from preferences, so it
                    // stays correct only if it started equal to containsHouse.
                    isLoved = !isLoved;
                    changeLoveFab(isLoved);
                    if(isLoved) {
                        Toast toast = Toast.makeText(SingleRoomActivity.this, "收藏成功", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                        // Subscribers get the house with true when this tap made it loved, and
                        // with false when it removed it.
                        EventBus.getDefault().post(new HouseLove(house, true));
                    } else {
                        Toast toast = Toast.makeText(SingleRoomActivity.this, "取消收藏", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                        EventBus.getDefault().post(new HouseLove(house, false));
                    }
                }
            }
        });
        // Runs after loveFAB is assigned because changeLoveFab sets its image; with no house the
        // button keeps the not-loved icon and taps do nothing.
        if (house != null) {
            isLoved = PreferencesManager.containsHouse(this, house);
        }
        changeLoveFab(isLoved);

        initFragmentList();
        HouseFragmentPagerAdapter adapter = new HouseFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitleList);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        adapter.notifyDataSetChanged();
        // Tabs appear only when there are similar listings; a house with no similars, or no house
        // at all (zero pages), hides the bar.
        if (mFragments.size() > 1) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式，当前为系统默认模式
            tabLayout.setupWithViewPager(viewPager);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A URL containing one of the four listed domains becomes that site's short label, checked in
     * order; any other URL is returned unchanged and used as the tab title as it is.
     */
    private String convertUrl(String url) {
        if (url.contains("centanet.com")) {
            url = "中原";
        } else if (url.contains("lianjia.com")) {
            url = "链家";
        } else if (url.contains("iwjw.com")) {
            url = "爱屋吉屋";
        } else if (url.contains("fangdd.com")) {
            url = "房多多";
        }
        return url;
    }

    /**
     * Builds the two lists in step, so index i of mTitleList labels fragment i; every fragment
     * gets the same house and differs only by its URL, the first being house.getUri().
     */
    private void initFragmentList() {
        mTitleList = new ArrayList<>();
        mFragments = new ArrayList<>();
        if (house != null) {
            mTitleList.add(convertUrl(house.getUri()));
            mFragments.add(HouseDetailFragment.newInstance(house, house.getUri()));
            for (String url : house.getSimilars()) {
                mTitleList.add(convertUrl(url));
                mFragments.add(HouseDetailFragment.newInstance(house, url));
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        house = intent.getParcelableExtra(BUNDLE_HOUSE);
        Logger.e(TAG, String.valueOf(house));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * true shows the remove icon and false the add icon, so the icon offers the action a tap would
     * take.
     */
    private void changeLoveFab(boolean isLoved) {
        if (isLoved) {
            //删除
            loveFAB.setImageResource(R.drawable.minor);
        } else {
            loveFAB.setImageResource(R.drawable.add_icon);
        }
    }

    public void onClickRoomBack(View view) {
        this.finish();
    }
}
