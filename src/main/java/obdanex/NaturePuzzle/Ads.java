package obdanex.NaturePuzzle;

import android.graphics.Bitmap;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the ad network's client: it reaches no network and makes up no ads. The banner
 * images and click URLs stay null unless something sets them, so the screens show the bundled
 * placeholders and their clicks open Defaultdata.defaultUrl.
 */
public class Ads {
	public static Bitmap topImage, bottomImage;
	public static String topadsClickUrl, bottomAdsClickUrl;
	public static String AppUserAgent, IMEI;

	Timer myTimer;

	// The refresh timer; this stand-in has nothing to fetch when it ticks.
	public void startTimer() {
		myTimer = new Timer();
		// The first tick runs at once, then one every 30000 ms (30 s), on the Timer's own thread.
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0, 30000);
	}

	/**
	 * This does nothing before startTimer, while myTimer is still null.
	 */
	public void stopTimer() {
		if (myTimer != null)
			myTimer.cancel();
	}
}
