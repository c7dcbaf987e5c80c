/*
 * Shows the privacy policy in a WebView with JavaScript enabled. When DeviceUtils reports a
 * network, it loads a remote page; otherwise it loads the copy bundled in assets and shows a toast
 * asking the user to connect. A cancelable progress dialog appears before either load and is
 * dismissed in onPageFinished, or at once if loadUrl throws. Load errors reported through
 * onReceivedError appear as a short toast of the error description.
 */
package norvonor.wallpaper.chocolateclock.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import norvonor.wallpaper.chocolateclock.R;
import norvonor.wallpaper.chocolateclock.utils.DeviceUtils;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Cancelable, so the back button can dismiss the dialog if onPageFinished never arrives.
        progressDialog.setCancelable(true);

        WebView webView = findViewById(R.id.webView1);
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        final Activity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            // This overload receives the error description, which is shown as a toast; the
            // progress dialog is left for onPageFinished to dismiss.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });
        if (DeviceUtils.isNetworkAvailable()) {
            progressDialog.show();
            try {
                webView.loadUrl("http://apps.example/privacy-policy.html");
            } catch (Exception e) {
                progressDialog.dismiss();


            }
        } else {
            progressDialog.show();
            try {
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e2) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_SHORT).show();
        }
    }
}
