/*
 * Settings screen for the clock. It sets the SettingsPrefs settings flag whenever it is created
 * and shows a 0–60 seek bar that writes the clock size on every change. Two clickable rows toggle
 * the show-second and second-animation options, and their checkbox images follow the stored
 * values. The images are set from SettingsPrefs at startup, so the rows match the saved state when
 * the screen reopens. A banner ad is loaded into rl_ads.
 */
package norvonor.wallpaper.chocolateclock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import norvonor.wallpaper.chocolateclock.R;
import norvonor.wallpaper.chocolateclock.utils.AdUtils;
import norvonor.wallpaper.chocolateclock.utils.AppController;
import norvonor.wallpaper.chocolateclock.utils.SettingsPrefs;

public class WallPaperSettingActivity extends AppCompatActivity {
    SeekBar seekBar;

    /**
     * Checkbox images for the two toggle rows; they are updated in step with their SettingsPrefs
     * values.
     */
    ImageView showSecondImage, secondAnimationImage;


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Runs on every creation of this screen; nothing in this activity sets the flag back to
        // false.
        SettingsPrefs.setSettings(true);
        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WallPaperSettingActivity.this.onBackPressed();
            }
        });
        this.seekBar = findViewById(R.id.seekbar);
        // Same range and write-through as the preview's seek bar, but nothing is redrawn when the
        // drag ends because this screen has no preview.
        this.seekBar.setProgress(SettingsPrefs.getClockSize());
        this.seekBar.setMax(60);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SettingsPrefs.setClockSize(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showSecondImage = findViewById(R.id.imgShowSecond);
        secondAnimationImage = findViewById(R.id.imgSecondAnimation);
        findViewById(R.id.layoutShowSecond).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reads the stored value, writes its opposite and updates the image. The early
                // return keeps the unchecked case from falling through to the checked one.
                if (SettingsPrefs.isShowSecond()) {
                    SettingsPrefs.setShowSecond(false);
                    showSecondImage.setImageResource(R.drawable.checkbox_unchecked);
                    return;
                }
                SettingsPrefs.setShowSecond(true);
                showSecondImage.setImageResource(R.drawable.checkbox_checked);
            }
        });
        findViewById(R.id.layoutSecondAnimation).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same toggle pattern as the show-second row, applied to the second-animation
                // option.
                if (SettingsPrefs.isSecondAnimation()) {
                    SettingsPrefs.setSecondAnimation(false);
                    secondAnimationImage.setImageResource(R.drawable.checkbox_unchecked);
                    return;
                }
                SettingsPrefs.setSecondAnimation(true);
                secondAnimationImage.setImageResource(R.drawable.checkbox_checked);
            }
        });
        // Sets the first images from the stored values, since the click handlers only change them
        // after a tap.
        if (SettingsPrefs.isShowSecond()) {
            showSecondImage.setImageResource(R.drawable.checkbox_checked);
        } else {
            showSecondImage.setImageResource(R.drawable.checkbox_unchecked);
        }
        if (SettingsPrefs.isSecondAnimation()) {
            secondAnimationImage.setImageResource(R.drawable.checkbox_checked);
        } else {
            secondAnimationImage.setImageResource(R.drawable.checkbox_unchecked);
        }
        RelativeLayout layout = findViewById(R.id.rl_ads);
        AdUtils.loadBanner(AppController.appContext, layout);
    }
}
