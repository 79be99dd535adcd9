/*
 * Tests the work-location list and its map editor. Locations are seeded and read back through
 * PreferencesManager, and index -1 adds a new entry. The list starts the editor for a result; each
 * test builds the editor from that recorded intent, saves or fails, and passes the editor's result
 * back to the list with receiveResult. Address lookups, map moves and the device fix arrive
 * asynchronously, so the tests wait with TestServer.waitFor. The server is started once per class,
 * and each test starts from fresh preferences.
 */
package com.quavidex;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quavidex.activity.LocationEditActivity;
import com.quavidex.activity.LocationListActivity;
import com.quavidex.activity.MainActivity;
import com.quavidex.config.BaseParams;
import com.quavidex.entity.WorkLocation;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work locations listed, added and edited on the map, removed; geocoding and location errors. */
@RunWith(RobolectricTestRunner.class)
public class WorkLocationTest {
    /**
     * These are in the same order as the grant arrays passed to onRequestPermissionsResult below.
     */
    private static final String[] PERMS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE};
    /**
     * The address the editor is expected to show for MAP_CENTER_OF_SHANGHAI.
     */
    private static final String CENTRE_ADDRESS = "上海市长宁区万航渡路1575号";

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    /**
     * Clears cached preferences, then advances the looper by a second so earlier delayed work runs
     * before the test.
     */
    @Before
    public void freshPreferences() throws Exception {
        TestServer.newUser();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void addFromMeTabSavesNewRowOnTop() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds one stored row, so the new location must appear above it.
        PreferencesManager.saveOrEditLocation(app, -1, location("父母的位置", "上海市杨浦区邯郸路220号", 31.299, 121.502));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(2).select();
        // The Me tab row leads to the location list.
        click(main.findViewById(R.id.rl_work_location));
        Intent toList = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationListActivity.class.getName(), toList.getComponent().getClassName());
        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class, toList).setup().get();
        assertEquals(1, rows(list).getAdapter().getItemCount());

        click(list.findViewById(R.id.iv_menu));
        // The started-for-result record is kept so that its intent can route the editor's result
        // back.
        ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        LocationEditActivity edit = launchEdit(toEdit.intent);
        assertEquals("新建工作位置", text(edit, R.id.tv_title));
        assertEquals("我的位置", text(edit, R.id.tv_location_edit_type));
        // A new location starts at the Shanghai centre, and its address appears once the lookup
        // returns.
        assertEquals(BaseParams.MAP_CENTER_OF_SHANGHAI, centre(edit));
        waitForAddress(edit, CENTRE_ADDRESS);

        click(edit.findViewById(R.id.ll_location_edit_type));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView types = (RecyclerView) popup.getContentView().findViewById(R.id.recycle_view);
        // Five type rows, where row 2 is the one picked. Picking it closes the popup and sets the
        // type label.
        assertEquals(5, types.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = types.findViewHolderForAdapterPosition(2);
        assertEquals("老婆的位置", ((TextView) row.itemView).getText().toString());
        row.itemView.performClick();
        assertFalse(popup.isShowing());
        assertEquals("老婆的位置", text(edit, R.id.tv_location_edit_type));

        search(edit, "人民大道200号");
        // Waits for geocoding to move the centre. Exact double equality works because the test
        // compares the same coordinates the app is expected to use.
        TestServer.waitFor(() -> centre(edit).latitude == 31.2304);
        assertCentre(edit, 31.2304, 121.4737);

        click(edit.findViewById(R.id.tv_menu));
        TestServer.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Hands the editor's result back to the list, which is expected to show a toast and
        // reload.
        shadowOf(list).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The new row goes on top, and the seeded row moves to position 1 both on screen and in
        // storage.
        assertRow(list, 0, "老婆的位置", "人民大道200号");
        assertRow(list, 1, "父母的位置", "上海市杨浦区邯郸路220号");
        List<WorkLocation> saved = PreferencesManager.getLocationList(app);
        assertEquals(2, saved.size());
        assertEquals("人民大道200号", saved.get(0).getDetail());
        assertEquals(31.2304, saved.get(0).getLatitude(), 0);
    }

    /**
     * Checks that editing a tapped row replaces it in place and that the remove button deletes a
     * row from both the screen and storage.
     */
    @Test
    public void editReplacesTappedRowAndRemoveDeletesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesManager.saveOrEditLocation(app, -1, location("父母的位置", "上海市杨浦区邯郸路220号", 31.299, 121.502));
        // Each -1 save puts its row on top, so 孩子 is at 0 and 父母 at 1.
        PreferencesManager.saveOrEditLocation(app, -1, location("孩子的位置", "上海市徐汇区宜山路700号", 31.178, 121.419));
        LocationListActivity list = Robolectric.buildActivity(LocationListActivity.class).setup().get();

        // Tapping row 1 opens the editor filled with 父母's type, address and coordinates.
        rows(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(list).getNextStartedActivityForResult();
        LocationEditActivity edit = launchEdit(toEdit.intent);
        assertEquals("编辑工作位置", text(edit, R.id.tv_title));
        assertEquals("父母的位置", text(edit, R.id.tv_location_edit_type));
        assertEquals("上海市杨浦区邯郸路220号", text(edit, R.id.et_location_edit_location));
        assertCentre(edit, 31.299, 121.502);

        ((EditText) edit.findViewById(R.id.et_location_edit_location)).setText("世纪大道100号");
        click(edit.findViewById(R.id.tv_menu));
        TestServer.waitFor(edit::isFinishing);
        shadowOf(list).receiveResult(toEdit.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        idle();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        // The count stays 2 and row 1 is replaced in place.
        assertRow(list, 1, "父母的位置", "世纪大道100号");
        WorkLocation saved = PreferencesManager.getLocationList(app).get(1);
        assertEquals("世纪大道100号", saved.getDetail());
        assertEquals(121.506, saved.getLongitude(), 0);

        // Removing row 0 (孩子) moves 父母 up to 0 and leaves one stored entry.
        rows(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_location_remove).performClick();
        idle();
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertRow(list, 0, "父母的位置", "世纪大道100号");
        assertEquals(1, PreferencesManager.getLocationList(app).size());
    }

    /**
     * Checks that an empty or unresolvable address is refused with a toast and nothing is saved.
     */
    @Test
    public void emptyOrUnknownAddressIsNotSaved() throws Exception {
        LocationEditActivity edit = launchEdit(addIntent());
        waitForAddress(edit, CENTRE_ADDRESS);

        // Searching with empty text and saving with empty text each give a different toast.
        search(edit, "");
        assertEquals("详细地址不能为空", ShadowToast.getTextOfLatestToast());
        click(edit.findViewById(R.id.tv_menu));
        assertEquals("具体位置不能为空", ShadowToast.getTextOfLatestToast());

        // An address that cannot be resolved leaves the map centre where it was.
        search(edit, "火星路1号");
        TestServer.waitFor(() -> "无法解析该地址".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BaseParams.MAP_CENTER_OF_SHANGHAI, centre(edit));

        // Saving at that point keeps the screen open and sets no result intent.
        click(edit.findViewById(R.id.tv_menu));
        TestServer.waitFor(() -> "该位置无效，请重新设值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
    }

    /**
     * Checks that a refused permission gives a toast, that granting fills in the device's address,
     * that dragging the map updates the address, and that destroying the screen stops the location
     * client.
     */
    @Test
    public void locationPermissionRefusedThenGrantedFillsDeviceAddress() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.1935);
        fix.setLongitude(121.4375);
        Context app = RuntimeEnvironment.getApplication();
        // Sets the GPS fix the screen should move to once the permissions are granted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ActivityController<LocationEditActivity> screen = Robolectric.buildActivity(LocationEditActivity.class, addIntent()).setup();
        LocationEditActivity edit = screen.get();
        idle();
        waitForAddress(edit, CENTRE_ADDRESS);
        // The editor asks for location permissions with request code 200, so the results below are
        // sent with that code.
        assertEquals(200, shadowOf(edit).getLastRequestedPermission().requestCode);

        // Any denied permission in the set gives the failure toast, even though the third one is
        // granted.
        edit.onRequestPermissionsResult(200, PERMS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("定位权限获取失败", ShadowToast.getTextOfLatestToast());

        // The shadow grants the permissions as well, so checks made after the callback also pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        edit.onRequestPermissionsResult(200, PERMS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForAddress(edit, "上海市徐汇区漕溪北路88号");
        // The centre moves exactly to the fix's coordinates.
        assertCentre(edit, 31.1935, 121.4375);

        // Dragging the map down and right moves the centre north-west; the new centre's address shows.
        MapView map = (MapView) edit.findViewById(R.id.map_view);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // The UP lands far from the last MOVE at 100,100, and the test expects the address of
        // wherever the map ends up.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1312, 1720, 0));
        waitForAddress(edit, "上海市长宁区长宁路1018号");

        // leaving the screen stops the device location client
        LocationClient client = ReflectionHelpers.getField(edit, "mLocationClient");
        assertTrue(client.isStarted());
        screen.destroy();
        assertFalse(client.isStarted());
    }

    private static WorkLocation location(String type, String detail, double lat, double lng) {
        WorkLocation l = new WorkLocation();
        l.setType(type);
        l.setDetail(detail);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /**
     * An intent for adding a new location, without going through the list.
     */
    private static Intent addIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), LocationEditActivity.class)
                .putExtra(LocationEditActivity.BUNDLE_EDIT_TYPE, LocationEditActivity.TYPE_ADD);
    }

    /**
     * Checks the target class, builds the editor and runs its posted setup work.
     */
    private static LocationEditActivity launchEdit(Intent intent) {
        assertEquals(LocationEditActivity.class.getName(), intent.getComponent().getClassName());
        LocationEditActivity edit = Robolectric.buildActivity(LocationEditActivity.class, intent).setup().get();
        idle();
        return edit;
    }

    private static void waitForAddress(Activity a, String address) throws Exception {
        TestServer.waitFor(() -> address.equals(text(a, R.id.et_location_edit_location)));
    }

    /**
     * Submits the text the same way the keyboard's search action does, and runs the resulting
     * work.
     */
    private static void search(LocationEditActivity edit, String address) {
        EditText et = (EditText) edit.findViewById(R.id.et_location_edit_location);
        et.setText(address);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * The map's current centre, taken from its status target.
     */
    private static LatLng centre(LocationEditActivity edit) {
        return ((MapView) edit.findViewById(R.id.map_view)).getMap().getMapStatus().target;
    }

    /**
     * The delta is zero, so the coordinates must match exactly.
     */
    private static void assertCentre(LocationEditActivity edit, double lat, double lng) {
        assertEquals(lat, centre(edit).latitude, 0);
        assertEquals(lng, centre(edit).longitude, 0);
    }

    /**
     * Forces a 480x800 measure and layout so that findViewHolderForAdapterPosition finds bound
     * rows under Robolectric.
     */
    private static RecyclerView rows(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recycle_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static void assertRow(Activity a, int pos, String type, String detail) {
        View row = rows(a).findViewHolderForAdapterPosition(pos).itemView;
        assertEquals(type, ((TextView) row.findViewById(R.id.tv_location_type)).getText().toString());
        assertEquals(detail, ((TextView) row.findViewById(R.id.tv_location_detail)).getText().toString());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * performClick returns true only when a click listener ran, so a view without one fails here.
     */
    private static void click(View v) {
        assertTrue(v.performClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
