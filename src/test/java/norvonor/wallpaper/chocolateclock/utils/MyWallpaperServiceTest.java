/*
 * Checks what the live wallpaper service loads when its engine is created: a background scaled to
 * the screen and five square clock images whose side grows with the stored clock size. Robolectric
 * creates the service, and onCreateEngine is called by hand to do the loading. The test then reads
 * the loaded bitmaps straight from the service's fields.
 */
package norvonor.wallpaper.chocolateclock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Android binds the service once the user sets the wallpaper; here no wallpaper manager attaches
// the engine, so its surface gives no canvas: these look at what the service loads
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

    static void assertClockImages(MyWallpaperService service, int width) {
        // Each of the five clock layers must be square, with the same side length.
        for (Bitmap image : new Bitmap[]{service.clockFace, service.digits, service.hourHand, service.minuteHand,
                service.secondHand}) {
            assertEquals(width, image.getWidth());
            assertEquals(width, image.getHeight());
        }
    }

    @Test
    public void engineLoadsTheAssetsThatTheSettingsName() {
        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        assertNotNull(service.onCreateEngine());

        // The background is scaled to exactly the screen size, whatever the asset's own size.
        assertEquals(DeviceUtils.getScreenWidth(), service.background.getWidth());
        assertEquals(DeviceUtils.getScreenHeight(), service.background.getHeight());
        // Only the red channel is compared, within 4, because JPEG shifts flat colours slightly;
        // 0x78 is the red of the first background asset.
        assertEquals(0x78, (service.background.getPixel(10, 10) >> 16) & 0xFF, 4);
        // The side is 160 plus 3 for each unit of clock size: at the default size of 30 that is
        // 160 + 90 = 250.
        assertClockImages(service, 160 + 30 * 3);
        // (125, 125) is the centre of a 250-pixel image, exact here because the dial is a PNG; the
        // hour hand is red at (125, 80), 45 pixels above the centre, and transparent at the
        // centre.
        assertEquals(0xFFC8A064, service.clockFace.getPixel(125, 125));
        assertEquals(0xFFFF0000, service.hourHand.getPixel(125, 80));
        assertEquals(0, service.hourHand.getPixel(125, 125));
    }

    @Test
    public void engineLoadsACroppedPhotoAndTheClockSize() throws IOException {
        // The photo is written to the temp directory, and its path is stored as the background, as
        // a cropped photo's path would be.
        File photo = new File(System.getProperty("java.io.tmpdir"), "sample_image.jpg");
        Bitmap cropped = Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF00FF00);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The settings are written before the service is created, so the engine loads them.
        SettingsPrefs.setBackground(photo.getPath());
        SettingsPrefs.setClockSize(60);

        MyWallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        service.onCreateEngine();
        assertEquals(DeviceUtils.getScreenHeight(), service.background.getHeight());
        // Green channel of the all-green photo, again within 4 because it was saved as JPEG.
        assertEquals(0xFF, (service.background.getPixel(10, 10) >> 8) & 0xFF, 4);
        // Clock size 60 gives a side of 160 + 180 = 340 pixels.
        assertClockImages(service, 160 + 60 * 3);
    }
}
