/*
 * Starts the splash screen from the package's launch intent, with network info cleared, and checks
 * its two ways out. With storage permission granted it starts the home activity after a
 * three-second delay and finishes. When the permission is refused it shows a toast and finishes
 * without ever starting the home activity. Time moves forward only by idling the main looper for
 * set durations, so the delayed start can be tested on both sides of its deadline.
 */
package norvonor.wallpaper.chocolateclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// The app's start: Robolectric launches the manifest's launcher activity
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    Application app;

    /**
     * Both network types are cleared before each test, so the splash always starts without a
     * connection.
     */
    @Before
    public void noNetwork() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    SplashActivity launch() {
        // Resolving the launch intent also checks that the manifest names the splash as the
        // launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void splashGoesOnToTheHomeScreenAfterThreeSeconds() {
        // The permission is granted before launch so the flow goes on to the delayed start;
        // without it the splash asks for the permission, as the next test shows.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();

        // 2900 ms falls just short of the delay, so nothing has started yet; the further 100 ms
        // reaches 3000 ms, when the home activity starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedStoragePermissionToastsAndFinishes() {
        SplashActivity splash = launch();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        // The result is delivered directly, using request code 201 and a denial.
        splash.onRequestPermissionsResult(201, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Five seconds on, the only started intent is the permission request made at launch; the
        // null from the second call shows that no home activity was started after finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
