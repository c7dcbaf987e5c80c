/*
 * Shows the main screen and opens other screens from its two buttons. onCreate registers the
 * activity as the click listener of both, and onClick starts PreviewActivity or
 * PrivacyPolicyActivity depending on the clicked view's id.
 */
package norvonor.wallpaper.chocolateclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import norvonor.wallpaper.chocolateclock.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // A click from any other view matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btn_preview:
                startActivity(new Intent(this, PreviewActivity.class));
                break;
            case R.id.btn_privacy_policy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_preview).setOnClickListener(this);
        findViewById(R.id.btn_privacy_policy).setOnClickListener(this);
    }
}
