/*
 * Runs the swap puzzle: the first draw cuts the level's picture into a block-by-block grid and
 * shuffles it, and later draws paint the pieces in their shuffled places. Taps pick a place and
 * then swap it with a second one, and a swap that completes the picture advances the level. The
 * board's state is static, so it outlasts the activity and is shared with NaturePuzzleActivity's
 * static block, Level, Moderate and isPlay. The view also writes the activity's static text views
 * on a win.
 */
package obdanex.NaturePuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The puzzle board. It cuts the level's picture into block x block pieces, shuffles them, and
 * swaps two pieces at a time, as the player taps them, until the picture is whole again.
 */
public class BabesView extends View {
	/**
	 * Clearing this makes the next draw cut and shuffle a fresh board.
	 */
	public static boolean isImageDivide = false;

	// Kept with isImageDivide, so Resume from the main menu goes on with the same board.
	// order[place] is the piece that now lies at that place.
	static Bitmap[] pieces;
	static int[] order;
	/**
	 * Holds a place, not a piece, or -1 when nothing is picked.
	 */
	static int selected = -1;

	/**
	 * Level chooses the picture, wrapping round, so Level 17 uses index 0 again.
	 */
	private static final int[] pictures = { R.drawable.one, R.drawable.two,
			R.drawable.three, R.drawable.four, R.drawable.five, R.drawable.six,
			R.drawable.seven, R.drawable.eight, R.drawable.nine, R.drawable.ten,
			R.drawable.eleven, R.drawable.twelve, R.drawable.thirdteen,
			R.drawable.fourteen, R.drawable.fifteen, R.drawable.sixteen };

	private Paint paint = new Paint();

	public BabesView(Context context) {
		super(context);
	}

	public BabesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Pieces are cut by integer division, so the picture is scaled to an exact multiple: width
	 * 1000 with block 3 gives w 333 and a 999-pixel picture. Piece i comes from column i % block
	 * and row i / block. The Fisher–Yates shuffle repeats until at least one piece is out of
	 * place.
	 */
	private void divideImage() {
		int block = NaturePuzzleActivity.block;
		int w = getWidth() / block, h = getHeight() / block;
		Bitmap picture = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), pictures[(NaturePuzzleActivity.Level - 1) % pictures.length]),
				w * block, h * block, true);
		pieces = new Bitmap[block * block];
		order = new int[block * block];
		for (int i = 0; i < pieces.length; i++) {
			pieces[i] = Bitmap.createBitmap(picture, i % block * w, i / block * h, w, h);
			order[i] = i;
		}
		Random random = new Random();
		while (isSolved()) {
			for (int i = order.length - 1; i > 0; i--) {
				int j = random.nextInt(i + 1), piece = order[i];
				order[i] = order[j];
				order[j] = piece;
			}
		}
		selected = -1;
		isImageDivide = true;
	}

	/**
	 * Reads the static order, so a board must have been cut first.
	 */
	static boolean isSolved() {
		for (int place = 0; place < order.length; place++)
			if (order[place] != place)
				return false;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int block = NaturePuzzleActivity.block;
		// Also recuts when the block count changed, as with a 9-entry order on a 4-by-4 game.
		if (!isImageDivide || order.length != block * block)
			divideImage();
		int w = getWidth() / block, h = getHeight() / block;
		for (int place = 0; place < order.length; place++)
			canvas.drawBitmap(pieces[NaturePuzzleActivity.isPlay ? order[place] : place],
					place % block * w, place / block * h, null);
		// When not playing, each place shows its own piece, which is the whole picture without
		// grid lines.
		if (NaturePuzzleActivity.isPlay) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(1);
			for (int i = 1; i < block; i++) {
				canvas.drawLine(i * w, 0, i * w, h * block, paint);
				canvas.drawLine(0, i * h, w * block, i * h, paint);
			}
			if (selected >= 0) {
				paint.setColor(Color.RED);
				paint.setStrokeWidth(4);
				int x = selected % block * w, y = selected / block * h;
				// The 2-pixel inset keeps the 4-pixel frame inside its cell.
				canvas.drawRect(x + 2, y + 2, x + w - 2, y + h - 2, paint);
			}
		}
		// The activity's buttons only change static flags, so the board keeps itself redrawn.
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is still consumed when ignored; a solved board takes no taps until a new one
		// is cut.
		if (event.getAction() != MotionEvent.ACTION_DOWN || !NaturePuzzleActivity.isPlay
				|| !isImageDivide || isSolved())
			return true;
		int block = NaturePuzzleActivity.block;
		// Clamping catches taps on the leftover strip: height 1000 and block 3 give h 333, so y
		// 999 maps to row 3, clamped to 2.
		int row = Math.min((int) event.getY() / (getHeight() / block), block - 1);
		int column = Math.min((int) event.getX() / (getWidth() / block), block - 1);
		int place = row * block + column;
		// Tapping the picked place again unpicks it. With nothing picked, or in mode 1 with a
		// place that is not one step away, the tap picks a new place. With block 3, picked 8 and
		// tap 0, the distance is 2 + 0 = 2, so 0 is picked. Tapping 5 next to 8 swaps them.
		if (place == selected)
			selected = -1;
		else if (selected < 0 || NaturePuzzleActivity.Moderate == 1
				&& Math.abs(row - selected / block) + Math.abs(column - selected % block) != 1)
			selected = place;
		else {
			int piece = order[selected];
			order[selected] = order[place];
			order[place] = piece;
			selected = -1;
			// This is the only place the level advances.
			if (isSolved()) {
				NaturePuzzleActivity.Level++;
				NaturePuzzleActivity.leveltext.setText(Integer.toString(NaturePuzzleActivity.Level));
				NaturePuzzleActivity.ImagePreview.setText("Main Menu");
				NaturePuzzleActivity.Option.setText("Next");
			}
		}
		invalidate();
		return true;
	}
}
