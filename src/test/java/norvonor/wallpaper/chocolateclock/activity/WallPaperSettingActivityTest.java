/*
 * Checks the wallpaper settings screen. Opening it sets the settings flag, its size slider writes
 * the same clock-size setting that the preview uses, and a banner is added to the ad container.
 * Each checkbox row flips one boolean setting and swaps its checkbox image. Checkbox state is read
 * back through the resource id the drawable was created from, not through any view state.
 */
package norvonor.wallpaper.chocolateclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import norvonor.wallpaper.chocolateclock.R;
import norvonor.wallpaper.chocolateclock.utils.SettingsPrefs;

@RunWith(RobolectricTestRunner.class)
public class WallPaperSettingActivityTest {

    static int checkbox(ImageView image) {
        // getCreatedFromResId gives the drawable resource the image was set from, so it can be
        // compared with the checked and unchecked ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void openingFlagsTheWallpaperSliderSavesBannerShowsAndBackLeaves() {
        // The flag is cleared first, so a true value afterwards can only come from opening the
        // screen.
        SettingsPrefs.setSettings(false);
        WallPaperSettingActivity settings = Robolectric.setupActivity(WallPaperSettingActivity.class);
        assertTrue(SettingsPrefs.isSettings());

        SeekBar seekBar = settings.findViewById(R.id.seekbar);
        // Progress starts at 30, the clock size stored when nothing has changed it.
        assertEquals(30, seekBar.getProgress());
        seekBar.setProgress(45);
        // setProgress alone writes the setting; no touch events are needed.
        assertEquals(45, SettingsPrefs.getClockSize());

        ViewGroup ads = settings.findViewById(R.id.rl_ads);
        // The first child of the banner container is the ad view created on open.
        assertTrue(ads.getChildAt(0) instanceof AdView);

        settings.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void eachRowFlipsItsSettingAndCheckbox() {
        WallPaperSettingActivity settings = Robolectric.setupActivity(WallPaperSettingActivity.class);
        ImageView showSecond = settings.findViewById(R.id.imgShowSecond);
        ImageView secondAnimation = settings.findViewById(R.id.imgSecondAnimation);
        assertEquals(R.drawable.checkbox_checked, checkbox(showSecond));
        assertEquals(R.drawable.checkbox_checked, checkbox(secondAnimation));

        // The clicks go to the rows, not to the images; each click flips only its own setting, as
        // the other one staying true shows.
        settings.findViewById(R.id.layoutShowSecond).performClick();
        assertEquals(false, SettingsPrefs.isShowSecond());
        assertEquals(true, SettingsPrefs.isSecondAnimation());
        assertEquals(R.drawable.checkbox_unchecked, checkbox(showSecond));

        settings.findViewById(R.id.layoutSecondAnimation).performClick();
        assertEquals(false, SettingsPrefs.isSecondAnimation());
        assertEquals(R.drawable.checkbox_unchecked, checkbox(secondAnimation));

        // A second click on the same row flips the setting back and restores the checked image.
        settings.findViewById(R.id.layoutShowSecond).performClick();
        assertEquals(true, SettingsPrefs.isShowSecond());
        assertEquals(R.drawable.checkbox_checked, checkbox(showSecond));
    }
}
