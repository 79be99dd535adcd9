/*
 * Robolectric tests of the favourites tab (AttentionFragment inside MainActivity), the compare
 * screen, HouseParseUtil's page parsing, the per-location distances and the six sort orders. setUp
 * fetches every house from the test server and keys it by the short id at the end of its URI.
 * Tests then seed favourites through PreferencesManager by those ids and compare the list against
 * ids(...), which maps the ids to titles. titles, row and idle read what the RecyclerViews show
 * after letting 500 ms of main-looper time pass. The tall default qualifier applies to every test
 * except the swipe test, which sets its own narrower one.
 */
package com.quavidex;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavidex.activity.CompareHouseActivity;
import com.quavidex.activity.MainActivity;
import com.quavidex.activity.SingleRoomActivity;
import com.quavidex.api.RetrofitHelper;
import com.quavidex.api.ServiceFactory;
import com.quavidex.entity.House;
import com.quavidex.entity.HouseDetail;
import com.quavidex.entity.WorkLocation;
import com.quavidex.fragment.AttentionFragment;
import com.quavidex.szf.R;
import com.quavidex.util.HouseParseUtil;
import com.quavidex.util.PreferencesManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The favourites tab and the compare screen, the page parsers, distances and sort units. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h1000dp")
public class FavouritesCompareTest {

