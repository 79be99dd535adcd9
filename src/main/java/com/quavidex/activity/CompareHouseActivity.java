/*
 * Compares several houses side by side. The list of houses arrives in the intent, and one column
 * title per house is shown straight away. Each house's page is then downloaded and parsed into a
 * detail object. Requests run one after another on OkHttp callback threads, each callback starting
 * the request for the next index, and the parsed details collect in a shared list. Once that list
 * holds one entry per house, the content adapter is refreshed on the UI thread. The title and
 * content scroll views are linked to each other.
 */
package com.quavidex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.quavidex.adapter.CompareContentAdapter;
import com.quavidex.adapter.CompareTitleAdapter;
import com.quavidex.api.RetrofitHelper;
import com.quavidex.base.BaseActivity;
import com.quavidex.entity.House;
import com.quavidex.entity.HouseDetail;
import com.quavidex.szf.R;
import com.quavidex.util.HouseParseUtil;
import com.quavidex.util.Logger;
import com.quavidex.view.SyncVerticalScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CompareHouseActivity extends BaseActivity {

    public static final String TAG = "CompareHouseActivity";
    public static final String BUNDLE_COMPARE_LIST = "BUNDLE_COMPARE_LIST";

    @BindView(R.id.tv_title)
    TextView mTitleTV;

    @BindView(R.id.iv_navigation)
    ImageView mNavIV;

    @BindView(R.id.rv_right_title_container)
    RecyclerView mRightTitleRV;

    @BindView(R.id.rv_right_container)
    RecyclerView mRightContainerRV;

    @BindView(R.id.ss_title_horsv)
    SyncVerticalScrollView mTitleSS;

    @BindView(R.id.ss_content_horsv)
    SyncVerticalScrollView mContentSS;

    CompareTitleAdapter mTitleAdapter;
    CompareContentAdapter mContentAdapter;

    private ArrayList<House> housesList;
    private List<HouseDetail> houseDetailList;

    /**
     * Builds the intent that handleIntent later unpacks, with the list stored as parcelables under
     * BUNDLE_COMPARE_LIST.
     */
    public static void startCompareActivity(Activity activity, ArrayList<House> compareList) {
        Intent intent = new Intent(activity, CompareHouseActivity.class);
        intent.putParcelableArrayListExtra(BUNDLE_COMPARE_LIST, compareList);
        activity.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_compare_house;
    }

    /**
     * housesList must already be set by handleIntent, because both startQueryData and the title
     * loop read it. The first request is only enqueued here, and its results reach mContentAdapter
     * only through runOnUiThread.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        initToolBar();
        startQueryData();
        // Each scroll view is handed the other, pairing the title pane with the content pane.
        mTitleSS.setScrollView(mContentSS);
        mContentSS.setScrollView(mTitleSS);

        LinearLayoutManager titleLayoutManager = new LinearLayoutManager(this);
        titleLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleLayoutManager.setAutoMeasureEnabled(true);
        mRightTitleRV.setLayoutManager(titleLayoutManager);
        mTitleAdapter = new CompareTitleAdapter(this);
        mRightTitleRV.setAdapter(mTitleAdapter);
        List<String> titleList = new ArrayList<>();
        // Adds one title per house, in the same order as housesList.
        for (House house : housesList) {
            titleList.add(house.getTitle());
        }
        mTitleAdapter.updateData(titleList);


        LinearLayoutManager contentLayoutManager = new LinearLayoutManager(this);
        contentLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRightContainerRV.setLayoutManager(contentLayoutManager);
        mContentAdapter = new CompareContentAdapter(this);
        mRightContainerRV.setAdapter(mContentAdapter);
    }

    /**
     * Resets the detail list before the chain starts at index 0. An empty housesList makes no
     * request at all.
     */
    private void startQueryData() {
        houseDetailList = new ArrayList<>();
        queryItem(0);
    }

    // 依次请求每套房源的详情页，一个结束后再请求下一个
    private void queryItem(final int index) {
        // The chain ends once index reaches the list size. Each call enqueues at most one request.
        if (index < housesList.size()) {
            final House house = housesList.get(index);
            String url = house.getUri();
            // For two specific source labels, the host part of the URI is rewritten by a plain
            // string replace. Other sources keep their URI unchanged.
            if ("爱屋吉屋".equals(house.getSource())) {
                url = url.replace("m.iwjw.com", "www.iwjw.com");
            } else if ("链家".equals(house.getSource())) {
                url = url.replace("m.sh.lianjia.com", "sh.lianjia.com");
            }
            Logger.e(TAG, "url-->" + url);

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            RetrofitHelper.getOkHttpClient().newCall(request).enqueue(
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A failed request still moves on to the next house, so one network
                            // error does not stop the rest. No detail is added for this house.
                            queryItem(index + 1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(CompareHouseActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                                    VdsAgent.showToast(toast);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Only a 200 response is parsed. string() reads the whole body on this
                            // background thread.
                            if (response.code() == 200) {
                                String html = response.body().string();
                                handleResponse(CompareHouseActivity.this, house, html);
                            } else {
                                // The body is never read in this branch, so it is closed to
                                // release the connection.
                                response.body().close();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast toast = Toast.makeText(CompareHouseActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                                        VdsAgent.showToast(toast);
                                    }
                                });
                            }
                            // The next request starts only after this one is handled, so details
                            // are added in the same order as housesList.
                            queryItem(index + 1);
                        }
                    }
            );
        }
    }

    /**
     * synchronized guards the shared list against the callback threads. The adapter is refreshed
     * only when the count equals the size of housesList. For example, with three houses only the
     * third detail added triggers updateData, and that update is posted to the UI thread.
     */
    private synchronized void handleResponse(Context context, House house, String html) {
        HouseDetail houseDetail = HouseParseUtil.parseHouseDetail(context, house, html);
        houseDetailList.add(houseDetail);
        if (houseDetailList.size() == housesList.size()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mContentAdapter.updateData(houseDetailList);
                }
            });
        }
    }

    private void initToolBar() {
        mTitleTV.setText("对比");
        mNavIV.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the list passed by startCompareActivity. It is null if the intent lacks
     * BUNDLE_COMPARE_LIST.
     */
    @Override
    public void handleIntent(Intent intent) {
        housesList = intent.getParcelableArrayListExtra(BUNDLE_COMPARE_LIST);
    }

    /**
     * The generated view binding attaches this handler to the navigation icon.
     */
    @OnClick(R.id.iv_navigation)
    void onNavigationClick() {
        onBackPressed();
    }
}
