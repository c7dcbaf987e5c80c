/*
 * Splash screen that checks storage permission, reports the package name to a status endpoint, and
 * then opens MainActivity after a fixed delay. On Android M and later, a missing write-storage
 * permission is requested first, and a denial ends the activity. With a network, the package name
 * is posted; a reply of "0", "1" or "2" is saved as the int isvalid in the default shared
 * preferences. Success, failure and having no network all lead to scheduleLaunch, so the app moves
 * on whatever the reply. Back cancels the pending launch.
 */
package norvonor.wallpaper.chocolateclock.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import norvonor.wallpaper.chocolateclock.R;
import norvonor.wallpaper.chocolateclock.utils.AppController;
import norvonor.wallpaper.chocolateclock.utils.DeviceUtils;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created during construction on the UI thread, so the Handler posts launchTask to the main
     * looper.
     */
    Handler handler = new Handler();
    Runnable launchTask = new Runnable() {
        public void run() {
            // Opens MainActivity and finishes the splash, so back from MainActivity does not
            // return here.
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            SplashActivity.this.startActivity(mainIntent);
            SplashActivity.this.finish();
        }
    };
    private void checkValidity() {
        if (DeviceUtils.isNetworkAvailable()) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams requestParams = new RequestParams();
            requestParams.put("PName", "" + getPackageName());
            client.post("http://status.example/", requestParams, new AsyncHttpResponseHandler() {
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The launch is scheduled before the body is parsed, so a bad or missing reply
                    // cannot stop the app from moving on.
                    SplashActivity.this.scheduleLaunch();
                    try {
                        String response = "" + new String(responseBody);
                        // Only a body that is exactly 0, 1 or 2 is stored; for example, a body of
                        // "1" becomes putInt("isvalid", 1). commit writes synchronously, and any
                        // other body leaves the stored value unchanged.
                        if (response.equals("2") || response.equals("1") || response.equals("0"))
                            PreferenceManager.getDefaultSharedPreferences(AppController.appContext).edit().putInt("isvalid", Integer.parseInt(response.trim())).commit();
                    } catch (Exception e) {

                    }
                }

                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    SplashActivity.this.scheduleLaunch();
                }
            });
        } else {
            scheduleLaunch();
        }
    }

    public void scheduleLaunch() {
        // Delays the switch to MainActivity by 3000 ms. Each path in checkValidity calls this
        // once.
        handler.postDelayed(launchTask, 3000);
    }
    boolean checkStoragePermission() {
        // The permission check runs on every version, but the request is made only on M and later.
        // Below M this method returns true whether or not the permission is granted.
        boolean isPermissionNeeded = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPermissionNeeded) {
            // Code 201 is matched in onRequestPermissionsResult, which continues with
            // checkValidity only when the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 201);
            return false;
        } else {
            return true;
        }
    }
    public void onBackPressed() {
        try {
            // Removes the delayed launch so MainActivity does not open after the user has backed
            // out of the splash.
            this.handler.removeCallbacks(this.launchTask);
        } catch (Exception e) {
        }
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
       
        if (checkStoragePermission()) {
            checkValidity();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201:
                // An empty grantResults array is treated as a denial, so the splash shows a toast
                // and finishes.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkValidity();
                    return;
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            default:
                return;
        }
    }
}
