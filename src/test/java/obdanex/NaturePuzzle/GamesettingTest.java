/*
 * Robolectric tests of the settings screen: checks on missing choices, how the choices set the
 * puzzle's block and mode, Back, and the banners. They share the helpers opened and
 * assertCancelled from MainMenuTest. Static settings and Ads fields carry over between tests, so
 * each test resets or sets the ones it reads.
 */
package obdanex.NaturePuzzle;

import static obdanex.NaturePuzzle.MainMenuTest.assertCancelled;
import static obdanex.NaturePuzzle.MainMenuTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GamesettingTest {
	private ActivityController<Gamesetting> controller;
	private Gamesetting settings;

	@Before
	public void openSettings() {
		// Banners read Ads when the screen is created, so the image is cleared before each build.
		Ads.topImage = null;
		controller = Robolectric.buildActivity(Gamesetting.class).setup();
		settings = controller.get();
	}

	/**
	 * In the shown cases box 1 gives block 3 and box 2 gives 4, and mode 1 gives Moderate 0 and
	 * mode 2 gives 1. Position 0 leaves a choice unmade.
	 */
	private void choose(int box, int mode) {
		((Spinner) settings.findViewById(R.id.gamebox)).setSelection(box);
		((Spinner) settings.findViewById(R.id.gamelevel)).setSelection(mode);
	}

	@Test
	public void goAsksForAMissingChoice() {
		// The mode is asked for before the box, and the screen stays open either way.
		settings.findViewById(R.id.button1).performClick();
		assertEquals("Please select Mode", ShadowToast.getTextOfLatestToast());
		choose(0, 2);
		settings.findViewById(R.id.button1).performClick();
		assertEquals("Please select Box", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
	}

	@Test
	public void goWithAFullChoiceOpensThePuzzle() {
		choose(2, 2);
		settings.findViewById(R.id.button1).performClick();
		assertEquals(4, NaturePuzzleActivity.block);
		assertEquals(1, NaturePuzzleActivity.Moderate);
		assertTrue(settings.isFinishing());
		assertEquals(NaturePuzzleActivity.class.getName(), opened(settings));
	}

	@Test
	public void aTapBesideTheControlsValidatesToo() {
		choose(1, 1);
		// A down event at x 5, y 150 reaches the activity itself and runs the same check and start
		// as the Go button.
		settings.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 150, 0));
		assertEquals(3, NaturePuzzleActivity.block);
		assertEquals(0, NaturePuzzleActivity.Moderate);
		assertEquals(NaturePuzzleActivity.class.getName(), opened(settings));
	}

	@Test
	public void backFinishesAndStopsTheBannerTimer() {
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		// The timer is only checked after teardown, since destroy is where it must end.
		controller.pause().stop().destroy();
		assertCancelled(settings.myTimer);
	}

	@Test
	public void bannersShowTheAdAndOpenItsLink() {
		// A fresh screen is built after setting the ad. The bottom banner has no ad, so its click
		// falls back to the default link.
		Ads.topImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Ads.topadsClickUrl = "market://details?id=top.ad";
		settings = Robolectric.buildActivity(Gamesetting.class).setup().get();
		ImageView top = (ImageView) settings.findViewById(R.id.ImgAdsTop);
		assertSame(Ads.topImage, ((BitmapDrawable) top.getDrawable()).getBitmap());
		top.performClick();
		assertEquals(Ads.topadsClickUrl, opened(settings));
		settings.findViewById(R.id.ImgAdsBottom).performClick();
		assertEquals(Defaultdata.defaultUrl, opened(settings));
	}
}