    private Context ctx;
    /**
     * Houses keyed by the id pulled out of each URI, such as "zy001" or "lj002".
     */
    private Map<String, House> houses;

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.newUser();
        ctx = RuntimeEnvironment.getApplication();
        houses = new HashMap<>();
        // The call runs synchronously on the test thread, so every test starts with the full house
        // set already loaded.
        for (House h : ServiceFactory.getHouseService().getHouseByKeyWord("").execute().body()) {
            // Keeps the last path segment made of letters followed by digits, whether it ends in
            // ".html" or "/". For example, ".../zy001.html" gives "zy001" and ".../lj002/" gives
            // "lj002". A URI that doesn't match stays whole as its own key.
            houses.put(h.getUri().replaceAll(".*/([a-z]+\\d+)(\\.html|/)$", "$1"), h);
        }
    }

    @Test
    public void favouritesTabListsReloadsDeletesSortsAndOpensRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AttentionFragment tab = attention(main);
        RecyclerView rv = (RecyclerView) tab.getView().findViewById(R.id.recycle_view);
        assertEquals("暂无房源", text(tab.getView(), R.id.empty_view));

        // loved in the detail screen: the tab reloads on the HouseLove event
        SingleRoomActivity.startSingleRoomActivity(main, houses.get("zy001"));
        SingleRoomActivity room = Robolectric.buildActivity(SingleRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        room.findViewById(R.id.fab_love).performClick();
        // Only the detail screen's love click happened, so the test waits until the list holds
        // exactly that one title.
        TestServer.waitFor(() -> titles(rv).equals(Arrays.asList(houses.get("zy001").getTitle())));
        View fab = tab.getView().findViewById(R.id.fab_sort);
        // The sort FAB is checked at two counts only: it is hidden with one favourite and visible
        // with five.
        assertEquals(View.GONE, fab.getVisibility());

        // more favourites, then pull to refresh
        for (String id : new String[]{"fdd001", "iw001", "zy002", "lj002"}) {
            // These saves skip the detail screen, so the list is only expected to show them after
            // the pull.
            PreferencesManager.saveOrRemoveHouse(ctx, houses.get(id));
        }
        pull(rv);
        // The order after the pull is newest first: the reverse of the save order, with the
        // earlier loved zy001 last.
        assertEquals(ids("lj002", "zy002", "iw001", "fdd001", "zy001"), titles(rv));
        assertEquals(View.VISIBLE, fab.getVisibility());

        // sort FAB -> sort sheet -> 总价从低到高
        fab.performClick();
        idle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        RecyclerView sortRV = (RecyclerView) sheet.getContentView().findViewById(R.id.rv_search_sort);
        // The sheet's content is measured and laid out by hand, 1000 px wide with unspecified
        // height. Otherwise the sort list has no view holder at position 1 to click.
        layout(sheet.getContentView());
        sortRV.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertFalse(sheet.isShowing());
        // Ascending total price gives the same order the last test expects for onSort(1).
        assertEquals(ids("zy002", "lj002", "fdd001", "zy001", "iw001"), titles(rv));

        // check two rows: delete icon and compare bar show; delete removes exactly those
        View menu = tab.getView().findViewById(R.id.iv_menu);
        View bar = tab.getView().findViewById(R.id.tv_house_toast);
        // The first check alone already shows the delete icon. With the second check the compare
        // bar slides to 0.
        row(rv, 0).findViewById(R.id.cb_house_check).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        row(rv, 2).findViewById(R.id.cb_house_check).performClick();
        idle();
        assertEquals(0f, bar.getTranslationY(), 0.01);
        menu.performClick();
        idle();
        // Rows 0 and 2 (zy002, fdd001) are removed from both the list and storage, leaving three.
        // With nothing checked, the delete icon hides again.
        assertEquals(ids("lj002", "zy001", "iw001"), titles(rv));
        assertEquals(3, PreferencesManager.getHouseList(ctx).size());
        assertFalse(PreferencesManager.containsHouse(ctx, houses.get("zy002")));
        assertFalse(PreferencesManager.containsHouse(ctx, houses.get("fdd001")));
        assertEquals(View.GONE, menu.getVisibility());

        // a row tap opens the detail screen for that house
        row(rv, 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SingleRoomActivity.class.getName(), next.getComponent().getClassName());
        SingleRoomActivity opened = Robolectric.buildActivity(SingleRoomActivity.class, next).setup().get();
        assertEquals(houses.get("zy001").getTitle(), text(opened.getWindow().getDecorView(), R.id.buildingName));
    }

    @Test
    public void compareBarOpensColumnsOfAllFourSourcesAndFailedFetchToasts() throws Exception {
        // The returned coordinates are unused here. The locations only need to be stored before
        // the compare screen opens.
        saveFiveLocations();
        for (String id : new String[]{"iw001", "fdd001", "lj001", "zy001"}) {
            PreferencesManager.saveOrRemoveHouse(ctx, houses.get(id));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AttentionFragment tab = attention(main);
        RecyclerView rv = (RecyclerView) tab.getView().findViewById(R.id.recycle_view);
        idle();
        for (int i = 0; i < 4; i++) row(rv, i).findViewById(R.id.cb_house_check).performClick();
        idle();
        tab.getView().findViewById(R.id.tv_house_toast).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CompareHouseActivity compare = Robolectric.buildActivity(CompareHouseActivity.class, next).setup().get();
        RecyclerView columns = (RecyclerView) compare.findViewById(R.id.rv_right_container);
        TestServer.waitFor(() -> columns.getAdapter().getItemCount() == 4);
        idle();

        RecyclerView titleRV = (RecyclerView) compare.findViewById(R.id.rv_right_title_container);
        // The columns follow the list's newest-first order, the reverse of the save loop above:
        // iw001, fdd001, lj001, zy001 saved gives zy001 first.
        String[] order = {"zy001", "lj001", "fdd001", "iw001"};
        // cells of each column (ids of layout_compare_left) that the source's page gives no value for
        String[] none = {"subway type propertyAge", "property feature businessLoan interest taxation subway propertyAge",
                "decoration property monthPayment businessLoan interest taxation downPayment",
                "property monthPayment businessLoan interest taxation downPayment propertyAge"};
        for (int c = 0; c < 4; c++) {
            assertEquals(houses.get(order[c]).getTitle(), ((TextView) row(titleRV, c)).getText().toString());
            ViewGroup column = (ViewGroup) row(columns, c);
            for (int k = 0; k < column.getChildCount(); k++) {
                String cell = ctx.getResources().getResourceEntryName(column.getChildAt(k).getId());
                String shown = ((TextView) column.getChildAt(k)).getText().toString();
                // A cell must show "/" exactly when its id appears in that source's list. Padding
                // both sides with spaces makes "property" match only the whole word and not the
                // start of "propertyAge".
                assertEquals(order[c] + " " + cell + "=" + shown, (" " + none[c] + " ").contains(" " + cell + " "), "/".equals(shown));
            }
        }

        // the two scroll views move together
        View labels = compare.findViewById(R.id.ss_title_horsv);
        View content = compare.findViewById(R.id.ss_content_horsv);
        // Scrolling either view moves the other to the same y, in both directions.
        content.scrollTo(0, 150);
        assertEquals(150, labels.getScrollY());
        labels.scrollTo(0, 60);
        assertEquals(60, content.getScrollY());

        // a closed port and an unknown id both toast
        int port = TestServer.closedPort();
        // Each broken House is rebuilt from zy001's JSON with only the URI swapped, so every other
        // field stays valid. ShadowToast.reset clears the earlier toast so that waitFor sees the
        // new one.
        String json = RetrofitHelper.gson.toJson(houses.get("zy001"));
        for (String uri : new String[]{"http://127.0.0.1:" + port + "/zy001.html",
                houses.get("zy001").getUri().replace("zy001", "zy999")}) {
            ShadowToast.reset();
            House broken = RetrofitHelper.gson.fromJson(json.replace(houses.get("zy001").getUri(), uri), House.class);
            CompareHouseActivity.startCompareActivity(main, new ArrayList<>(Arrays.asList(broken)));
            Robolectric.buildActivity(CompareHouseActivity.class, shadowOf(main).getNextStartedActivity()).setup();
            TestServer.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void titlesStayAboveTheirColumnsWhenTheColumnsAreSwipedSideways() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CompareHouseActivity.startCompareActivity(main, new ArrayList<>(Arrays.asList(
                houses.get("zy001"), houses.get("lj001"), houses.get("iw001"))));
        CompareHouseActivity compare = Robolectric.buildActivity(CompareHouseActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView columns = (RecyclerView) compare.findViewById(R.id.rv_right_container);
        RecyclerView titleRV = (RecyclerView) compare.findViewById(R.id.rv_right_title_container);
        TestServer.waitFor(() -> columns.getAdapter().getItemCount() == 3);
        idle();
        int before = x(row(columns, 0));
        int[] at = new int[2];
        columns.getLocationInWindow(at);
        TestServer.drag(compare.getWindow().getDecorView(), 340, at[1] + 100, 90, at[1] + 100);
        idle();
        assertTrue("the columns moved", x(row(columns, 0)) < before);
        for (int c = 0; c < 3; c++) {
            assertEquals("column " + c, x(row(columns, c)), x(row(titleRV, c)));
        }
    }

    /**
     * Returns the view's left edge in screen coordinates.
     */
    private static int x(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[0];
    }

    @Test
    public void parsersReadEachSourcesPageIntoItsFields() throws Exception {
        // The stub data file is read relative to the working directory.
        JsonArray data = new JsonParser().parse(new FileReader("stubs/server/houses.json"))
                .getAsJsonObject().getAsJsonArray("houses");
        // Each getter name also gives its data key by lowercasing the first letter. For example,
        // "TotalPrice" calls getTotalPrice() and reads the "totalPrice" key.
        String[][] fields = { // HouseDetail getter -> data key, per source
                {"zy001", "TotalPrice Area Layout UnitPrice Floor Decoration Property Feature Orientation Age Village"
                        + " Address MonthPayment DownPayment BusinessLoan Interest Taxation"},
                {"lj001", "TotalPrice Area Layout UnitPrice Floor Decoration Orientation Age Village Address"
                        + " MonthPayment DownPayment Type"},
                {"iw001", "TotalPrice Area Layout UnitPrice Floor Decoration Orientation Age Village Address Subway"
                        + " Feature Type"},
                {"fdd001", "TotalPrice Area Layout UnitPrice Floor Orientation Age Village Address Feature Type"
                        + " PropertyAge Subway"}};
        for (String[] f : fields) {
            House house = houses.get(f[0]);
            JsonObject rec = null;
            // There is no break, so the last record with the id wins. If no record matches, rec
            // stays null and the first rec.get throws.
            for (JsonElement e : data) {
                if (e.getAsJsonObject().get("id").getAsString().equals(f[0])) rec = e.getAsJsonObject();
            }
            HouseDetail d = HouseParseUtil.parseHouseDetail(ctx, house, page(house));
            for (String getter : f[1].split(" ")) {
                String key = Character.toLowerCase(getter.charAt(0)) + getter.substring(1);
                String got = (String) HouseDetail.class.getMethod("get" + getter).invoke(d);
                // 房多多 ends its subway lines with ";"
                assertEquals(f[0] + " " + key, rec.get(key).getAsString(), got.replaceAll(";$", ""));
            }
            // The parser returns latitude and longitude as strings. They are parsed and compared
            // to the data file within 1e-9.
            assertEquals(f[0], rec.get("lat").getAsDouble(), Double.parseDouble(d.getLatitude()), 1e-9);
            assertEquals(f[0], rec.get("lng").getAsDouble(), Double.parseDouble(d.getLongitude()), 1e-9);
        }
    }

    @Test
    public void eachLocationTypeFillsItsOwnDistance() throws Exception {
        // The i-th coordinate pair was saved with the i-th entry of location_type_list, and it is
        // read back through the i-th getter in shown.
        double[][] at = saveFiveLocations();
        House house = houses.get("lj001");
        HouseDetail d = HouseParseUtil.parseHouseDetail(ctx, house, page(house));
        String[] shown = {d.getDistanceMe(), d.getDistanceChild(), d.getDistanceWife(), d.getDistanceSH(), d.getDistanceParent()};
        for (int i = 0; i < 5; i++) {
            assertTrue(shown[i], shown[i].endsWith("公里"));
            // equirectangular estimate from the house at 31.1133, 121.3865
            double dy = (at[i][0] - 31.1133) * 111.195, dx = (at[i][1] - 121.3865) * 111.195 * Math.cos(Math.toRadians(31.15));
            assertEquals(shown[i], Math.hypot(dx, dy), Double.parseDouble(shown[i].replace("公里", "")), 0.05);
        }
    }

    @Test
    public void sortsCompareWanWithYuanAndSquareMetresWithPing() throws Exception {
        // fdd001's total is replaced with a decimal value, so the price sorts must order 348.5万
        // between 348 and 350.
        houses.put("fdd001", RetrofitHelper.gson.fromJson(RetrofitHelper.gson.toJson(houses.get("fdd001"))
                .replace("348万", "348.5万"), House.class));
        for (String id : new String[]{"zy001", "fdd001", "iw001", "zy002", "lj002"}) {
            PreferencesManager.saveOrRemoveHouse(ctx, houses.get(id));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AttentionFragment tab = attention(main);
        RecyclerView rv = (RecyclerView) tab.getView().findViewById(R.id.recycle_view);
        String[][] expected = {
                {"zy002", "lj002", "fdd001", "zy001", "iw001"},  // 228万, 305万, 348.5万, 350万, 468万
                {"iw001", "zy001", "fdd001", "lj002", "zy002"},
                {"fdd001", "iw001", "zy001", "lj002", "zy002"},  // 38883元/平, 3.9万元/平, 39326元/平, 49194元/平, 5.1万元/平
                {"zy002", "lj002", "zy001", "iw001", "fdd001"},
                {"zy002", "lj002", "zy001", "fdd001", "iw001"},  // 45平, 62平, 89平, 89.5m², 121m²
                {"iw001", "fdd001", "zy001", "lj002", "zy002"}};
        for (int sort = 1; sort <= 6; sort++) {
            // Calls onSort directly with codes 1 to 6, without going through the sort sheet.
            tab.onSort(sort);
            idle();
            assertEquals("sort " + sort, ids(expected[sort - 1]), titles(rv));
        }
    }

    // ---- helpers ----

    private double[][] saveFiveLocations() {
        // The five coordinate pairs line up with the entries of this array by index. Each location
        // is saved with index -1, last entry first.
        String[] types = ctx.getResources().getStringArray(R.array.location_type_list);
        double[][] at = {{31.1935, 121.4375}, {31.2226, 121.4241}, {31.178, 121.419}, {31.235, 121.506}, {31.299, 121.502}};
        for (int i = types.length - 1; i >= 0; i--) {
            WorkLocation l = new WorkLocation();
            l.setType(types[i]);
            l.setDetail("上海市");
            l.setLatitude(at[i][0]);
            l.setLongitude(at[i][1]);
            PreferencesManager.saveOrEditLocation(ctx, -1, l);
        }
        return at;
    }

    /**
     * Fetches the raw page synchronously with the app's own OkHttp client, the same text the
     * parser is given in the tests.
     */
    private static String page(House house) throws Exception {
        return RetrofitHelper.getOkHttpClient().newCall(new Request.Builder().url(house.getUri()).build())
                .execute().body().string();
    }

    /**
     * Fails the test if MainActivity holds no AttentionFragment after setup.
     */
    private static AttentionFragment attention(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AttentionFragment) return (AttentionFragment) f;
        }
        throw new AssertionError("no AttentionFragment");
    }

    private List<String> ids(String... ids) {
        List<String> titles = new ArrayList<>();
        for (String id : ids) titles.add(houses.get(id).getTitle());
        return titles;
    }

    private static List<String> titles(RecyclerView rv) {
        // Idles first so that pending adapter updates are shown. Every adapter position is then
        // read, so a row that isn't laid out fails through row.
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(rv, i).findViewById(R.id.roomTitle)).getText().toString());
        }
        return titles;
    }

    private static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // The message includes the list height, child count and first child height, to show why
        // the row has no holder.
        if (holder == null) throw new AssertionError("row " + position + " not shown " + rv.getHeight() + " " + rv.getChildCount() + " " + (rv.getChildCount() > 0 ? rv.getChildAt(0).getHeight() : -1));
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A 200px downward drag from the top of the list. */
    private static void pull(View list) {
        // Drags from (50, 10) to (50, 210) on the list.
        TestServer.drag(list, 50, 10, 50, 210);
        idle();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static void idle() {
        // Unlike a plain idle, this advances the clock by 500 ms, so animations and delayed posts
        // due within that time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
