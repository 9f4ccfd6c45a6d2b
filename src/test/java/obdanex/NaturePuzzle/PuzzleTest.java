/*
 * Drives the puzzle screen and its board as the settings screen leaves them. Static settings are
 * set, the activity is built, and the board is drawn into a bitmap, because pieces and order only
 * exist after a draw. Taps land at cell centres through the board's own touch handling. The tests
 * cover solving, Expert's rule, the picture preview, Next, the options dialog, Back with Resume,
 * and the banners.
 */
package obdanex.NaturePuzzle;

import static obdanex.NaturePuzzle.MainMenuTest.assertCancelled;
import static obdanex.NaturePuzzle.MainMenuTest.backThenPress;
import static obdanex.NaturePuzzle.MainMenuTest.opened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {
	private ActivityController<NaturePuzzleActivity> controller;
	private NaturePuzzleActivity puzzle;
	private BabesView board;

	/** Opens the puzzle as settings leave it, and draws the board once. */
	private void open(int block, int moderate) {
		// Clearing isImageDivide makes the first draw cut a new level 1 board.
		NaturePuzzleActivity.block = block;
		NaturePuzzleActivity.Moderate = moderate;
		NaturePuzzleActivity.Level = 1;
		BabesView.isImageDivide = false;
		Ads.topImage = null;
		resume();
	}

	private void resume() {
		controller = Robolectric.buildActivity(NaturePuzzleActivity.class).setup();
		puzzle = controller.get();
		board = (BabesView) puzzle.findViewById(R.id.babesView1);
		// Without this draw the static order would still be null or left from another test.
		draw();
	}

	private Bitmap draw() {
		Bitmap drawn = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(drawn));
		return drawn;
	}

	/**
	 * Aims at the centre of a place: with width 900 and block 3, w is 300, so place 5 is tapped at
	 * x 2 * 300 + 150 = 750.
	 */
	private void tap(int place) {
		int block = NaturePuzzleActivity.block;
		int w = board.getWidth() / block, h = board.getHeight() / block;
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				place % block * w + w / 2, place / block * h + h / 2, 0));
	}

	/** Puts each piece in its place by swapping it with what lies there. */
	private void solve() {
		// Earlier places already hold their pieces, so the search for the piece that belongs here
		// starts at place. Each swap takes two taps, and non-adjacent swaps are only accepted in
		// mode 0.
		for (int place = 0; place < BabesView.order.length; place++) {
			int from = place;
			while (BabesView.order[from] != place)
				from++;
			if (from != place) {
				tap(place);
				tap(from);
			}
		}
	}

	private String text(int id) {
		return ((android.widget.TextView) puzzle.findViewById(id)).getText().toString();
	}

	@Test
	public void swappingEveryPieceIntoPlaceSolvesTheLevel() {
		open(4, 0);
		assertEquals("1", text(R.id.Level));
		assertEquals(16, BabesView.order.length);
		assertFalse(BabesView.isSolved());
		solve();
		assertEquals(2, NaturePuzzleActivity.Level);
		assertEquals("2", text(R.id.Level));
		assertEquals("Main Menu", text(R.id.Imagepreview));
		assertEquals("Next", text(R.id.option1));
		// A solved board ignores taps, so nothing gets picked.
		tap(0);
		assertEquals(-1, BabesView.selected);
	}

	@Test
	public void expertSwapsOnlyPiecesThatTouch() {
		open(3, 1);
		int[] before = BabesView.order.clone();
		// Tapping 4 twice unpicks it. Places 0 and 8 are two rows apart, so 8 replaces 0 without a
		// swap, and 5 sits directly above 8, so it swaps.
		tap(4);
		tap(4);
		assertEquals(-1, BabesView.selected);
		tap(0);
		tap(8);
		assertArrayEquals(before, BabesView.order);
		assertEquals(8, BabesView.selected);
		tap(5);
		assertEquals(before[5], BabesView.order[8]);
		assertEquals(before[8], BabesView.order[5]);
	}

	@Test
	public void viewImageShowsTheWholePicture() {
		open(3, 0);
		puzzle.findViewById(R.id.Imagepreview).performClick();
		assertEquals("Play", text(R.id.Imagepreview));
		Bitmap whole = draw();
		// The expected picture is level 1's image scaled the same way the board scales it. The
		// preview draws every piece in its own place without grid lines, so the two match pixel
		// for pixel.
		Bitmap picture = Bitmap.createBitmap(whole.getWidth(), whole.getHeight(), Bitmap.Config.ARGB_8888);
		new Canvas(picture).drawBitmap(Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(puzzle.getResources(), R.drawable.one),
				board.getWidth() / 3 * 3, board.getHeight() / 3 * 3, true), 0, 0, null);
		assertTrue(whole.sameAs(picture));

		puzzle.findViewById(R.id.Imagepreview).performClick();
		assertEquals("View Image", text(R.id.Imagepreview));
		// In play mode the shuffle and grid lines break the match.
		assertFalse(draw().sameAs(picture));
	}

	@Test
	public void nextCutsTheNextPictureAndMainMenuLeaves() {
		open(3, 0);
		solve();
		// The old centre piece is kept to show that Next cuts level 2's picture on the next draw.
		Bitmap centre = BabesView.pieces[4];
		puzzle.findViewById(R.id.option1).performClick();
		assertEquals("Option", text(R.id.option1));
		assertEquals("View Image", text(R.id.Imagepreview));
		draw();
		assertFalse(BabesView.pieces[4].sameAs(centre));
		assertFalse(BabesView.isSolved());
		solve();
		assertEquals(3, NaturePuzzleActivity.Level);
		// On a solved board this button reads Main Menu, and it both leaves and clears the board.
		puzzle.findViewById(R.id.Imagepreview).performClick();
		assertFalse(BabesView.isImageDivide);
		assertTrue(puzzle.isFinishing());
	}

	@Test
	public void optionsDialogContinuesLeavesOrStartsANewGame() {
		open(3, 0);
		puzzle.findViewById(R.id.option1).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(R.id.Continue).performClick();
		assertFalse(options.isShowing());
		assertFalse(puzzle.isFinishing());

		puzzle.findViewById(R.id.option1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mainmenu).performClick();
		assertFalse(BabesView.isImageDivide);
		assertTrue(puzzle.isFinishing());

		// The previous screen has finished, so a new one is opened. Level 5 shows that New Game
		// resets the level.
		open(3, 0);
		NaturePuzzleActivity.Level = 5;
		puzzle.findViewById(R.id.option1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.NewGame).performClick();
		assertEquals(1, NaturePuzzleActivity.Level);
		assertFalse(BabesView.isImageDivide);
		assertEquals(Gamesetting.class.getName(), opened(puzzle));
	}

	@Test
	public void backAsksBeforeExitingStopsTheBannerTimerAndResumeKeepsTheBoard() {
		open(3, 0);
		// A swap gives a board state that a fresh shuffle is unlikely to repeat, so the comparison
		// after resume is meaningful.
		tap(0);
		tap(1);
		int[] board = BabesView.order.clone();
		assertEquals("Do you want to exit game? ", backThenPress(puzzle, DialogInterface.BUTTON_NEUTRAL));
		assertFalse(puzzle.isFinishing());
		backThenPress(puzzle, DialogInterface.BUTTON_POSITIVE);
		assertTrue(puzzle.isFinishing());
		controller.pause().stop().destroy();
		assertCancelled(puzzle.myTimer);
		// isImageDivide is left set, so the rebuilt screen must draw the kept order instead of
		// cutting a new one.
		resume();
		assertArrayEquals(board, BabesView.order);
	}

	@Test
	public void bannersShowTheAdAndOpenItsLink() {
		open(3, 0);
		puzzle.findViewById(R.id.imgviewTop1).performClick();
		assertEquals(Defaultdata.defaultUrl, opened(puzzle));
		// The banner reads Ads when the screen is built, so the screen is rebuilt after setting
		// the ad.
		Ads.topImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		Ads.topadsClickUrl = "market://details?id=top.ad";
		resume();
		puzzle.findViewById(R.id.imgviewTop1).performClick();
		assertEquals(Ads.topadsClickUrl, opened(puzzle));
	}
}
