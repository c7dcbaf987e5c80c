/*
 * Static accessors for the wallpaper's settings, stored in AppController's shared preferences,
 * plus a bitmap scaling helper. Each getter supplies a default for an unset key, and each setter
 * writes synchronously with commit(). Every method except scaleBitmap needs AppController.onCreate
 * to have run, since it reads AppController.getInstance().prefs. The settings flag is the signal
 * the wallpaper engine polls: setSettings(true) makes its next frame reload every bitmap.
 */
package norvonor.wallpaper.chocolateclock.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class SettingsPrefs {

	public static int getClockSize() {
		// MyWallpaperService turns this into a clock width of 160 + 3 × size dp.
		return AppController.getInstance().prefs.getInt("clock_size_pref", 30);// default is
		// size 30

	}

	/**
	 * Parameters are height then width. The scale factors are applied through a Matrix without
	 * filtering; for example, an 800×1000 bitmap with newHeight 500 and newWidth 400 is scaled by
	 * 0.5 on both axes to 400×500.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
	}

	public static void setClockSize(int clockSize) {
		// commit() blocks until the value is written, so a getter called right after sees the new
		// value.
		AppController.getInstance().prefs.edit().putInt("clock_size_pref", clockSize).commit();

	}

	public static void setBackground(String value) {
		AppController.getInstance().prefs.edit().putString("bg_pref", value).commit();

	}

	public static void setShowSecond(boolean value) {
		AppController.getInstance().prefs.edit().putBoolean("show_second_pref", value).commit();

	}

	public static String getBackground() {
		return AppController.getInstance().prefs.getString("bg_pref", ("android_asset/bg/bg1.jpg"));

	}

	public static void setClock(String value) {
		AppController.getInstance().prefs.edit().putString("clock_pref", value).commit();

	}

	public static void setSecondAnimation(boolean value) {
		AppController.getInstance().prefs.edit().putBoolean("second_animation_pref", value)
		.commit();

	}

	public static String getClock() {
		return AppController.getInstance().prefs.getString("clock_pref", "dial/dial1.png");

	}

	public static void setDigit(String value) {
		AppController.getInstance().prefs.edit().putString("digit_pref", value).commit();

	}

	public static void setSettings(boolean value) {
		// Writing true makes the running wallpaper reload all its bitmaps on its next frame, after
		// which it writes false.
		AppController.getInstance().prefs.edit().putBoolean("settings_pref", value).commit();

	}

	public static String getDigit() {
		return AppController.getInstance().prefs.getString("digit_pref", "digit/digit1.png");

	}

	// combine hands

	public static void setHands(String value) {
		AppController.getInstance().prefs.edit().putString("hands_pref", value).commit();

	}

	public static String getHands() {
		return AppController.getInstance().prefs.getString("hands_pref", "hands/hands1.png");

	}

	// separated hands

	public static void setHourHand(String value) {
		AppController.getInstance().prefs.edit().putString("h_hands_pref", value).commit();

	}

	public static String getHourHand() {
		// Hour, minute and second hands are stored under three separate keys, each loaded as its
		// own layer.
		return AppController.getInstance().prefs.getString("h_hands_pref", "hhands/hhands1.png");

	}

	public static void setMinuteHand(String value) {
		AppController.getInstance().prefs.edit().putString("m_hands_pref", value).commit();

	}

	public static String getMinuteHand() {
		return AppController.getInstance().prefs.getString("m_hands_pref", "mhands/mhands1.png");

	}

	public static void setSecondHand(String value) {
		AppController.getInstance().prefs.edit().putString("s_hands_pref", value).commit();

	}

	public static String getSecondHand() {
		return AppController.getInstance().prefs.getString("s_hands_pref", "shands/shands1.png");

	}

	public static boolean isShowSecond() {
		return AppController.getInstance().prefs.getBoolean("show_second_pref", true);

	}

	public static boolean isSecondAnimation() {
		return AppController.getInstance().prefs.getBoolean("second_animation_pref", true);

	}

	public static boolean isSettings() {
		// Defaults to true, so while the key is unset the engine reloads all bitmaps on its first
		// frame.
		return AppController.getInstance().prefs.getBoolean("settings_pref", true);

	}

}
