/*
 * Checks that each of the home screen's two buttons starts the expected activity: the test clicks
 * a button, then compares the component class of the intent that Robolectric's shadow hands back.
 */
package norvonor.wallpaper.chocolateclock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import norvonor.wallpaper.chocolateclock.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenThePreviewAndThePrivacyPolicy() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        main.findViewById(R.id.btn_preview).performClick();
        // getNextStartedActivity removes the intent it returns, so the second check sees only what
        // the privacy button started.
        assertEquals(PreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_privacy_policy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
