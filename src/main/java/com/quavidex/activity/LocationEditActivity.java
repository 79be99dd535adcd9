/*
 * Lets the user create or edit a work location by typing an address or moving a Baidu map, then
 * returns the result to the launching activity. The launch helpers put the mode, list position and
 * existing WorkLocation in the intent, and handleIntent reads them back. initViews then fills the
 * type list, toolbar, fields, map and listeners in that order. Map moves and device location fixes
 * write coordinates into the shared workLocation and reverse geocode them to fill the address box,
 * while typed addresses are forward geocoded. Saving sets isPrepareSave, so the next forward
 * geocode result validates workLocation and finishes the screen with RESULT_OK.
 */
package com.quavidex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quavidex.adapter.LocationTypeAdapter;
import com.quavidex.base.BaseActivity;
import com.quavidex.config.BaseParams;
import com.quavidex.entity.WorkLocation;
import com.quavidex.szf.R;
import com.quavidex.util.Logger;
import com.quavidex.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 员工申请打卡--工作位置编辑
 */
public class LocationEditActivity extends BaseActivity implements LocationTypeAdapter.OnClickListener, OnGetGeoCoderResultListener {
    /**
     * These keys are used both to launch the screen and in the result intent, so a caller reads
     * the edited location and its position back with the same keys.
     */
    public static final String BUNDLE_EDIT_TYPE = "BUNDLE_EDIT_TYPE";
    public static final String BUNDLE_EDIT_POSITION = "BUNDLE_EDIT_POSITION";
    public static final String BUNDLE_EDIT_LOCATION = "BUNDLE_EDIT_LOCATION";

    public static final String TAG = "LocationEditActivity";

    /**
     * 新建
     */
    public static final int TYPE_ADD = 0;
    /**
     * 编辑
     */
    public static final int TYPE_EDIT = 1;
    /**
     * 新建请求码
     */
    public static final int REQUEST_ADD_CODE = 0;
    /**
     * 编辑请求码
     */
    public static final int REQUEST_EDIT_CODE = 1;

    @BindView(R.id.tv_title)
    TextView mTitleTV;
    @BindView(R.id.tv_menu)
    TextView mMenuTV;
    @BindView(R.id.iv_navigation)
    ImageView mNavIV;
    @BindView(R.id.map_view)
    MapView mapview;
    @BindView(R.id.et_location_edit_location)
    EditText locationET;
    @BindView(R.id.ll_location_edit_type)
    LinearLayout typeSelectLL;
    @BindView(R.id.iv_location_edit_type_hint)
    ImageView typeHintIV;
    @BindView(R.id.tv_location_edit_type)
    TextView typeTV;

    /**
     * 位置类型列表
     */
    private List<String> typeList;
    /**
     * The popup's list, adapter and content view are built lazily on the first type-selector click
     * and reused after that.
     */
    private RecyclerView mRecyclerView;
    /**
     * 位置类型选择通知窗口
     */
    private PopupWindow mWindow;
    private LocationTypeAdapter adapter;
    private View windowContentView;

    /**
     * 编辑类型：新建or编辑
     */
    private int type;
    /**
     * 列表中编辑的位置，编辑返回时使用
     */
    private int position;
    /**
     * 需处理的工作位置
     */
    private WorkLocation workLocation;
    /**
     * 地图相关
     */
    private BaiduMap baiduMap;
    /**
     * 百度地图地址查询
     */
    private GeoCoder mSearch;
    /**
     * 百度定位
     */
    private LocationClient mLocationClient;
    /**
     * A single listener instance is kept so the same object can be unregistered in onDestroy.
     */
    private BDLocationListener locationListener = new SZFLocationListener();
    /**
     * 是否准备保存
     */
    private boolean isPrepareSave;

    /**
     * Add mode sends no position or location extra, so handleIntent falls back to position 0 and a
     * new empty WorkLocation.
     */
    public static void startAddActivity(Activity activity) {
        Intent intent = new Intent(activity, LocationEditActivity.class);
        intent.putExtra(LocationEditActivity.BUNDLE_EDIT_TYPE, LocationEditActivity.TYPE_ADD);
        activity.startActivityForResult(intent, LocationEditActivity.REQUEST_ADD_CODE);
    }

