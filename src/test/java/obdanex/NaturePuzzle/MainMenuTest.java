/*
 * Robolectric tests of the main menu: Play with or without a game in progress, the More, About and
 * Help pages, the exit prompt, and banners refreshed by a timer. It also holds static helpers that
 * the other test classes import. Level 1 stands for no game in progress, and each test resets it
 * and the banner image, since static fields outlive a test.
 */
package obdanex.NaturePuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	private ActivityController<Maingamepage> controller;
	private Maingamepage menu;

	@Before
	public void openMenu() {
		NaturePuzzleActivity.Level = 1;
		Ads.topImage = null;
		controller = Robolectric.buildActivity(Maingamepage.class).setup();
		menu = controller.get();
	}

	/** Fails unless the timer was cancelled: a cancelled Timer refuses new tasks. */
	static void assertCancelled(Timer timer) {
		// Scheduling a no-op task on a cancelled Timer throws IllegalStateException, so reaching
		// the throw means the timer is still live.
		try {
			timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			throw new AssertionError("the timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}

	/** The class an intent opens, or the address it views. */
	static String opened(android.app.Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call reads the next one.
		// An explicit intent yields its class name and a view intent its address.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName()
				: intent.getDataString();
	}

	/** Presses Back, then the given button of the prompt that it shows; returns the prompt's text. */
	static String backThenPress(android.app.Activity activity, int button) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(button).performClick();
		// Idling the main looper runs any work the button posted before the prompt is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(prompt).getMessage().toString();
	}

	@Test
	public void playOpensSettingsWhenNoGameIsInProgress() {
		menu.findViewById(R.id.Play).performClick();
		assertEquals(Gamesetting.class.getName(), opened(menu));
	}

	@Test
	public void playOffersResumeOrNewGameWhenAGameIsInProgress() {
		// Any level above 1 counts as a game in progress.
		NaturePuzzleActivity.Level = 3;
		menu.findViewById(R.id.Play).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.Resume).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(NaturePuzzleActivity.class.getName(), opened(menu));
		assertEquals(3, NaturePuzzleActivity.Level);

		menu.findViewById(R.id.Play).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.mainmenu).performClick();
		assertFalse(dialog.isShowing());
		// Main Menu only closes the dialog and starts nothing.
		assertNull(shadowOf(menu).getNextStartedActivity());

		menu.findViewById(R.id.Play).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.NewGame).performClick();
		// New Game goes back to level 1 before opening settings.
		assertEquals(1, NaturePuzzleActivity.Level);
		assertEquals(Gamesetting.class.getName(), opened(menu));
	}

	@Test
	public void moreAboutAndHelpOpenTheirPages() {
		menu.findViewById(R.id.More).performClick();
		assertEquals(Defaultdata.defaultUrl, opened(menu));

		menu.findViewById(R.id.About).performClick();
		about about = Robolectric.buildActivity(about.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// The expected text depends on the app's name and version name resources.
		assertEquals("Nature Puzzle\nVersion 1.0",
				((TextView) about.findViewById(R.id.about_content)).getText().toString());

		menu.findViewById(R.id.Help).performClick();
		help help = Robolectric.buildActivity(help.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) help.findViewById(R.id.help_content)).getText().toString()
				.contains("Expert swaps only pieces that share a side"));
	}

	@Test
	public void backAsksBeforeExiting() {
		// Negative keeps the menu open, neutral opens the rating link, and positive finishes.
		assertEquals("Do you want to Exit? ", backThenPress(menu, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(menu.isFinishing());
		backThenPress(menu, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Defaultdata.RateUrl, opened(menu));
		backThenPress(menu, DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
		controller.pause().stop().destroy();
		// Destroy must cancel both the menu's own timer and its Ads object's timer.
		assertCancelled(menu.objAds.myTimer);
		assertCancelled(menu.myTimer);
	}

	@Test
	public void bannersShowTheAdOnceTheRefreshTimerTicks() throws Exception {
		ImageView top = (ImageView) menu.findViewById(R.id.imgAdsTop);
		top.performClick();
		assertEquals(Defaultdata.defaultUrl, opened(menu));

		Ads.topImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Ads.topadsClickUrl = "market://details?id=top.ad";
		// Waits up to 300 × 50 ms = 15 s for the menu's timer to copy the new image, idling the
		// looper so posted view updates run.
		for (int i = 0; i < 300 && ((BitmapDrawable) top.getDrawable()).getBitmap() != Ads.topImage; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(Ads.topImage, ((BitmapDrawable) top.getDrawable()).getBitmap());
		top.performClick();
		assertEquals(Ads.topadsClickUrl, opened(menu));
		menu.findViewById(R.id.imgAdsBottom).performClick();
		assertEquals(Defaultdata.defaultUrl, opened(menu));
	}
}
