/*
 * Shows paged house search results for a keyword and city handed over in the launching intent.
 * Refresh, load-more and a newly chosen sort order all end in addQueryData. addQueryData requests
 * page pageNum from the house service and appends the returned houses to mHouseList, and
 * refreshView then hands the whole list to the adapter. pageNum, mHouseList and listOrder are
 * shared state: refresh and sort reset the first two before querying, and only a successful page
 * advances pageNum. The filter and sort windows are built on their first tap and reused
 * afterwards.
 */
package com.quavidex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavidex.adapter.RoomAdapter;
import com.quavidex.api.ServiceFactory;
import com.quavidex.dialog.LayoutWindow;
import com.quavidex.dialog.MoreWindow;
import com.quavidex.dialog.PriceWindow;
import com.quavidex.dialog.RegionOrMetroWindow;
import com.quavidex.dialog.SortWindow;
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

public class SearchResultActivity extends AppCompatActivity implements RoomAdapter.Listener, XRecyclerView.LoadingListener, SortWindow.OnSortListener{
    /**
     * Extra keys used by SearchLogActivity when it starts this screen.
     */
    public static final String BUNDLE_KEY_WORD = "BUNDLE_KEY_WORD";
    public static final String CITY_IN_SEARCH = "CITY_IN_SEARCH";
    private XRecyclerView mRecyclerView = null;
    private String keyword = null;
    private TextView searchTitle = null;
    /**
     * Accumulates every page loaded since the last reset; the adapter always receives the full
     * list, not just the latest page.
     */
    private List<House> mHouseList = new ArrayList<>();
    /**
     * One-based page to request next; a value of 1 also tells the callbacks to end the refresh
     * indicator rather than the load-more one.
     */
    private int pageNum = 1;
    private String cityCode = "";
    /**
     * Empty until a sort is chosen, then o followed by the chosen position; it is sent with every
     * query.
     */
    private String listOrder = "";

    private TextView keyWordET;
    private View regionOrMetroView;
    private View priceView;
    private View layoutView;
    private View moreView;
    private FloatingActionButton sortFAB;

    private ImageView regionOrMetroIV;
    private ImageView priceIV;
    private ImageView layoutIV;
    private ImageView moreIV;

    SortWindow sortWindow;
    PriceWindow priceWindow;
    RegionOrMetroWindow regionOrMetroWindow;
    LayoutWindow layoutWindow;
    MoreWindow moreWindow;

    EmptyView mEmptyView;

