/*
 * Helpers for screen size, display density and connectivity. The static initializer reads
 * AppController.appContext, so this class must first be used after AppController.onCreate;
 * otherwise class initialization fails. Screen sizes come from the system Resources, so no Context
 * is needed. isNetworkAvailable reports true when mobile or Wi-Fi is connected or connecting;
 * otherwise it shows a toast and returns false.
 */
package norvonor.wallpaper.chocolateclock.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class DeviceUtils {

    public static float density;

    static {
        density = 1.0F;
        // Throws if appContext is still null, and then the whole class fails to initialize.
        density = AppController.appContext.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    // The crop's aspect ratio is the screen's, so a cropped photo fits the wallpaper
    public static int getAspectRatioX() {
        // Returns pixels rather than a reduced ratio; for example, a 1080×2340 screen gives 1080
        // and 2340.
        return getScreenWidth();
    }

    public static int getAspectRatioY() {
        return getScreenHeight();
    }

    @SuppressLint("NewApi")
    public static boolean isNetworkAvailable() {

        try {

            ConnectivityManager cm = (ConnectivityManager) AppController.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                // Only these two network types are checked, so a device online through any other
                // transport is reported as offline.
                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((mobile != null && mobile.isConnectedOrConnecting())
                        || (wifi != null && wifi.isConnectedOrConnecting()))
                    return true;
                else {
                    Toast.makeText(AppController.appContext, "Please connect to Internet...",
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                Toast.makeText(AppController.appContext, "Please connect to Internet...",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (Exception e) {
            // Any failure in the lookup counts as offline and shows the same toast.
            e.printStackTrace();
            Toast.makeText(AppController.appContext, "Please connect to Internet...",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