    /**
     * The position is echoed back in the result so the caller can replace that list entry; the
     * WorkLocation travels through the intent as a Parcelable.
     */
    public static void startEditActivity(Activity activity, int position, WorkLocation workLocation) {
        Intent intent = new Intent(activity, LocationEditActivity.class);
        intent.putExtra(LocationEditActivity.BUNDLE_EDIT_TYPE, LocationEditActivity.TYPE_EDIT);
        intent.putExtra(LocationEditActivity.BUNDLE_EDIT_POSITION, position);
        intent.putExtra(LocationEditActivity.BUNDLE_EDIT_LOCATION, workLocation);
        activity.startActivityForResult(intent, LocationEditActivity.REQUEST_EDIT_CODE);
    }

    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        return R.layout.activity_location_edit;
    }

    @OnClick(R.id.iv_navigation)
    void onNavigationClick() {
        onBackPressed();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The order matters: initWindowData must fill typeList before initView reads its first
        // entry in add mode, and type must already be set because initToolBar and initView branch
        // on it.
        initWindowData();
        initToolBar();
        initView();
        initLocation();
        initListener();
    }

    @Override
    public void handleIntent(Intent intent) {
        // A missing type defaults to add mode, and a missing location is replaced by an empty
        // WorkLocation, so later setters never run on null.
        type = intent.getIntExtra(BUNDLE_EDIT_TYPE, TYPE_ADD);
        position = intent.getIntExtra(BUNDLE_EDIT_POSITION, 0);
        workLocation = intent.getParcelableExtra(BUNDLE_EDIT_LOCATION);
        if (workLocation == null) {
            workLocation = new WorkLocation();
        }
    }

    private void initListener() {
        // Every editor action hides the keyboard and is consumed by returning true, but only the
        // search action geocodes; that reply arrives with isPrepareSave false, so it only moves
        // the map.
        locationET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                UIUtils.hideKeyBoard(LocationEditActivity.this);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String detailLocation = locationET.getText().toString();
                    if (TextUtils.isEmpty(detailLocation)) {
                        Toast.makeText(LocationEditActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        //发起检索请求
                        mSearch.geocode(new GeoCodeOption()
                                .city("上海市")
                                .address(detailLocation));
                    }
                }
                return true;
            }
        });
    }

    private void initLocation() {
        //实例化检索
        mSearch = GeoCoder.newInstance();
        //设置地图检索监听者
        mSearch.setOnGetGeoCodeResultListener(this);
        baiduMap = mapview.getMap();
        // When a pan or zoom settles, the new target is re-centred, reverse geocoded and cached,
        // overwriting any earlier coordinates.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                showCurrentLoc(mapStatus.target);
            }
        });
        //隐藏百度的缩放按钮
        mapview.showZoomControls(false);
        // This work waits until the map has loaded so that setMapStatus applies to a ready map. In
        // add mode a high-accuracy client with GPS and address info is built here, but it is only
        // started in permissionSuccess after PermissionGen grants request code 200.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                zoomToCenter();
                if (type == TYPE_ADD) {
                    mLocationClient = new LocationClient(getApplicationContext());
                    mLocationClient.registerLocationListener(locationListener);
                    LocationClientOption option = new LocationClientOption();
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                    option.setIsNeedAddress(true);//需要地址信息
                    option.setOpenGps(true);//使用gps
                    mLocationClient.setLocOption(option);
                    PermissionGen.with(LocationEditActivity.this)
                            .addRequestCode(200)
                            .permissions(
                                    Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_WIFI_STATE)
                            .request();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results go to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
        // method for request code 200.
        PermissionGen.onRequestPermissionsResult(LocationEditActivity.this, requestCode,
                permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 200)
    public void permissionSuccess() {
        // The null check covers edit mode, where no client is created, and isStarted prevents a
        // second start.
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @PermissionFail(requestCode = 200)
    public void permissionFail() {
        // Without location access the screen stays usable, because the user can still pan the map
        // or type an address.
        Toast.makeText(LocationEditActivity.this, "定位权限获取失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The location client exists only in add mode; the views are unbound by the base class.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.stop();
        }
        // mSearch and mapview are set up in both modes, so they are released unconditionally.
        mSearch.destroy();
        mapview.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        // Edit mode shows the stored detail and type. Add mode defaults to the first type and also
        // writes it into workLocation, so a save without opening the selector still carries a
        // type.
        if (TYPE_EDIT == type) {
            locationET.setText(workLocation.getDetail());
            typeTV.setText(workLocation.getType());
        } else {
            typeTV.setText(typeList.get(0));
            workLocation.setType(typeList.get(0));
        }
    }

    @OnClick(R.id.tv_menu)
    void onMenuClick() {
        // Saving ignores the coordinates cached from the map: it zeroes them and geocodes the
        // typed text again, so only a successful geocode can supply valid coordinates. The flag
        // makes onGetGeoCodeResult finish the save instead of just moving the map.
        String detail = locationET.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            Toast.makeText(LocationEditActivity.this, "具体位置不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        workLocation.setDetail(detail);
        workLocation.setLatitude(0);
        workLocation.setLongitude(0);
        isPrepareSave = true;
        //发起检索请求
        mSearch.geocode(new GeoCodeOption().city("上海市").address(detail));
    }

    /**
     * A zero latitude or longitude counts as unset, which onMenuClick relies on. Example: the
     * geocode fails, the coordinates stay 0/0, this shows the invalid-position toast and the
     * screen stays open.
     */
    private boolean validateLocation(WorkLocation workLocation) {
        if (TextUtils.isEmpty(workLocation.getDetail())) {
            Toast.makeText(LocationEditActivity.this, "具体位置不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (workLocation.getLatitude() == 0 || workLocation.getLongitude() == 0) {
            Toast.makeText(LocationEditActivity.this, "该位置无效，请重新设值", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @OnClick(R.id.ll_location_edit_type)
    void onSelectType() {
        // setBackground exists from API 16, so older devices use setBackgroundDrawable; the arrow
        // points up while the list is open.
        if (Build.VERSION.SDK_INT < 16) {
            typeHintIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_top));
        } else {
            typeHintIV.setBackground(getResources().getDrawable(R.drawable.arrow_top));
        }
        // The popup is built once, sized to the selector row's width at that first click and then
        // reused; it is focusable so it takes touch and key input while shown.
        if (mWindow == null) {
            windowContentView = LayoutInflater.from(this).inflate(R.layout.dialog_location_select_type, null);
            mRecyclerView = (RecyclerView) windowContentView.findViewById(R.id.recycle_view);
            adapter = new LocationTypeAdapter(this);
            adapter.updateData(typeList);
            adapter.setOnClickListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
            mWindow = new PopupWindow(windowContentView, typeSelectLL.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            mWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
            mWindow.setFocusable(true);
            mWindow.setTouchable(true);
            // Any touch reaching the popup flips the arrow back down, including a tap on a list
            // item. Only outside touches dismiss it here and are consumed; other touches pass on
            // to the list.
            mWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (Build.VERSION.SDK_INT < 16) {
                        typeHintIV.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_bottom));
                    } else {
                        typeHintIV.setBackground(getResources().getDrawable(R.drawable.arrow_bottom));
                    }
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        mWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
        // The popup is anchored below the type label on every click, whether newly built or
        // reused.
        mWindow.showAsDropDown(typeTV);
    }

    private void initWindowData() {
        typeList = new ArrayList<>();
        createData(typeList);
    }

    /**
     * The array resource entries are appended in order to the given list, so calling this twice on
     * one list would duplicate them.
     */
    public void createData(List<String> typeList) {
        String[] locationType = getResources().getStringArray(R.array.location_type_list);
        for (String type : locationType) {
            typeList.add(type);
        }
    }

    private void initToolBar() {
        mNavIV.setVisibility(View.VISIBLE);
        mMenuTV.setVisibility(View.VISIBLE);
        mMenuTV.setText("保存");
        if (type == LocationEditActivity.TYPE_ADD) {
            mTitleTV.setText("新建工作位置");
        } else {
            mTitleTV.setText("编辑工作位置");
        }
    }

    @Override
    public void onSelect(int position, String type) {
        mWindow.dismiss();
        typeTV.setText(type);
        workLocation.setType(type);
    }


    /**
     * 重设中心点，放大地图。
     * 如果是新建，放置在上海默认中心点，并查询该点地址。
     * 如果是编辑，放置在编辑位置。
     */
    private void zoomToCenter() {
        // The zoom comes from an integer resource divided by 10; for example, 165 becomes 16.5.
        // Add mode starts at the default Shanghai centre, caches it and reverse geocodes it so the
        // address box fills before any device fix arrives. Edit mode skips centring if either
        // stored coordinate is 0.
        if (type == TYPE_ADD) {
            MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(BaseParams.MAP_CENTER_OF_SHANGHAI,
                    getResources().getInteger(R.integer.map_zoom_level) * 1.0f / 10);
            baiduMap.setMapStatus(mapStatus);
            //逆地理编码
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(BaseParams.MAP_CENTER_OF_SHANGHAI));
            cacheCurLocation(BaseParams.MAP_CENTER_OF_SHANGHAI);
            return;
        }
        if (workLocation.getLatitude() == 0 || workLocation.getLongitude() == 0) {
            return;
        }
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(
                new LatLng(workLocation.getLatitude(), workLocation.getLongitude()),
                getResources().getInteger(R.integer.map_zoom_level) * 1.0f / 10);
        baiduMap.setMapStatus(mapStatus);
    }

    /**
     * 移动中心点
     *
     * @param latLng 中心点
     */
    private void centerToLocation(LatLng latLng) {
        // This moves the map without changing the zoom; it serves both showCurrentLoc and a
        // successful forward geocode.
        MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.setMapStatus(mapStatus);
    }

    /**
     * 显示当前中心点的位置
     */
    private void showCurrentLoc(LatLng targetLatLng) {
        // This path is shared by finished map moves and device fixes. The coordinates are cached
        // at once, so workLocation holds them before the asynchronous address reply arrives.
        centerToLocation(targetLatLng);
        //逆地理编码
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(targetLatLng));
        cacheCurLocation(targetLatLng);
    }

    /**
     * 缓存当前的位置
     *
     * @param curLoc 当前位置
     */
    private void cacheCurLocation(LatLng curLoc) {
        // Only the coordinates are overwritten here; the detail is set by the reverse geocode
        // reply or on save.
        workLocation.setLongitude(curLoc.longitude);
        workLocation.setLatitude(curLoc.latitude);
    }

    private class SZFLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Server and criteria errors count as failure; any other location type is shown on the
            // map.
            if (bdLocation.getLocType() == BDLocation.TypeServerError
                    || bdLocation.getLocType() == BDLocation.TypeCriteriaException) {//定位失败
                Toast.makeText(LocationEditActivity.this, "定位当前位置失败", Toast.LENGTH_SHORT).show();
                return;
            }
            showCurrentLoc(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        }
    }

    /**
     * 反Geo搜索结果回调
     *
     * @param result 反Geo搜索结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null locationET means the view bindings have been cleared, so a late search reply is
        // ignored.
        if (locationET == null) {
            return;
        }
        if (result != null && result.getLocation() != null) {
            Logger.d(TAG, "ReverseGeoCodeResult  lat-->" + result.getLocation().latitude
                    + " lng-->" + result.getLocation().longitude
                    + " detail-->" + result.getAddress());
        }
        // On failure the address box is cleared, but the cached coordinates are kept.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(LocationEditActivity.this, "位置转换失败", Toast.LENGTH_LONG).show();
            locationET.setText("");
            return;
        }
        // A successful reply replaces the typed text with the looked-up address, so moving the map
        // overwrites whatever the user typed.
        locationET.setText(result.getAddress());
        workLocation.setDetail(result.getAddress());
    }

    /**
     * 地理编码搜索结果回调函数
     *
     * @param result 编码结果
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (locationET == null) {
            return;
        }
        if (result.getLocation() != null) {
            Logger.d(TAG, "onGetGeoCodeResult  lat-->" + result.getLocation().latitude
                    + " lng-->" + result.getLocation().longitude
                    + " detail-->" + result.getAddress());
        }
        // Success moves the map and caches the coordinates. A failure only shows a toast when not
        // saving, because the save path reports it through validateLocation instead.
        if (SearchResult.ERRORNO.NO_ERROR == result.error && result.getLocation() != null) {
            centerToLocation(result.getLocation());
            cacheCurLocation(result.getLocation());
        } else if (!isPrepareSave) {
            Toast.makeText(LocationEditActivity.this, "无法解析该地址", Toast.LENGTH_SHORT).show();
        }
        // The flag is cleared before validating, so a failed save does not let a later search
        // reply finish the screen. A valid location goes back with its original position and
        // RESULT_OK, and the screen then closes through onBackPressed.
        if (isPrepareSave) {
            isPrepareSave = false;
            if (!validateLocation(workLocation)) {
                return;
            }
            Intent resultIntent = new Intent();
            resultIntent.putExtra(LocationEditActivity.BUNDLE_EDIT_LOCATION, workLocation);
            resultIntent.putExtra(LocationEditActivity.BUNDLE_EDIT_POSITION, position);
            setResult(RESULT_OK, resultIntent);
            onBackPressed();
        }
    }
}
