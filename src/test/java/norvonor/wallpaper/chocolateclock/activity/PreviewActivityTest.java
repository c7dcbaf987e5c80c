/*
 * Drives the preview screen under Robolectric and checks what it draws by rendering the preview
 * view into a bitmap and comparing pixels with the known colours of the asset images. Each test
 * starts from a fresh activity built in open(). The grid tests go through pickSecond, which opens
 * a picker, taps its second cell and checks that the screen returns to the preview. The gallery
 * tests chain pickPhoto, which answers the chooser, with crop, which runs the crop activity on the
 * intent the pick started and hands its result back, so pick, then crop, then result delivery must
 * happen in that order.
 */
package norvonor.wallpaper.chocolateclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import norvonor.wallpaper.chocolateclock.R;
import norvonor.wallpaper.chocolateclock.utils.DeviceUtils;
import norvonor.wallpaper.chocolateclock.utils.MyWallpaperService;
import norvonor.wallpaper.chocolateclock.utils.SettingsPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    // the colours of the placeholder assets
    static final int BG1 = 0xFF784628, BG2 = 0xFFF0DCB4, DIAL1 = 0xFFC8A064, DIAL2 = 0xFF5A321E;
    /**
     * The first hand set, drawn by default, uses these colours, and the second set uses different
     * ones, so a switch of sets shows up as the first colours vanishing.
     */
    static final int HOUR1 = Color.RED, MINUTE1 = Color.GREEN, SECOND1 = Color.BLUE;
    static final int HOUR2 = Color.YELLOW, MINUTE2 = Color.CYAN, SECOND2 = Color.MAGENTA;

    PreviewActivity preview;

    @Before
    public void open() {
        // setupActivity takes the activity through create, start, resume and visible, so the
        // preview view is attached before any test draws it.
        preview = Robolectric.setupActivity(PreviewActivity.class);
    }

    // The preview as it shows now
    Bitmap drawn() {
        View view = preview.findViewById(R.id.drawview);
        // ARGB_8888 keeps pixels exact, so flat asset colours can be compared with equality; the
        // view needs a non-zero size here or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts pixels that equal colour exactly, alpha included, so a positive count shows that a
     * layer of that colour is drawn and zero shows that it is absent.
     */
    static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    n++;
                }
            }
        }
        return n;
    }

    // JPEG keeps a flat colour only nearly
    static void assertNear(int expected, int actual) {
        // Sums the absolute channel differences and ignores alpha; for example 0xFF784628 against
        // 0xFF7A4529 gives 2 + 1 + 1 = 4, below the limit of 12.
        int off = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("%08x is not near %08x", actual, expected), off < 12);
    }

    // How wide the dial shows across the middle row: the hands never reach its rim
    static int dialWidth(Bitmap bitmap) {
        // Scans inward from both ends of the middle row to the first DIAL1 pixel on each side; if
        // dial pixels run from x = 40 to 199 the width is 199 - 40 + 1 = 160, and a row with no
        // DIAL1 at all returns 1.
        int y = bitmap.getHeight() / 2, left = 0, right = bitmap.getWidth() - 1;
        while (left < right && bitmap.getPixel(left, y) != DIAL1) {
            left++;
        }
        while (right > left && bitmap.getPixel(right, y) != DIAL1) {
            right--;
        }
        return right - left + 1;
    }

    String header() {
        return ((TextView) preview.findViewById(R.id.tv_header)).getText().toString();
    }

    // Opens a grid with its button, checks it shows its folder, and taps its second picture
    void pickSecond(int button, String title) {
        // Idling the main looper runs the work the click posted, including layout, so the grid's
        // view holders exist before they are looked up; without it
        // findViewHolderForAdapterPosition can return null.
        preview.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = preview.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(title, header());
        // Each folder is expected to hold exactly two pictures, so position 1 is the last one,
        // whose name ends in 2.
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flGridCell).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals("Preview", header());
    }

    @Test
    public void previewDrawsTheChosenWallpaper() {
        Bitmap bitmap = drawn();
        // Pixel (1, 1) lies in the corner, outside the clock, so it shows the background; the
        // background is a JPEG and needs assertNear, while the PNG dial at the centre matches
        // exactly.
        assertNear(BG1, bitmap.getPixel(1, 1));
        assertEquals(DIAL1, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        // White is the colour of the first digit image; together with the three hand colours this
        // shows that every layer is drawn.
        for (int colour : new int[]{Color.WHITE, HOUR1, MINUTE1, SECOND1}) {
            assertTrue(count(bitmap, colour) > 0);
        }
    }

    @Test
    public void eachGridSavesItsPickAndRedrawsThePreview() {
        pickSecond(R.id.ivbtn_bg, "Background");
        // The background path carries an android_asset prefix, while the other keys hold bare
        // asset paths.
        assertEquals("android_asset/bg/bg2.jpg", SettingsPrefs.getBackground());
        assertNear(BG2, drawn().getPixel(1, 1));

        pickSecond(R.id.ivbtn_clock, "Clock");
        assertEquals("dial/dial2.png", SettingsPrefs.getClock());
        Bitmap bitmap = drawn();
        assertEquals(DIAL2, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        pickSecond(R.id.ivbtn_digit, "Digit");
        assertEquals("digit/digit2.png", SettingsPrefs.getDigit());
        bitmap = drawn();
        assertTrue(count(bitmap, Color.BLACK) > 0);
        // Zero white pixels shows that the new digits replace the old ones instead of being drawn
        // over them.
        assertEquals(0, count(bitmap, Color.WHITE));

        // A single hands pick sets four keys: the set name and one path for each hand, all
        // numbered 2.
        pickSecond(R.id.ivbtn_hands, "Hands");
        assertEquals("hands/hands2.png", SettingsPrefs.getHands());
        assertEquals("hhands/hhands2.png", SettingsPrefs.getHourHand());
        assertEquals("mhands/mhands2.png", SettingsPrefs.getMinuteHand());
        assertEquals("shands/shands2.png", SettingsPrefs.getSecondHand());
        bitmap = drawn();
        for (int colour : new int[]{HOUR2, MINUTE2, SECOND2}) {
            assertTrue(count(bitmap, colour) > 0);
        }
        assertEquals(0, count(bitmap, HOUR1) + count(bitmap, MINUTE1) + count(bitmap, SECOND1));
    }

    @Test
    public void clockSizeSliderSavesAndRedrawsOnRelease() {
        preview.findViewById(R.id.ivbtn_clocksize).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.layoutSize).getVisibility());
        SeekBar seekBar = preview.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Baseline width at the stored starting size, measured before the slider moves.
        int dial = dialWidth(drawn());

        // setProgress writes the setting at once, as the next line shows, but the preview is
        // redrawn only when the touch ends, so onStopTrackingTouch is called by hand to cause the
        // redraw.
        seekBar.setProgress(0);
        assertEquals(0, SettingsPrefs.getClockSize());
        assertEquals(dial, dialWidth(drawn()));
        listener.onStopTrackingTouch(seekBar);
        assertTrue(dialWidth(drawn()) < dial);

        // 60 is checked against the baseline rather than against size 0, so it has to exceed the
        // starting size.
        seekBar.setProgress(60);
        listener.onStopTrackingTouch(seekBar);
        assertTrue(dialWidth(drawn()) > dial);
    }

    @Test
    public void backClosesAnOpenGridOrPanelElseLeaves() {
        // Opening a grid hides the settings button; back must show it again as well as hide the
        // grid and the overlay menu.
        preview.findViewById(R.id.ivbtn_hands).performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.ivbtn_settings).getVisibility());
        preview.findViewById(R.id.ivbtn_back).performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.rl_overlay_menu).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ivbtn_settings).getVisibility());
        assertEquals("Preview", header());

        preview.findViewById(R.id.ivbtn_clocksize).performClick();
        assertEquals("Clock Size", header());
        preview.findViewById(R.id.ivbtn_back).performClick();
        assertEquals(View.GONE, preview.findViewById(R.id.layoutSize).getVisibility());
        assertEquals("Preview", header());
        // Back is used up while a grid or panel is open, so only the third press, with nothing
        // open, finishes the activity.
        assertTrue(!preview.isFinishing());

        preview.findViewById(R.id.ivbtn_back).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void setWallpaperAsksForTheLiveWallpaperAndSettingsOpen() {
        // The button asks the system to preview this app's live wallpaper service, which it names
        // by component.
        preview.findViewById(R.id.ivbtn_setwallpaper).performClick();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(MyWallpaperService.class.getName(), service.getClassName());
        // RESULT_OK is delivered to the preview before the settings click, so the settings check
        // runs after the wallpaper flow has ended.
        shadowOf(preview).receiveResult(intent, Activity.RESULT_OK, null);

        preview.findViewById(R.id.ivbtn_settings).performClick();
        assertEquals(WallPaperSettingActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    // Picks a photo in the gallery; returns what the pick started
    Intent pickPhoto(Intent picked) {
        preview.findViewById(R.id.ivbtn_gallery).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // The gallery button starts a chooser that wraps the GET_CONTENT request in EXTRA_INTENT.
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // The result answers the chooser intent, because that is the intent the button started; a
        // picked intent without data takes the failure path.
        shadowOf(preview).receiveResult(chooser, Activity.RESULT_OK, picked);
        // Returns the crop intent, or null if the pick started nothing.
        return shadowOf(preview).getNextStartedActivity();
    }

    // Runs the crop that the pick asked for and hands its result back
    void crop(Intent cropIntent) {
        // setup() runs onCreate, where the crop activity does all its work and finishes with a
        // result code and an intent.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup().get();
        // The crop's result code and data are read from its shadow and delivered to the preview as
        // the answer to the crop intent.
        shadowOf(preview).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void ownPhotoIsCroppedToTheScreenAndBecomesTheBackground() throws IOException {
        File photo = new File(preview.getCacheDir(), "photo.png");
        // A 400x200 source on a portrait screen takes the branch where the crop keeps the full
        // height of 200 and cuts the width to about 200 * screenWidth / screenHeight.
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF3060A0);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        crop(pickPhoto(new Intent().setData(Uri.fromFile(photo))));
        // The crop destination is a fixed file in the cache directory, and its path is stored as
        // the background without the asset prefix.
        File cropped = new File(preview.getCacheDir(), "sample_image.jpg");
        assertEquals(cropped.getPath(), SettingsPrefs.getBackground());
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(200, saved.getHeight());
        // The tolerance of 1 covers Math.round in the crop against integer division here; for a
        // 480x800 screen both give 120.
        assertEquals(200 * DeviceUtils.getScreenWidth() / DeviceUtils.getScreenHeight(), saved.getWidth(), 1);
        // The corner of the preview then shows the photo colour, near rather than exact because
        // the crop was saved as JPEG.
        assertNear(0xFF3060A0, drawn().getPixel(1, 1));
    }

    @Test
    public void galleryFailuresToast() throws IOException {
        // A result whose intent has no data Uri gives the cannot-retrieve toast.
        pickPhoto(new Intent());
        assertEquals(preview.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());

        File notAnImage = new File(preview.getCacheDir(), "notes.txt");
        // An empty file decodes to null, so the crop returns RESULT_ERROR carrying an IOException
        // whose message the preview shows in a toast, and the background stays at the first
        // default asset.
        new FileOutputStream(notAnImage).close();
        crop(pickPhoto(new Intent().setData(Uri.fromFile(notAnImage))));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot decode the image"));
        assertEquals("android_asset/bg/bg1.jpg", SettingsPrefs.getBackground());
    }
}
