/*
 * Loads and shows Facebook Audience Network ads: a banner view added to a caller's layout, and a
 * full-screen interstitial kept in a static field. loadInterstitial must run before
 * showInterstitial, which displays the ad only once it reports itself loaded. Ad unit IDs come
 * from string resources. The listeners are empty, so load results, errors and clicks trigger
 * nothing. Every exception thrown in these methods is caught and dropped, so a failure is silent.
 */
package norvonor.wallpaper.chocolateclock.utils;

import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import norvonor.wallpaper.chocolateclock.R;

public class AdUtils {

	static com.google.android.gms.ads.AdView bannerAd;
	static InterstitialAd interstitialAd;

	private static boolean initialized;

	public static void showInterstitial() {
		try {
			// Called before loadInterstitial, or before loading finishes, this does nothing and
			// nothing is queued for later.
			if (interstitialAd != null && interstitialAd.isAdLoaded()) {
				interstitialAd.show();
			}
		} catch (Exception e) {
		}

	}

	public static void loadInterstitial(Context c) {
		try {
			// Each call replaces the interstitial in the static field, so only the most recently
			// loaded one can be shown.
			interstitialAd = new InterstitialAd(c, c.getString(R.string.ffull));
			interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onInterstitialDisplayed(Ad ad) {

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {

				}

				@Override
				public void onError(Ad ad, AdError error) {

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
			interstitialAd.loadAd();
		} catch (Exception e) {
		}
	}

	public static void loadBanner(Context c, RelativeLayout layout) {

		try {
			AdView adView = new AdView(c, c.getString(R.string.fbanner), AdSize.BANNER_HEIGHT_50);
			// The view joins the layout before loadAd, so it stays in the layout even if loading
			// fails.
			layout.addView(adView);
			adView.setAdListener(new AdListener() {

				@Override
				public void onError(Ad ad, AdError error) {

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
			adView.loadAd();
		} catch (Exception e) {
		}

	}

}
