/*
 * Draws a live preview of the clock. refreshClock decodes the face, digits, hands and background
 * that SettingsPrefs names, sized to this view, and onDraw layers them, turning each hand about
 * the view centre by the current time. setViewSize must come before refreshClock, as both sizes
 * start at zero. Each onDraw asks for another draw after 10 ms.
 */
package norvonor.wallpaper.chocolateclock.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import norvonor.wallpaper.chocolateclock.utils.DeviceUtils;
import norvonor.wallpaper.chocolateclock.utils.SettingsPrefs;

import java.io.IOException;
import java.util.Calendar;

// The wallpaper in small: draws what MyWallpaperService's frame draws, scaled to this view
public class DrawView extends View {
    Bitmap clockFace, digits, hourHand, minuteHand, secondHand, background;
    int viewWidth, viewHeight;
    private Paint paint = new Paint();

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    // Reloads the images that SettingsPrefs names and redraws
    public void refreshClock() {
        // On any failure the stack trace is printed, and bitmaps assigned before the failure keep
        // their new values. Example: clock size 10, density 2 and a view 540 wide on a 1080-wide
        // screen give w = 190.
        try {
            // the wallpaper's clock width, scaled by this view's width over the screen's
            int w = (int) ((160 + SettingsPrefs.getClockSize() * 3) * DeviceUtils.density * viewWidth
                    / DeviceUtils.getScreenWidth());
            clockFace = loadAsset(SettingsPrefs.getClock(), w);
            digits = loadAsset(SettingsPrefs.getDigit(), w);
            hourHand = loadAsset(SettingsPrefs.getHourHand(), w);
            minuteHand = loadAsset(SettingsPrefs.getMinuteHand(), w);
            secondHand = loadAsset(SettingsPrefs.getSecondHand(), w);

            // A path containing android_asset/ is opened from the app's assets with that prefix
            // removed; any other path is decoded as a file.
            if (SettingsPrefs.getBackground().contains("android_asset/")) {
                background = BitmapFactory.decodeStream(getContext().getAssets().open(
                        SettingsPrefs.getBackground().replace("android_asset/", "")));
            } else {
                background = BitmapFactory.decodeFile(SettingsPrefs.getBackground());
            }
            // Stretched to exactly the view size, so the image's own aspect ratio is not kept.
            background = Bitmap.createScaledBitmap(background, viewWidth, viewHeight, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    private Bitmap loadAsset(String path, int w) throws IOException {
        return SettingsPrefs.scaleBitmap(BitmapFactory.decodeStream(getContext().getAssets().open(path)), w, w);
    }

    // Draws the bitmap centred in the view, turned by angle degrees about the centre
    private void drawCentred(Canvas c, Bitmap bitmap, float angle) {
        c.save();
        c.rotate(angle, viewWidth / 2f, viewHeight / 2f);
        c.drawBitmap(bitmap, (viewWidth - bitmap.getWidth()) / 2f, (viewHeight - bitmap.getHeight()) / 2f, paint);
        c.restore();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (background != null) {
            c.drawBitmap(background, 0f, 0f, paint);
        }
        Calendar calendar = Calendar.getInstance();
        // HOUR runs from 0 to 11, so at 30 degrees an hour the hand goes round the dial once.
        int hours = calendar.get(Calendar.HOUR);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        int ms = calendar.get(Calendar.MILLISECOND);

        drawCentred(c, clockFace, 0);
        drawCentred(c, digits, 0);
        // These are integer angles. At 3:40 the hour hand is at 90 + 40/2 = 110 degrees, and the
        // minute hand moves one degree per full 10 seconds.
        drawCentred(c, hourHand, 30 * hours + minutes / 2);
        drawCentred(c, minuteHand, 6 * minutes + seconds / 10);
        if (SettingsPrefs.isShowSecond()) {
            // With animation on, the hand adds 0.006 degrees per millisecond, so 15.5 s gives 90 +
            // 3 = 93 degrees. With it off, the hand jumps 6 degrees each second.
            drawCentred(c, secondHand, SettingsPrefs.isSecondAnimation() ? 6 * seconds + ms * 6.0f / 1000.0f : 6 * seconds);
        }
        // keep redrawing while shown, so the hands move
        postInvalidateDelayed(10);
    }
}
