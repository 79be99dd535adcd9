/*
 * Drives the search screens under Robolectric against the stub server: the search box on the main
 * screen, the search history kept per city in SQLite, and the result list with paging,
 * pull-to-refresh, sorting, empty and offline states and the filter popups. Before each test,
 * serverAndCity resets user state through TestServer.newUser and sets the current city to the "sh"
 * code. That is why result intents carry "sh" and history lands in the table of that name. The
 * helpers find views by id or content description, run the main looper with idle or
 * TestServer.waitFor so loads finish before the asserts, and read back started intents, popups,
 * toasts and log lines. The expected rows, prices and counts match the stub's data set.
 */
package com.quavidex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavidex.activity.MainActivity;
import com.quavidex.activity.SearchLogActivity;
import com.quavidex.activity.SearchResultActivity;
import com.quavidex.activity.SingleRoomActivity;
import com.quavidex.api.HouseService;
import com.quavidex.api.ServiceFactory;
import com.quavidex.database.SQLDatabaseOpenHelper;
import com.quavidex.entity.House;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search and history, and results with paging, sort and filters, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {

    /**
     * Resets the user first, then sets the city both in preferences and on MyApplication. The
     * tests below read "sh" from result intents and use it as the name of the history table.
     */
    @Before
    public void serverAndCity() {
        TestServer.newUser();
        PreferencesManager.setSelectCity(RuntimeEnvironment.getApplication(), "上海-sh");
        MyApplication.setCurrentCityCode("上海-sh");
    }

    /**
     * Checks that the main search box opens the history screen, that history is kept per city and
     * ordered newest first, and that the field's delete icon, the clear button, the spinner and
     * the back button work.
     */
    @Test
    public void searchBoxOpensSearchAndHistoryIsKeptNewestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup so the click reaches a fully built screen.
        idle();
        main.findViewById(R.id.et_search).performClick();
        idle();
        // getNextStartedActivity pops the intent recorded by the shadow, so each start can be read
        // only once.
        Intent toLog = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchLogActivity.class.getName(), toLog.getComponent().getClassName());

        // The controller is kept so that pause and resume can be driven later. The shown history
        // is expected to be reloaded from the table on resume.
        ActivityController<SearchLogActivity> c = Robolectric.buildActivity(SearchLogActivity.class, toLog).setup();
        SearchLogActivity log = c.get();
        Intent result = search(log, "国际丽都");
        assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("国际丽都", result.getStringExtra(SearchResultActivity.BUNDLE_KEY_WORD));
        // The city extra is the code after the dash in "上海-sh", which is the value set in the
        // setup method.
        assertEquals("sh", result.getStringExtra(SearchResultActivity.CITY_IN_SEARCH));
        search(log, "田林");
        // This repeats a name already in history. The screen expects newest first with no
        // duplicate, giving [国际丽都, 田林]. The table, read in _id order, expects [田林, 国际丽都], so the
        // repeated search moves its row to the end of the table rather than adding a second row.
        search(log, "国际丽都");
        // Pausing and resuming rebuilds the history rows from the table, so the asserts read
        // stored state rather than leftover views.
        c.pause().resume();
        assertEquals(Arrays.asList("国际丽都", "田林"), history(log));
        assertEquals(Arrays.asList("田林", "国际丽都"), table("sh"));

        // tapping a history row searches it again and moves it to the top
        ViewGroup rows = (ViewGroup) log.findViewById(R.id.searchHistoryLL);
        // At this point child 1 is 田林. Tapping it starts a new search for it and should put it
        // first.
        rows.getChildAt(1).performClick();
        assertEquals("田林", shadowOf(log).getNextStartedActivity().getStringExtra(SearchResultActivity.BUNDLE_KEY_WORD));
        c.pause().resume();
        assertEquals(Arrays.asList("田林", "国际丽都"), history(log));

        // another city has its own table: the same name there leaves this city's history alone
        MyApplication.setCurrentCityCode("北京-bj");
        // No intent is passed, so the screen takes its city from MyApplication, which is now "bj".
        // That city's table starts empty.
        ActivityController<SearchLogActivity> bj = Robolectric.buildActivity(SearchLogActivity.class).setup();
        assertEquals(new ArrayList<String>(), history(bj.get()));
        assertEquals("bj", search(bj.get(), "国际丽都").getStringExtra(SearchResultActivity.CITY_IN_SEARCH));
        assertEquals(Arrays.asList("国际丽都"), table("bj"));
        assertEquals(Arrays.asList("国际丽都", "田林"), table("sh"));
        // Restores "sh" so the later searches through log write to the sh table again.
        MyApplication.setCurrentCityCode("上海-sh");

        // a database upgrade makes the city tables afresh
        SQLDatabaseOpenHelper helper = new SQLDatabaseOpenHelper(RuntimeEnvironment.getApplication());
        // onUpgrade is called directly with versions 1 to 2. The bj table is empty afterwards, and
        // the two searches that follow refill sh so the clear button has rows to remove.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(new ArrayList<String>(), table("bj"));
        search(log, "田林");
        search(log, "国际丽都");

        // delete icon clears the field; clear history empties the list
        EditText field = (EditText) log.findViewById(R.id.searchCity);
        field.setText("abc");
        log.findViewById(R.id.iv_delete).performClick();
        assertEquals("", field.getText().toString());
        // Clear is expected to empty the view, hide its own button and delete the sh rows, all
        // within the click.
        log.findViewById(R.id.clearButton).performClick();
        assertEquals(0, rows.getChildCount());
        assertEquals(View.INVISIBLE, log.findViewById(R.id.clearButton).getVisibility());
        assertEquals(new ArrayList<String>(), table("sh"));

        // down arrow opens the spinner, back closes the screen
        byDescription(log, "选择区域").performClick();
        // The spinner's drop-down is checked as a list popup window, not a plain popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().isShowing());
        byDescription(log, "返回").performClick();
        assertTrue(log.isFinishing());
    }

    /**
     * Checks that result rows match the keyword, that a row opens its detail with the same house,
     * that the title field reopens search, and that back finishes the screen.
     */
    @Test
    public void resultsListRowsOpenDetailTitleOpensSearchBackCloses() throws Exception {
        SearchResultActivity a = results("国际丽都");
        RecyclerView rv = list(a);
        // Waits for both the adapter count and the laid-out child count, because texts reads only
        // the rows on screen.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() == 4);
        for (String t : texts(rv, R.id.roomTitle)) assertTrue(t, t.contains("国际丽都"));
        // The empty view keeps blank text while rows are present.
        assertEquals("", ((TextView) a.findViewById(R.id.empty_view)).getText().toString());
        assertEquals("国际丽都", ((TextView) a.findViewById(R.id.et_search_key_word)).getText().toString());

        // Taps the second row. Its House travels under the "BUNDLE_HOUSE" extra, and its title
        // must equal that row's title text.
        rv.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleRoomActivity.class.getName(), detail.getComponent().getClassName());
        House house = detail.getParcelableExtra("BUNDLE_HOUSE");
        assertEquals(texts(rv, R.id.roomTitle).get(1), house.getTitle());

        a.findViewById(R.id.et_search_key_word).performClick();
        assertEquals(SearchLogActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        byDescription(a, "返回").performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pagesLoadAtTheEndUntilNoMoreAndRefreshRestarts() throws Exception {
        // "2室" matches 7 houses in sh: page 1 has 5, page 2 has 2, page 3 is past the end
        SearchResultActivity a = results("2室");
        RecyclerView rv = list(a);
        // The first page holds 5 rows.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // Dragging from y 500 up to 100 scrolls toward the end of the list, which is expected to
        // load page 2: 5 + 2 = 7 rows.
        swipe(rv, 500, 100);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 7);
        // A second drag asks for page 3, which is past the end. The test expects the toast and an
        // unchanged count of 7.
        swipe(rv, 500, 100);
        TestServer.waitFor(() -> "无更多房源".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, rv.getAdapter().getItemCount());

        // a pull held before its release starts no fling, whose end would load page 2 at once
        rv.scrollToPosition(0);
        idle();
        // This pull goes down from 100 to 600 and holds 200 ms, so TestServer.drag sends 10 +
        // 200/20 = 20 moves, with the last ten at the end point. The refresh restarts at page 1,
        // so the count returns to 5.
        TestServer.drag(rv, rv.getWidth() / 2f, 100, rv.getWidth() / 2f, 600, 200);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 5);
    }

    @Test
    public void sortPicksOrderByPositionAndTheListFollows() throws Exception {
        // Checks that sort positions reorder the list and that the sort button hides while the
        // sheet is open and returns afterwards.
        SearchResultActivity a = results("2室");
        RecyclerView rv = list(a);
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 5);
        // The default order is the order the stub returns for this keyword.
        assertEquals(Arrays.asList("350万", "355万", "348万", "305万", "760万"), texts(rv, R.id.totalPrice));

        // Position 1 gives ascending total price. 268万 was not on the default first page, so the
        // first page is fetched again in the new order.
        sort(a, 1);
        TestServer.waitFor(() -> texts(rv, R.id.totalPrice).get(0).equals("268万"));
        assertEquals(Arrays.asList("268万", "305万", "348万", "350万", "355万"), texts(rv, R.id.totalPrice));
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab_search_sort).getVisibility());
        // Position 6 gives descending area. The area column mixes "平" and "m²" text as the rows
        // supply it, and the order is by the numbers: 98, 95, 89.5, 89, 89.
        sort(a, 6);
        TestServer.waitFor(() -> texts(rv, R.id.area).get(0).equals("98平"));
        assertEquals(Arrays.asList("98平", "95m²", "89.5m²", "89平", "89平"), texts(rv, R.id.area));
    }

    /**
     * Checks the empty-result text, that a failed refresh leaves no stale rows, and the offline
     * toast.
     */
    @Test
    public void emptyTextWhenNothingMatchesAndToastWhenOffline() throws Exception {
        SearchResultActivity a = results("无此小区");
        // The empty view is filled in only after the load comes back, hence the wait.
        TestServer.waitFor(() -> "暂无房源".equals(((TextView) a.findViewById(R.id.empty_view)).getText().toString()));
        assertEquals(0, list(a).getAdapter().getItemCount());

        // a refresh whose first page answers an error, or finds no server, leaves no old rows behind
        int port = TestServer.closedPort();
        for (String down : new String[]{TestServer.ensure() + "gone/", "http://127.0.0.1:" + port + "/"}) {
            SearchResultActivity b = results("国际丽都");
            RecyclerView rv = list(b);
            TestServer.waitFor(() -> rv.getChildCount() == 4);
            // Swaps the cached HouseService static for one built on the unreachable base URL. The
            // finally block clears the field so the broken service does not carry over into the
            // next iteration or test.
            ReflectionHelpers.setStaticField(ServiceFactory.class, "sHouseService", new Retrofit.Builder()
                    .baseUrl(down).addConverterFactory(GsonConverterFactory.create())
                    .build().create(HouseService.class));
            try {
                // Dragging down from 100 to 600 at the top starts a refresh of page 1, which fails
                // and should leave 0 rows.
                swipe(rv, 100, 600);
                TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 0);
            } finally {
                ReflectionHelpers.setStaticField(ServiceFactory.class, "sHouseService", null);
            }
            assertEquals("暂无房源", ((TextView) b.findViewById(R.id.empty_view)).getText().toString());
        }

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offline toast is expected during setup itself, with no
        // looper run.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView offline = list(results("国际丽都"));
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        // Reads the list's private "refreshing" field to confirm that no refresh is left running
        // after the offline check.
        assertFalse((boolean) ReflectionHelpers.getField(offline, "refreshing"));
    }

    /**
     * Checks that each filter tab opens its popup, what each popup does with row picks and typed
     * values, and what it logs.
     */
    @Test
    public void filterWindowsOpenFromTheirTabsAndReportTheChoice() throws Exception {
        SearchResultActivity a = results("国际丽都");
        RecyclerView rv = list(a);
        TestServer.waitFor(() -> rv.getChildCount() == 4);
        View fab = a.findViewById(R.id.fab_search_sort);
        // Clears earlier log lines so logs() returns only what this test's windows write.
        ShadowLog.clear();

        // region: level 1 hides level 3, level 2 shows it, a level 3 pick ends the choice
        PopupWindow region = open(a, R.id.ll_search_item_region_or_metro);
        assertEquals(View.GONE, fab.getVisibility());
        rv.getChildAt(0).performClick();
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // A level-one pick hides level three, and a level-two pick shows it. The level-three pick
        // ends the choice with a toast, closes the popup and brings the sort button back.
        clickRow(region, R.id.rv_level_one, 2);
        assertEquals(View.GONE, region.getContentView().findViewById(R.id.rv_level_three).getVisibility());
        clickRow(region, R.id.rv_level_two, 3);
        assertEquals(View.VISIBLE, region.getContentView().findViewById(R.id.rv_level_three).getVisibility());
        clickRow(region, R.id.rv_level_three, 1);
        assertEquals("选择完毕", ShadowToast.getTextOfLatestToast());
        assertFalse(region.isShowing());
        assertEquals(View.VISIBLE, fab.getVisibility());
        region = open(a, R.id.ll_search_item_region_or_metro);
        // Picking level-two row 0 closes the popup at once, without going to level three.
        clickRow(region, R.id.rv_level_two, 0);
        assertFalse(region.isShowing());
        // 300 ms passes before a row tap is expected to open the detail screen again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        rv.getChildAt(0).performClick();
        assertEquals(SingleRoomActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // price: rows 2 and 4 checked, a bad start, then a reversed range
        PopupWindow price = open(a, R.id.ll_search_item_price);
        // Rows 2 and 4 are logged as "1,3,", one lower than the row positions.
        clickRow(price, R.id.rv_search_price, 2);
        clickRow(price, R.id.rv_search_price, 4);
        // An unparsable start closes the window with a toast, and the log shows the values as 0
        // and 0.
        type(price, R.id.et_search_price_start, "abc");
        price.getContentView().findViewById(R.id.bt_search_price_ok).performClick();
        assertFalse(price.isShowing());
        assertEquals("起始价输入错误", ShadowToast.getTextOfLatestToast());
        // The reopened window keeps its checked rows, so the second log line again reads "1,3,".
        price = open(a, R.id.ll_search_item_price);
        type(price, R.id.et_search_price_start, "500");
        // Start 500 with an end of "x": the end-error toast shows first, then the range toast. The
        // end is logged as 0, which puts 500 above it.
        type(price, R.id.et_search_price_end, "x");
        price.getContentView().findViewById(R.id.bt_search_price_ok).performClick();
        assertTrue(ShadowToast.showedToast("最高价输入错误"));
        assertEquals("价格区间有误", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("checkPos-->1,3,", "priceStart-->0  priceEnd-->0",
                "checkPos-->1,3,", "priceStart-->500  priceEnd-->0"), logs("LayoutWindow"));

        // layout: multi-select, OK logs the picks; row 0 (不限) closes at once
        ShadowLog.clear();
        PopupWindow layout = open(a, R.id.ll_search_item_layout);
        // Rows 1 and 3 are logged as "0,2,", again one lower. Row 0 logs "all" and closes the
        // window without OK.
        clickRow(layout, R.id.rv_search_layout, 1);
        clickRow(layout, R.id.rv_search_layout, 3);
        layout.getContentView().findViewById(R.id.bt_search_layout_ok).performClick();
        layout = open(a, R.id.ll_search_item_layout);
        clickRow(layout, R.id.rv_search_layout, 0);
        assertFalse(layout.isShowing());
        assertEquals(Arrays.asList("checkPos-->0,2,", "checkPos-->all"), logs("LayoutWindow"));

        // more: tags of two groups and an area range through the two AreaWindows
        PopupWindow more = open(a, R.id.ll_search_item_more);
        View content = more.getContentView();
        ((ViewGroup) content.findViewById(R.id.fl_search_age)).getChildAt(1).performClick();
        ((ViewGroup) content.findViewById(R.id.fl_search_decoration)).getChildAt(2).performClick();
        // In the start AreaWindow, row 3 gives "30". The end window below lists 不限 and then 30 to
        // 200 in steps of 10, which is 18 values. So row 2 there is 40: row 0 不限, row 1 30, row 2
        // 40.
        content.findViewById(R.id.rl_search_area_start).performClick();
        PopupWindow area = latestPopup();
        clickRow(area, R.id.recycle_view, 3);
        assertEquals("30", ((TextView) content.findViewById(R.id.tv_search_area_start)).getText().toString());
        content.findViewById(R.id.rl_search_area_end).performClick();
        area = latestPopup();
        RecyclerView areas = (RecyclerView) area.getContentView().findViewById(R.id.recycle_view);
        assertEquals(1 + 18, areas.getAdapter().getItemCount()); // 不限 + 30..200
        clickRow(area, R.id.recycle_view, 2);
        assertEquals("40", ((TextView) content.findViewById(R.id.tv_search_area_end)).getText().toString());
        // OK closes the window and logs one line. Age child 1 and decoration child 2 appear as
        // "1," and "2,", while the other sets stay empty.
        content.findViewById(R.id.bt_search_more_ok).performClick();
        assertFalse(more.isShowing());
        assertEquals(Arrays.asList("areaStart-->30 areaEnd-->40 ageSet-->1, floorSet--> featureSet--> decorationSet-->2,"),
                logs("MoreWindow"));
    }

    // ---- helpers ----

    private static void idle() {
        // Runs the main-looper tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fires the search IME action on the field as the keyboard would, then returns the started
     * intent, or null if none was started.
     */
    private static Intent search(SearchLogActivity log, String keyword) {
        EditText field = (EditText) log.findViewById(R.id.searchCity);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(log).getNextStartedActivity();
    }

    private static List<String> history(SearchLogActivity log) {
        // An id of 0 tells texts to read each child itself as a TextView.
        return texts((ViewGroup) log.findViewById(R.id.searchHistoryLL), 0);
    }

    /**
     * Reads a city's history straight from SQLite. The table is named by the city code, and _id
     * order is insertion order. A fresh helper is used, so the data is what the app wrote.
     */
    private static List<String> table(String city) {
        SQLiteDatabase db = new SQLDatabaseOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> out = new ArrayList<>();
        try (Cursor c = db.query(city, null, null, null, null, null, "_id ASC")) {
            while (c.moveToNext()) out.add(c.getString(c.getColumnIndex(SQLDatabaseOpenHelper.COLUMN_BUILDING_NAME)));
        }
        return out;
    }

    /**
     * Returns the first view whose content description matches. With no match, get(0) throws.
     */
    private static View byDescription(Activity a, String description) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    /**
     * Opens the results screen directly with the keyword and city "sh", without going through the
     * history screen.
     */
    private static SearchResultActivity results(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra(SearchResultActivity.BUNDLE_KEY_WORD, keyword)
                .putExtra(SearchResultActivity.CITY_IN_SEARCH, "sh");
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recycle_view);
    }

    /** The text of each row on screen, or of the view with this id inside each row. */
    private static List<String> texts(ViewGroup rows, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            out.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
        }
        return out;
    }

    /**
     * A vertical drag at the horizontal centre. A fromY above toY in value moves content toward
     * the end, and the reverse pulls down from the top.
     */
    private static void swipe(View v, float fromY, float toY) {
        TestServer.drag(v, v.getWidth() / 2f, fromY, v.getWidth() / 2f, toY);
    }

    /**
     * Opens the sort sheet, checks that the sort button hides while it shows, picks a row and
     * checks that the sheet closes.
     */
    private static void sort(Activity a, int position) {
        a.findViewById(R.id.fab_search_sort).performClick();
        PopupWindow sheet = latestPopup();
        assertEquals(View.GONE, a.findViewById(R.id.fab_search_sort).getVisibility());
        clickRow(sheet, R.id.rv_search_sort, position);
        assertFalse(sheet.isShowing());
    }

    /**
     * Moves the looper clock a second before the tap and 400 ms after it, so earlier delayed work
     * runs and the popup is showing when it is fetched.
     */
    private static PopupWindow open(Activity a, int tab) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return latestPopup();
    }

    /**
     * Fails unless the most recent popup is still showing.
     */
    private static PopupWindow latestPopup() {
        idle();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w;
    }

    /**
     * Idles before the lookup so that pending layout has bound the holder, because
     * findViewHolderForAdapterPosition gives null for a row that is not laid out. It idles again
     * so the click's posted effects run.
     */
    private static void clickRow(PopupWindow w, int listId, int position) {
        RecyclerView rv = (RecyclerView) w.getContentView().findViewById(listId);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(PopupWindow w, int id, String text) {
        ((EditText) w.getContentView().findViewById(id)).setText(text);
    }

    /**
     * Messages for the tag, oldest first.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }
}
