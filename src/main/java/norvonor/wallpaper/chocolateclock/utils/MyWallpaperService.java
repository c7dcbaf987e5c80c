/*
 * Live wallpaper that draws an analog clock. onCreateEngine decodes the background and five clock
 * layers from paths held in SettingsPrefs, and ClockEngine redraws them about every 10 ms on a
 * Handler while the wallpaper is visible. The bitmaps are service fields shared with the inner
 * engine. When the settings flag is set, drawFrame reloads them all and clears the flag, so
 * writing the flag is how new settings reach a running wallpaper. Each frame draws the background,
 * face and digits, then rotates the canvas around the screen centre once per hand.
 */
package norvonor.wallpaper.chocolateclock.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.InputStream;
import java.util.Calendar;

public class MyWallpaperService extends WallpaperService {

	ClockEngine engine;
	static Context serviceContext;
	Bitmap clockFace, digits, hourHand, minuteHand, secondHand, background;
	static int screenWidth, screenHeight;

	public MyWallpaperService() {

	}

	@Override
	public Engine onCreateEngine() {
		int w = 0;
		serviceContext = this;
		engine = new ClockEngine();
		try {

			// A path carrying the "android_asset/" prefix is opened as an asset once the prefix is
			// stripped (the default "android_asset/bg/bg1.jpg" opens asset "bg/bg1.jpg"); any
			// other path is decoded as a file.
			if (SettingsPrefs.getBackground().contains("android_asset/")) {
				InputStream is2 = serviceContext.getAssets().open(
						SettingsPrefs.getBackground().replace("android_asset/", ""));
				background = BitmapFactory.decodeStream(is2);
				background = Bitmap.createScaledBitmap(background, DeviceUtils.getScreenWidth(),
						DeviceUtils.getScreenHeight(), true);
			} else {
				background = BitmapFactory.decodeFile(SettingsPrefs.getBackground());
				background = Bitmap.createScaledBitmap(background, DeviceUtils.getScreenWidth(),
						DeviceUtils.getScreenHeight(), true);
			}
			// The clock is square: the default size of 30 gives 160 + 90 = 250 dp, which is 500 px
			// at density 2.0, and all five layers are scaled to w×w.
			w = dpToPx(160 + (SettingsPrefs.getClockSize() * 3));
			InputStream is = serviceContext.getAssets().open(SettingsPrefs.getClock());
			clockFace = BitmapFactory.decodeStream(is);
			clockFace = SettingsPrefs.scaleBitmap(clockFace, w, w);

			is = serviceContext.getAssets().open(SettingsPrefs.getDigit());
			digits = BitmapFactory.decodeStream(is);
			digits = SettingsPrefs.scaleBitmap(digits, w, w);

			is = serviceContext.getAssets().open(SettingsPrefs.getHourHand());
			hourHand = BitmapFactory.decodeStream(is);
			hourHand = SettingsPrefs.scaleBitmap(hourHand, w, w);

			is = serviceContext.getAssets().open(SettingsPrefs.getMinuteHand());
			minuteHand = BitmapFactory.decodeStream(is);
			minuteHand = SettingsPrefs.scaleBitmap(minuteHand, w, w);

			is = serviceContext.getAssets().open(SettingsPrefs.getSecondHand());
			secondHand = BitmapFactory.decodeStream(is);
			secondHand = SettingsPrefs.scaleBitmap(secondHand, w, w);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return engine;
	}

	private int dpToPx(float dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 250 dp at density
		// 2.625 is 656.25 + 0.5 = 656.75, which becomes 656.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Holds the redraw loop: drawRunnable calls drawFrame, and drawFrame reposts itself while
	 * visible is true.
	 */
	private class ClockEngine extends Engine {
		private final Handler handler = new Handler();
		private final Runnable drawRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};
		private Paint paint = new Paint();
		private boolean visible = true;

		public ClockEngine() {
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			// Starts the loop as soon as the engine is built; later frames are scheduled by
			// drawFrame itself.
			handler.post(drawRunnable);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			// Clearing visible and removing the pending callback together keep drawFrame from
			// scheduling another frame on a dead surface.
			handler.removeCallbacks(drawRunnable);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(drawRunnable);
			} else {
				handler.removeCallbacks(drawRunnable);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// These static sizes are the clock's centre and the background's target size in
			// drawFrame; they stay 0 until the surface reports its size.
			screenWidth = width;
			screenHeight = height;
			if (background != null) {
				// Rescales the bitmap already in memory, not a fresh decode, to the surface's
				// exact size.
				background = Bitmap.createScaledBitmap(background, width, height, true);
			}
			super.onSurfaceChanged(holder, format, width, height);
		}

		private void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {

				c = holder.lockCanvas();
				if (c != null) {

					if (SettingsPrefs.isSettings()) {
						// Cleared before reloading, so the reload runs once per settings change
						// and not on every frame.
						SettingsPrefs.setSettings(false);
						if (SettingsPrefs.getBackground().contains("android_asset/")) {
							InputStream is2 = serviceContext.getAssets().open(
									SettingsPrefs.getBackground().replace("android_asset/", ""));
							background = BitmapFactory.decodeStream(is2);
							background = Bitmap.createScaledBitmap(background, screenWidth, screenHeight,
									true);
						} else {
							background = BitmapFactory.decodeFile(SettingsPrefs.getBackground());
							background = Bitmap.createScaledBitmap(background, screenWidth, screenHeight,
									true);
						}

						int w = dpToPx(160 + (SettingsPrefs.getClockSize() * 3));
						InputStream is = serviceContext.getAssets().open(SettingsPrefs.getClock());
						clockFace = BitmapFactory.decodeStream(is);
						clockFace = SettingsPrefs.scaleBitmap(clockFace, w, w);

						is = serviceContext.getAssets().open(SettingsPrefs.getDigit());
						digits = BitmapFactory.decodeStream(is);
						digits = SettingsPrefs.scaleBitmap(digits, w, w);

						is = serviceContext.getAssets().open(SettingsPrefs.getHourHand());
						hourHand = BitmapFactory.decodeStream(is);
						hourHand = SettingsPrefs.scaleBitmap(hourHand, w, w);

						is = serviceContext.getAssets().open(SettingsPrefs.getMinuteHand());
						minuteHand = BitmapFactory.decodeStream(is);
						minuteHand = SettingsPrefs.scaleBitmap(minuteHand, w, w);

						is = serviceContext.getAssets().open(SettingsPrefs.getSecondHand());
						secondHand = BitmapFactory.decodeStream(is);
						secondHand = SettingsPrefs.scaleBitmap(secondHand, w, w);

					}

					Calendar calendar = Calendar.getInstance(); // Get the Calendar Instance
					// HOUR is the 12-hour field (0–11), which the 30°-per-hour formula below
					// needs.
					int hours = calendar.get(Calendar.HOUR);
					int minutes = calendar.get(Calendar.MINUTE);
					int seconds = calendar.get(Calendar.SECOND);
					int ms = calendar.get(Calendar.MILLISECOND);

					// draw bg
					c.drawBitmap(background, 0f, 0f, paint);
					// clock
					c.drawBitmap(clockFace, screenWidth / 2 - clockFace.getWidth() / 2, screenHeight / 2
							- clockFace.getHeight() / 2, paint);
					// clock digits
					c.drawBitmap(digits, screenWidth / 2 - digits.getWidth() / 2, screenHeight / 2
							- digits.getHeight() / 2, paint);

					// Each hour moves 30° and each minute moves the hand 0.5° through integer
					// division; for example, 3:41 gives 90 + 20 = 110°.
					int hour_angle = (30 * hours + minutes / 2);
					// Canvas rotations accumulate, so each later hand rotates only by the
					// difference from the previous angle.
					c.rotate(hour_angle, screenWidth / 2, screenHeight / 2);

					// draw ONLY hour hand
					c.drawBitmap(hourHand, screenWidth / 2 - hourHand.getWidth() / 2, screenHeight / 2
							- hourHand.getHeight() / 2, paint);

					// 6° per minute plus 1° per full 10 seconds; for example, 40 min 25 s gives
					// 240 + 2 = 242°.
					int minute_angle = 6 * minutes + seconds / 10;
					// The canvas is already turned by hour_angle, so the net rotation here is
					// exactly minute_angle.
					c.rotate(minute_angle - hour_angle, screenWidth / 2, screenHeight / 2);

					// draw ONLY minute hand
					c.drawBitmap(minuteHand, screenWidth / 2 - minuteHand.getWidth() / 2, screenHeight
							/ 2 - minuteHand.getHeight() / 2, paint);

					if (SettingsPrefs.isShowSecond()) {
						if (SettingsPrefs.isSecondAnimation()) {
							// Smooth sweep: 12 s 500 ms gives 72 + 3 = 75°, updating on every 10
							// ms frame.
							float sec_angle = 6 * seconds + ms * 6.0f / 1000.0f;
							c.rotate(sec_angle - minute_angle, screenWidth / 2, screenHeight / 2);

							c.drawBitmap(secondHand, screenWidth / 2 - secondHand.getWidth() / 2, screenHeight
									/ 2 - secondHand.getHeight() / 2, paint);

						} else {
							// Ticking mode moves only in whole 6° steps, once per second.
							int sec_angle = 6 * seconds;
							c.rotate(sec_angle - minute_angle, screenWidth / 2, screenHeight / 2);

							c.drawBitmap(secondHand, screenWidth / 2 - secondHand.getWidth() / 2,
									screenHeight / 2 - secondHand.getHeight() / 2, paint);
						}

					}

				}
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (IllegalArgumentException e) {
					}
				}
				// Dropping any pending callback first means a post from onVisibilityChanged and
				// this repost cannot run two loops at once.
				handler.removeCallbacks(drawRunnable);
				if (visible) {
					// A 10 ms delay caps the loop at about 100 frames per second.
					handler.postDelayed(drawRunnable, 10);
				}
			} catch (Throwable t) {
				// a failed frame stops the redraw loop until the next visibility change
				if (c != null) {
					try {
						holder.unlockCanvasAndPost(c);
					} catch (Exception e) {
					}
				}
			}
		}

	}
}
