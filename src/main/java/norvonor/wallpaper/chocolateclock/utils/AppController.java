/*
 * Application subclass that, at process start, publishes itself and its application context
 * through static fields and opens the private preferences file, named after the package, that
 * SettingsPrefs reads. Both statics are null until onCreate runs.
 */
package norvonor.wallpaper.chocolateclock.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class AppController extends Application {

	public static volatile Context appContext;

	private static AppController instance;

	SharedPreferences prefs;

	@Override
	public void onCreate() {
		super.onCreate();
		AppController.instance = this;
		AppController.appContext = this.getApplicationContext();
		prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
	}

	public static synchronized AppController getInstance() {
		return AppController.instance;
	}
}
