package unnamed;

import android.app.Activity;

/**
 * Stand-in for the ad banner: ad services are not rebuilt, so it shows nothing.
 */
public class banner_2 {
	public static void showBanner(Activity activity) {
	}
}
