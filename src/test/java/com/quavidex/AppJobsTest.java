/*
 * Robolectric tests that run the app's screens against a stub server, which TestServer.ensure
 * starts once for the class. Before each test the stored city is reset to 上海-sh and
 * TestServer.newUser is called. Each test builds activities and drives them through clicks, drags
 * and activity results handed back by hand. It then advances the main looper, or polls with
 * TestServer.waitFor, until asynchronous work lands. The helpers advance the looper, read a test
 * image, open the city list and check its ticks, pick an image source and make intents resolvable.
 */
package com.quavidex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.quavidex.activity.CitySelectionActivity;
import com.quavidex.activity.MainActivity;
import com.quavidex.activity.OpinionActivity;
import com.quavidex.activity.SearchLogActivity;
import com.quavidex.activity.SplashActivity;
import com.quavidex.database.SQLDatabaseOpenHelper;
import com.quavidex.imageLoader.ImageLoaderFactory;
import com.quavidex.szf.R;
import com.quavidex.util.HouseParseUtil;
import com.quavidex.util.MyCPCheckUpdateCallback;
import com.quavidex.util.PreferencesManager;
import com.quavidex.view.MyImageViewGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash pager and tabs, city choice, feedback, version check, image loader. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    /**
     * The Robolectric application, taken anew in each setUp; preferences and the package manager
     * shadow are reached through it.
     */
    private Application app;

    @BeforeClass
    public static void server() {
        // ensure also returns the server's base address, which the image loader test appends a
        // path to.
        TestServer.ensure();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MainActivity reads this value in initViews, so every test's home screen starts on 上海.
        PreferencesManager.setSelectCity(app, "上海-sh");
        TestServer.newUser();
    }

    @Test
    public void splashPagerShowsStartButtonOnLastPageAndTabsSwitch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first launch the splash starts nothing until its start button is pressed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Duration.ZERO runs only the tasks already due, without moving the clock.
        idle(Duration.ZERO);
        MyImageViewGroup group = (MyImageViewGroup) splash.findViewById(R.id.ivg_splash);
        View dots = splash.findViewById(R.id.cl_splash);
        View start = splash.findViewById(R.id.bt_start);
        assertEquals(3, group.getChildCount());
        assertTrue(((ViewGroup) group.getChildAt(2)).getChildAt(0) instanceof ImageView);
        // The dot indicator's private counters are read by reflection.
        assertEquals(3, (int) ReflectionHelpers.getField(dots, "mCircleCount"));

        int w = group.getWidth();
        // Each step is {target page, expected start-button visibility}; the button shows only on
        // the last page, page 2.
        int[][] steps = {{1, View.INVISIBLE}, {2, View.VISIBLE}, {1, View.INVISIBLE}};
        int page = 0;
        for (int[] step : steps) {
            float y = group.getHeight() / 2f;
            // A drag from near the right edge to near the left moves forward a page, and the
            // reverse drag moves back: page 0 to 1 drags from w - 10 to 10.
            TestServer.drag(group, step[0] > page ? w - 10 : 10, y, step[0] > page ? 10 : w - 10, y);
            page = step[0];
            // Three seconds lets the snap scroll finish before the dot and the button are checked.
            idle(Duration.ofSeconds(3));
            assertEquals(page, (int) ReflectionHelpers.getField(dots, "mCheckedCircle"));
            assertEquals(step[1], start.getVisibility());
        }
        // a short fling toward the last page, caught while it snaps, moves on from where it stands
        float y = group.getHeight() / 2f;
        TestServer.drag(group, w - 10, y, w - 210, y);
        // Read while the snap is still running, before any idle.
        int at = group.getScrollX();
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, y, 0));
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w / 2f - 40, y, 0));
        // The 40 px drag moves the scroll by exactly 40 from where the snap stood, with no jump to
        // a page edge.
        assertEquals(at + 40, group.getScrollX());
        group.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w / 2f - 40, y, 0));
        idle(Duration.ofSeconds(3));
        // After the release and three seconds, the pager rests on page 2 and the start button
        // shows.
        assertEquals(2, (int) ReflectionHelpers.getField(dots, "mCheckedCircle"));
        assertEquals(View.VISIBLE, start.getVisibility());

        start.performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // once seen, the next launch goes straight on
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Built with the splash's own intent, as the app would start it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_main);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        // The order 1, 2, 0 makes every selection change the page, including the return to the
        // first tab.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getTabAt(tab).select();
            idle(Duration.ofSeconds(1));
            assertEquals(tab, pager.getCurrentItem());
        }
    }

    @Test
    public void cityChoiceShowsStoresAndDrivesNextSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText city = (EditText) main.findViewById(R.id.et_city);
        // The field shows the part of the stored code before the dash.
        assertEquals("上海", city.getText().toString());

        // close button: nothing changes
        CitySelectionActivity choose = openCities(main, city, 0);
        // The close button is found by position: it is the first child of the toolbar, which is
        // the first child of the list's parent.
        View toolbar = ((ViewGroup) choose.findViewById(R.id.citySelectLV).getParent()).getChildAt(0);
        ((ViewGroup) toolbar).getChildAt(0).performClick(); // onClickCloseCity
        assertTrue(choose.isFinishing());
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric does not hand results back by itself, so the chooser's code and data are
        // passed to main here; the city must stay unchanged.
        shadowOf(main).receiveResult(req.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("上海", city.getText().toString());
        assertEquals("上海-sh", MyApplication.getCurrentCityCode());

        // choose 北京
        idle(Duration.ofSeconds(1));
        choose = openCities(main, city, 0);
        ListView lv = (ListView) choose.findViewById(R.id.citySelectLV);
        // Row 1 is 北京; clicking it sets RESULT_OK on the chooser, which the next lines pass back.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        shadowOf(main).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("北京", city.getText().toString());
        // The choice lands both in preferences and in the application's current city.
        assertEquals("北京-bj", PreferencesManager.getSelectCity(app));
        assertEquals("北京-bj", MyApplication.getCurrentCityCode());
        idle(Duration.ofSeconds(1));
        // Reopened, the list ticks row 1 only.
        openCities(main, city, 1);

        // the next search goes to bj
        SearchLogActivity search = Robolectric.buildActivity(SearchLogActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.searchCity);
        box.setText("国际丽都");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search carries only the part of the code after the dash.
        assertEquals("bj", shadowOf(search).getNextStartedActivity().getStringExtra("CITY_IN_SEARCH"));
        SQLDatabaseOpenHelper db = new SQLDatabaseOpenHelper(app);
        // The searched name is recorded once, in the table named after the city code.
        Cursor c = db.getReadableDatabase().query("bj", null, "BUILDING_NAME=?", new String[]{"国际丽都"}, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
        db.close();
    }

    @Test
    public void feedbackCountsPicksImagesAndSubmits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Found straight from MainActivity: with an off-screen limit of two, the views of all
        // three tabs exist from the start.
        main.findViewById(R.id.rl_user_feedback).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OpinionActivity.class.getName(), open.getComponent().getClassName());
        OpinionActivity op = Robolectric.buildActivity(OpinionActivity.class, open).setup().get();
        TextView text = (TextView) op.findViewById(R.id.et_opinion);
        TextView limit = (TextView) op.findViewById(R.id.tv_opinion_limit);
        ImageView image = (ImageView) op.findViewById(R.id.iv_opinion);
        assertEquals("0/1000", limit.getText().toString());
        text.setText("房子很好");
        // Four characters typed give 4/1000.
        assertEquals("4/1000", limit.getText().toString());
        char[] many = new char[1200];
        Arrays.fill(many, '字');
        // The field cuts 1200 characters to 1000, and the counter stops at 1000/1000.
        text.setText(new String(many));
        assertEquals(1000, text.getText().length());
        assertEquals("1000/1000", limit.getText().toString());

        // gallery
        resolvable(new Intent(Intent.ACTION_PICK).setType("image/*"));
        resolvable(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        File png = new File(app.getFilesDir(), "pick.png");
        Files.write(png.toPath(), pngBytes());
        // Kept to detect the load, because the drawable object changes once the picked image is
        // shown.
        Drawable placeholder = image.getDrawable();
        // Item 0 of the source dialog is 相册 and item 1 is 相机.
        AlertDialog dialog = chooseSource(image, 0);
        assertEquals(Arrays.asList("相册", "相机"), Arrays.asList(shadowOf(dialog).getItems()));
        ShadowActivity.IntentForResult pick = shadowOf(op).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(op).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Image loading is asynchronous, so the test polls instead of asserting at once.
        TestServer.waitFor(() -> image.getDrawable() != placeholder);

        // camera, through the capture intent alone: a declared but ungranted CAMERA makes the intent throw on a phone
        assertFalse(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.CAMERA));
        // The capture path needs mounted external storage for its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Restored so the next wait can tell a fresh load from the gallery image.
        image.setImageDrawable(placeholder);
        idle(Duration.ofSeconds(1));
        chooseSource(image, 1);
        ShadowActivity.IntentForResult cam = shadowOf(op).getNextStartedActivityForResult();
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output uri carries the app's file provider authority.
        assertEquals("com.quavidex.fileprovider", out.getAuthority());
        File[] shots = new File(Environment.getExternalStorageDirectory(), "szf_images").listFiles();
        assertEquals(1, shots.length);
        // The test plays the camera by writing an image into the one file the screen created.
        Files.write(shots[0].toPath(), pngBytes());
        // An empty result intent is enough, since the image is read from the output file.
        shadowOf(op).receiveResult(cam.intent, Activity.RESULT_OK, new Intent());
        TestServer.waitFor(() -> image.getDrawable() != placeholder);

        // submit: empty, then with text
        text.setText("");
        idle(Duration.ofSeconds(1));
        op.findViewById(R.id.bt_opinion_submit).performClick();
        // An empty text is refused with a toast, and the screen stays open.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(op.isFinishing());
        text.setText("希望增加地铁筛选");
        idle(Duration.ofSeconds(1));
        op.findViewById(R.id.bt_opinion_submit).performClick();
        // A successful submit toasts the text it sent and finishes the screen.
        assertEquals("希望增加地铁筛选", ShadowToast.getTextOfLatestToast());
        assertTrue(op.isFinishing());
    }

    @Test
    public void versionCheckOffersDownloadsAndInstalls() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_version_check).performClick();
        // The version check runs asynchronously, so the test polls for the dialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A window token shows the dialog is attached to a real window.
        assertNotNull(dialog.getWindow().getAttributes().token);
        assertEquals("szf 1.1", ((TextView) dialog.findViewById(R.id.pmtoam_lib_version_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.pmtoam_lib_description)).getText().toString().startsWith("1. 新增房源对比功能"));
        dialog.findViewById(R.id.pmtoam_lib_update).performClick();
        assertFalse(dialog.isShowing());
        // The install intent is started from the application context, so it is read from the
        // application's shadow.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The downloaded package path comes from the install intent's data and must be a non-empty
        // file.
        assertTrue(apk.isFile() && apk.length() > 0);

        // a package already downloaded installs at once, without the dialog
        idle(Duration.ofSeconds(1));
        main.findViewById(R.id.rl_version_check).performClick();
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
        // Only the first check ever showed a dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void versionCheckWithoutUpdateLogsAndEmptyUrlToasts() throws Exception {
        // Raising the installed versionCode to 5 makes the check report no update.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cleared so only this check's entries under the cc tag count.
        ShadowLog.clear();
        main.findViewById(R.id.rl_version_check).performClick();
        TestServer.waitFor(() -> !ShadowLog.getLogsForTag("cc").isEmpty());
        assertEquals("no update here", ShadowLog.getLogsForTag("cc").get(0).msg);
        assertNull(ShadowDialog.getLatestDialog());

        // Called directly with an empty download url to reach the invalid-download path.
        new MyCPCheckUpdateCallback(main).onCheckUpdateCallback(new AppUpdateInfo("szf", "1.1", "日志", ""), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pmtoam_lib_update).performClick();
        // The toast replaces any download: the dialog closes and no activity starts.
        assertEquals("Download invalid (url is null)", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void imageLoaderShowsFileAndUrlAndParseUtilMainPrints() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView fromFile = new ImageView(activity);
        ImageView fromUrl = new ImageView(activity);
        // Both views get a fixed 100 by 100 size in an attached layout, since Glide waits for a
        // target's size before loading.
        FrameLayout root = new FrameLayout(activity);
        root.addView(fromFile, new FrameLayout.LayoutParams(100, 100));
        root.addView(fromUrl, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        File png = new File(app.getFilesDir(), "house.png");
        Files.write(png.toPath(), pngBytes());
        // The same loader takes a File here and a url string next.
        ImageLoaderFactory.getImageLoader().displayImage(activity, png, fromFile);
        ImageLoaderFactory.getImageLoader().displayImage(activity, TestServer.ensure() + "img/house.png", fromUrl);
        TestServer.waitFor(() -> fromFile.getDrawable() != null && fromUrl.getDrawable() != null);

        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // HouseParseUtil.main prints to System.out, captured here as UTF-8 so Chinese text decodes
        // intact.
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            HouseParseUtil.main(new String[0]);
        } finally {
            // Restored in finally, so a throwing main does not leave later output captured.
            System.setOut(old);
        }
        String printed = buf.toString("UTF-8").trim();
        assertFalse(printed.isEmpty());
        assertFalse(printed.contains("%"));
    }

    // ---- helpers ----

    private static void idle(Duration d) {
        // Advances the paused main looper's clock by d, running every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** A real small PNG: the stub server's listing image. */
    private static byte[] pngBytes() throws Exception {
        // The path is resolved against the test's working directory.
        return Files.readAllBytes(new File("stubs/server/house.png").toPath());
    }


    /** Opens the city list from the home tab's field and checks that only row `checked` is ticked. */
    private CitySelectionActivity openCities(MainActivity main, View field, int checked) {
        field.performClick();
        // Peeked rather than taken, so callers can still take the same request with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult req = shadowOf(main).peekNextStartedActivityForResult();
        // A request made from a fragment through the support library carries the fragment's index
        // in the upper 16 bits, so only the low 16 bits are compared with 153.
        assertEquals(153, req.requestCode & 0xffff);
        assertEquals(CitySelectionActivity.class.getName(), req.intent.getComponent().getClassName());
        CitySelectionActivity choose = Robolectric.buildActivity(CitySelectionActivity.class, req.intent).setup().get();
        // Lets the list lay out its rows before they are counted.
        idle(Duration.ZERO);
        ListView lv = (ListView) choose.findViewById(R.id.citySelectLV);
        assertEquals(6, lv.getChildCount());
        for (int i = 0; i < lv.getChildCount(); i++) {
            // The tick is INVISIBLE, not GONE, on every row but the checked one.
            assertEquals(i == checked ? View.VISIBLE : View.INVISIBLE,
                    lv.getChildAt(i).findViewById(R.id.cityCheck).getVisibility());
        }
        return choose;
    }

    private AlertDialog chooseSource(ImageView image, int which) {
        image.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Picks the item at index which, as a tap on that dialog row would.
        shadowOf(dialog).clickOnItem(which);
        return dialog;
    }

    private void resolvable(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Any package and class name will do; what matters is only that the intent resolves.
        info.activityInfo.packageName = "com.example.images";
        info.activityInfo.name = "com.example.images.Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