    private RoomAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search_result);
        // Read before the views are set up, because the keyword fills the title and the search
        // field further down.
        handleIntent(getIntent());

        keyWordET = (TextView) findViewById(R.id.et_search_key_word);
        keyWordET.clearFocus();
        regionOrMetroView = findViewById(R.id.ll_search_item_region_or_metro);
        priceView = findViewById(R.id.ll_search_item_price);
        layoutView = findViewById(R.id.ll_search_item_layout);
        moreView = findViewById(R.id.ll_search_item_more);
        sortFAB = (FloatingActionButton) findViewById(R.id.fab_search_sort);

        regionOrMetroIV = (ImageView) findViewById(R.id.iv_search_item_region_or_metro);
        priceIV = (ImageView) findViewById(R.id.iv_search_item_price);
        layoutIV = (ImageView) findViewById(R.id.iv_search_item_layout);
        moreIV = (ImageView) findViewById(R.id.iv_search_item_more);

        // A window closed less than 500 ms ago is not reopened by the same tap.
        regionOrMetroView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionOrMetroWindow == null) {
                    // Created on the first tap and reused, so its recentCloseTime persists between
                    // taps; mRecyclerView is read only at tap time, after onCreate has assigned it
                    // below.
                    regionOrMetroWindow = new RegionOrMetroWindow(SearchResultActivity.this, sortFAB, mRecyclerView);
                }
                if (SystemClock.uptimeMillis() - regionOrMetroWindow.recentCloseTime > 500)
                    regionOrMetroWindow.toggle(regionOrMetroView);
            }
        });

        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceWindow == null) {
                    priceWindow = new PriceWindow(SearchResultActivity.this, sortFAB, mRecyclerView);
                }
                if (SystemClock.uptimeMillis() - priceWindow.recentCloseTime > 500)
                    priceWindow.toggle(priceView);
            }
        });

        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutWindow == null) {
                    layoutWindow = new LayoutWindow(SearchResultActivity.this, sortFAB, mRecyclerView);
                }
                if (SystemClock.uptimeMillis() - layoutWindow.recentCloseTime > 500)
                    layoutWindow.toggle(layoutView);
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreWindow == null)
                    moreWindow = new MoreWindow(SearchResultActivity.this, sortFAB, mRecyclerView);
                if (SystemClock.uptimeMillis() - moreWindow.recentCloseTime > 500)
                    moreWindow.toggle(moreView);
            }
        });

        sortFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortWindow == null) {
                    // Unlike the filter windows, the sort window has no close-time check, so each
                    // tap toggles it; the listener is registered once, at creation.
                    sortWindow = new SortWindow(SearchResultActivity.this, sortFAB);
                    sortWindow.setOnSortListener(SearchResultActivity.this);
                }
                sortWindow.toggle(SearchResultActivity.this);
            }
        });


        searchTitle = (TextView) findViewById(R.id.resultTitle);
        // An empty or missing keyword leaves the default title and field text.
        if (!TextUtils.isEmpty(keyword)) {
            searchTitle.setText(keyword);
            keyWordET.setText(keyword);
        }
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);

        mRecyclerView = (XRecyclerView) findViewById(R.id.recycle_view);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Registering this activity as loading listener routes refresh requests to onRefresh and
        // load-more requests to onLoadMore.
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.refresh();

        mAdapter = new RoomAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        keyword = intent.getStringExtra(BUNDLE_KEY_WORD);
        cityCode = intent.getStringExtra(CITY_IN_SEARCH);
    }

    /**
     * Returns without querying when the keyword is null or empty. In the other paths, the
     * indicator that gets ended depends on the page: refreshComplete for page 1, loadMoreComplete
     * otherwise.
     */
    private void addQueryData() {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Offline, no request is made and pageNum stays where it is.
        if (Utils.isConnected(getApplicationContext())) {
            // The request is asynchronous, so the callbacks run later and read pageNum as it is at
            // that time.
            ServiceFactory.getHouseService().getHouseByPageCity(listOrder, keyword, pageNum, cityCode).enqueue(new Callback<List<House>>() {
                @Override
                public void onResponse(Call<List<House>> call, Response<List<House>> response) {
                    if (mRecyclerView != null) {
                        if (pageNum == 1)
                            mRecyclerView.refreshComplete();
                        else
                            mRecyclerView.loadMoreComplete();
                        // Only a 200 appends results and advances pageNum. Any other code leaves
                        // the page unchanged, so the next load-more asks for it again; on the
                        // first page the emptied list is shown.
                        if (response.code() == 200) {
                            // Appends to the pages already held; after pages 1 and 2 succeed,
                            // pageNum is 3 and the next load-more asks for page 3.
                            mHouseList.addAll(response.body());
                            refreshView();
                            pageNum++;
                        } else {
                            if (pageNum == 1)
                                refreshView();
                            Toast.makeText(SearchResultActivity.this, "无更多房源", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<House>> call, Throwable t) {
                    if (mRecyclerView != null) {
                        if (pageNum == 1) {
                            Toast.makeText(SearchResultActivity.this, "无此条件房源", Toast.LENGTH_SHORT).show();
                            mRecyclerView.refreshComplete();
                            refreshView();
                        } else {
                            mRecyclerView.setNoMore(true);
                            Toast.makeText(SearchResultActivity.this, "无更多房源", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            if (pageNum == 1)
                mRecyclerView.refreshComplete();
            else
                mRecyclerView.loadMoreComplete();
            Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshView() {
        // Shows the empty message only when no house is loaded; any loaded house clears it.
        if (mHouseList == null || mHouseList.size() == 0)
            mEmptyView.setEmptyText(R.string.empty_txt);
        else {
            mEmptyView.setEmptyText("");
        }
        // The adapter receives the full accumulated list and is redrawn as a whole on each call.
        mAdapter.updateData(mHouseList);
        mAdapter.notifyDataSetChanged();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void startSearchActivity(View view) {
        startActivity(new Intent(this, SearchLogActivity.class));
        // Passing 0 for both animations opens the search screen with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onItemClick(int position, House house) {
        SingleRoomActivity.startSingleRoomActivity(this, house);
    }

    @Override
    public void onRefresh() {
        // Starts over from page 1 with an empty list, so a fresh result set replaces the old one.
        pageNum = 1;
        mHouseList.clear();
        addQueryData();
    }

    @Override
    public void onLoadMore() {
        // Uses pageNum as the last successful response left it, so a page that did not arrive with
        // a 200 is requested again.
        addQueryData();
    }

    @Override
    public void onSort(int pos) {
        // Position 2 gives o2; the list is then reset the same way as a refresh, so results in the
        // new order start from page 1.
        listOrder = "o" + String.valueOf(pos);
        pageNum = 1;
        mHouseList.clear();
        addQueryData();
    }
}
