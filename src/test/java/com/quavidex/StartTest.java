/*
 * Launches the app the way the launcher does, goes through the first-run splash pages into the
 * main screen, and checks its three tabs. The launch intent comes from the package manager and
 * must name SplashActivity. Two swipes and the start button lead to a started MainActivity, which
 * is then built from that same intent. With native graphics mode, the main window is drawn to a
 * bitmap and saved as a PNG under target/screens, and the last tab is then selected.
 */
package com.quavidex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quavidex.activity.MainActivity;
import com.quavidex.activity.SplashActivity;
import com.quavidex.szf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher brings the app up and reaches the three tabs; the screen is saved as PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherReachesMainActivityWithThreeTabs() throws Exception {
        // A fresh user, so the splash shows its first-run pages.
        TestServer.newUser();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertNotNull(MyApplication.getInstance());

        // first run: swipe to the last page and tap start
        View pages = splash.findViewById(R.id.ivg_splash);
        // Two right-to-left drags at mid height reach the last page. Each is followed by 3 s of
        // looper time so the page settles.
        for (int i = 0; i < 2; i++) {
            float y = pages.getHeight() / 2f;
            TestServer.drag(pages, pages.getWidth() - 10, y, 10, y);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        splash.findViewById(R.id.bt_start).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs the work posted during setup before the tabs are read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tl_main);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("我的关注", tabs.getTabAt(1).getText());
        assertEquals("我的", tabs.getTabAt(2).getText());
        assertTrue(main.findViewById(R.id.et_city).isShown());

        View decor = main.getWindow().getDecorView();
        // Native graphics mode makes decor.draw produce real pixels at the configured screen size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory of the test run.
        new File("target/screens").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screens/main.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tab 2 should move the pager to page 2 and show that page's version-check row.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        assertTrue(main.findViewById(R.id.rl_version_check).isShown());
    }
}
