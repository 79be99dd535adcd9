/*
 * Robolectric tests that drive the app against the local TestServer: a keyword search opens a
 * house's detail screen, whose tabs, love button and back button are checked, and the focus list's
 * checkboxes drive a compare bar that opens the compare screen. Each test registers the instance
 * on the default EventBus in setUp and unregisters it in tearDown, so onLove records every
 * HouseLove posted during that test into events. TestServer.ensure runs once per class and
 * TestServer.newUser before every test. The tests idle the main looper after each step, so that
 * posted UI work has run before anything is asserted.
 */
package com.quavidex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavidex.activity.CompareHouseActivity;
import com.quavidex.activity.FocusHouseActivity;
import com.quavidex.activity.SearchResultActivity;
import com.quavidex.activity.SingleRoomActivity;
import com.quavidex.api.RetrofitHelper;
import com.quavidex.entity.House;
import com.quavidex.entity.event.HouseLove;
import com.quavidex.szf.R;
import com.quavidex.util.PreferencesManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house detail with its pages and the love button, and the focus list to compare. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailJobsTest {

    /**
     * HouseLove events in the order they were posted. JUnit builds a new instance for every test,
     * so the list starts empty each time; the first test reads index 0 as the add and index 1 as
     * the remove.
     */
    private final List<HouseLove> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.ensure();
    }

    @Before
    public void setUp() {
        TestServer.newUser();
        // Without this, onLove would never be called. The unregister in tearDown keeps later posts
        // from reaching an instance whose test has finished.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * This uses the default thread mode, so the event is added on whichever thread posts it,
     * before post returns.
     */
    @Subscribe
    public void onLove(HouseLove love) {
        events.add(love);
    }

    @Test
    public void detailShowsOnePagePerListingAndLoveButtonTogglesFavourite() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra(SearchResultActivity.BUNDLE_KEY_WORD, "国际丽都")
                .putExtra(SearchResultActivity.CITY_IN_SEARCH, "sh");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        RecyclerView rv = (RecyclerView) results.findViewById(R.id.recycle_view);
        // The next step clicks row 0, so the test waits for the four rows this keyword yields from
        // the server before going on.
        TestServer.waitFor(() -> rv.getChildCount() == 4);
        rv.getChildAt(0).performClick();
        // The click starts the detail screen. Its intent carries the chosen House under
        // "BUNDLE_HOUSE", and the same intent is reused below to build two detail activities.
        Intent open = shadowOf(results).getNextStartedActivity();
        House house = open.getParcelableExtra("BUNDLE_HOUSE");

        SingleRoomActivity room = Robolectric.buildActivity(SingleRoomActivity.class, open).setup().get();
        idle();
        assertEquals(house.getTitle(), ((TextView) room.findViewById(R.id.buildingName)).getText().toString());
        TabLayout tabs = (TabLayout) room.findViewById(R.id.tabLayout);
        List<String> names = new ArrayList<>();
        Set<String> loaded = new HashSet<>();
        // Each tab is selected and the looper idled so that its fragment's WebView loads. Every
        // fragment currently held is read on each pass, so repeats collapse in the set and only
        // the union of loaded URLs counts.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            idle();
            for (Fragment f : room.getSupportFragmentManager().getFragments()) {
                loaded.add(shadowOf((WebView) f.getView().findViewById(R.id.webView)).getLastLoadedUrl());
            }
        }
        assertEquals(Arrays.asList("中原", "链家", "房多多", "爱屋吉屋"), names);
        List<String> urls = new ArrayList<>();
        urls.add(house.getUri());
        urls.addAll(house.getSimilars());
        // Set equality: the pages loaded across all tabs are exactly the house's own URI plus its
        // similars, with none missing and none extra.
        assertEquals(new HashSet<>(urls), loaded);
        // ensure() also returns a base string, and the house's own URI must start with it while
        // still naming the first source's domain.
        assertTrue(urls.get(0).startsWith(TestServer.ensure()) && urls.get(0).contains("centanet.com"));

        FloatingActionButton love = (FloatingActionButton) room.findViewById(R.id.fab_love);
        // getCreatedFromResId tells which drawable the FAB shows: add_icon before the house is
        // stored and minor after, for both visits.
        assertEquals(R.drawable.add_icon, shadowOf(love.getDrawable()).getCreatedFromResId());
        love.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.minor, shadowOf(love.getDrawable()).getCreatedFromResId());
        assertEquals(1, PreferencesManager.getHouseList(room).size());
        assertEquals(house.getUri(), PreferencesManager.getHouseList(room).get(0).getUri());
        assertTrue(events.get(0).isAdd);

        // a second visit finds it stored; the button then removes it
        SingleRoomActivity again = Robolectric.buildActivity(SingleRoomActivity.class, open).setup().get();
        love = (FloatingActionButton) again.findViewById(R.id.fab_love);
        assertEquals(R.drawable.minor, shadowOf(love.getDrawable()).getCreatedFromResId());
        love.performClick();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.add_icon, shadowOf(love.getDrawable()).getCreatedFromResId());
        // The count is read through the first activity's context. This works because the
        // favourites are shared storage, not state held by one activity.
        assertEquals(0, PreferencesManager.getHouseList(room).size());
        assertEquals(2, events.size());
        assertFalse(events.get(1).isAdd);
        assertEquals(house.getUri(), events.get(1).house.getUri());
        ArrayList<android.view.View> back = new ArrayList<>();
        // The back control is located by its content description rather than by an id.
        again.getWindow().getDecorView().findViewsWithText(back, "返回", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void focusListComparesTwoCheckedHouses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FocusHouseActivity.class);
        FocusHouseActivity focus = Robolectric.buildActivity(FocusHouseActivity.class, intent).setup().get();
        RecyclerView rv = (RecyclerView) focus.findViewById(R.id.recycle_view);
        // the screen asks twice as it opens (initView's refresh, then initViews); a late second
        // answer would uncheck the rows, so both land before any tap
        TestServer.waitFor(() -> rv.getChildCount() == 4
                && RetrofitHelper.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        for (int i = 0; i < 4; i++) {
            String title = ((TextView) rv.getChildAt(i).findViewById(R.id.tv_house_title)).getText().toString();
            assertTrue(title, title.contains("国际丽都"));
        }
        TextView bar = (TextView) focus.findViewById(R.id.tv_house_toast);
        // Before any row is checked, the compare bar sits at a non-zero translationY.
        assertNotEquals(0f, bar.getTranslationY(), 0f);

        // Checking rows 0 and 2 brings the bar to translationY 0. Unchecking 2 moves it back by
        // its own height, and checking 3 brings it in again. Each step lets 500 ms of animation
        // pass before it is read.
        rv.getChildAt(0).performClick();
        rv.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, bar.getTranslationY(), 0f);
        rv.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0f);
        rv.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0f, bar.getTranslationY(), 0f);

        bar.performClick();
        idle();
        Intent compare = shadowOf(focus).getNextStartedActivity();
        assertEquals(CompareHouseActivity.class.getName(), compare.getComponent().getClassName());
        // The bar's tap sends the two checked houses in row order, row 0 then row 3, as the source
        // labels below confirm.
        ArrayList<House> chosen = compare.getParcelableArrayListExtra(CompareHouseActivity.BUNDLE_COMPARE_LIST);
        assertEquals(2, chosen.size());
        assertEquals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_house_source)).getText().toString(), chosen.get(0).getSource());
        assertEquals(((TextView) rv.getChildAt(3).findViewById(R.id.tv_house_source)).getText().toString(), chosen.get(1).getSource());
        focus.findViewById(R.id.iv_navigation).performClick();
        idle();
        assertTrue(focus.isFinishing());

        // offline: nothing is asked and the refresh ends
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FocusHouseActivity offline = Robolectric.buildActivity(FocusHouseActivity.class, intent).setup().get();
        // With no active network, the private refreshing flag of the list view must already be
        // false once setup returns.
        assertFalse((boolean) ReflectionHelpers.getField(offline.findViewById(R.id.recycle_view), "refreshing"));
    }

    /**
     * Runs only the main-looper tasks that are due now, without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
