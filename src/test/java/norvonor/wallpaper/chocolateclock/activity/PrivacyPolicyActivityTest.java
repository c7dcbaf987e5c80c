/*
 * Checks which page the privacy screen's WebView loads depending on connectivity, reading the
 * WebView shadow's last loaded URL. The offline test clears both the mobile and the Wi-Fi network
 * info in the ConnectivityManager shadow before the activity is built, because the activity
 * decides which page to load while it starts.
 */
package norvonor.wallpaper.chocolateclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import norvonor.wallpaper.chocolateclock.R;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    static String loaded(PrivacyPolicyActivity policy) {
        return shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    @Test
    public void withANetworkLoadsTheOnlinePolicy() {
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);
        // Robolectric's default connectivity reports a network, so this test needs no setup to
        // reach the online page.
        assertEquals("http://apps.example/privacy-policy.html", loaded(policy));
    }

    @Test
    public void withoutANetworkLoadsTheBundledPolicyAndSaysSo() throws IOException {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        PrivacyPolicyActivity policy = Robolectric.setupActivity(PrivacyPolicyActivity.class);

        assertEquals("file:///android_asset/Privacypolicy.html", loaded(policy));
        // Opening the asset proves that the bundled page the URL names exists in the assets; open
        // throws IOException if it is missing.
        policy.getAssets().open("Privacypolicy.html").close();
        assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());

        policy.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(policy.isFinishing());
    }
}
