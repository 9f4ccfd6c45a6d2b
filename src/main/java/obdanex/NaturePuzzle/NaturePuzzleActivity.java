/*
 * Runs the puzzle play screen in full-screen portrait with the screen kept on, showing the level,
 * a preview button, an options button and two ad image views. The button captions act as state:
 * the preview button flips the static isPlay flag as its caption cycles, and its "Main Menu"
 * caption clears BabesView.isImageDivide and finishes the activity. loadAds fills the ad views
 * from Ads bitmaps or bundled drawables and starts a Timer; every 10 s the timer spawns a thread
 * that posts doUpdateAds back to the main thread to fill the views again. A tap on an ad opens the
 * matching Ads click URL when a downloaded image is shown, or defaultUrl when it is not.
 */
package obdanex.NaturePuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class NaturePuzzleActivity extends Activity {

	Canvas canvas;
	public static Button ImagePreview, Option;

	public static boolean isPreview = false;
	/**
	 * Set true in onCreate and whenever play resumes; false only while the preview caption reads
	 * "Play".
	 */
	public static boolean isPlay = false;

	BabesView babesView;

	public static int block;
	public static int Moderate;
	/**
	 * Starts at 1 and is static, so it outlives this activity; New Game resets it to 1 and
	 * onCreate shows its current value.
	 */
	public static int Level = 1;
	public static TextView leveltext;

	public Button NewGame, Continue, MainMenu;

	ImageView imgAdsTop;
	ImageView imgAdsBottom;

	Timer myTimer;

	String defaultUrl = Defaultdata.defaultUrl;

	/**
	 * True only while the top view shows Ads.topImage; topAdsClick uses it to pick which URL to
	 * open.
	 */
	boolean isDTopTarget = false;
	boolean isDBottomTarget = false;

	private Handler handler = new Handler();

	/**
	 * Runs on the thread that MainProcessing starts at each tick. It posts doUpdateAds to the main
	 * thread, because the ad ImageViews may only be touched on the UI thread.
	 */
	private Runnable doBackGroundProcessing = new Runnable() {
		public void run() {
			backgroundThreadProcessing();
		}
	};

	/**
	 * Repeats the image choice that loadAds makes, but does not start another timer.
	 */
	private Runnable doUpdateAds = new Runnable() {
		public void run() {
			if (Ads.topImage != null) {
				imgAdsTop.setImageBitmap(Ads.topImage);
				isDTopTarget = true;
			}

			else {
				imgAdsTop.setImageResource(R.drawable.addimagetop);
				isDTopTarget = false;
			}

			if (Ads.bottomImage != null) {
				isDBottomTarget = true;
				imgAdsBottom.setImageBitmap(Ads.bottomImage);
			} else {
				imgAdsBottom.setImageResource(R.drawable.addimagebottom);
				isDBottomTarget = false;
			}

		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isPlay = true;
		babesView = new BabesView(this);

		setContentView(R.layout.play);

		ImagePreview = (Button) findViewById(R.id.Imagepreview);
		Option = (Button) findViewById(R.id.option1);

		leveltext = (TextView) findViewById(R.id.Level);
		// Integer.toString is needed because setText(int) would treat the number as a string
		// resource id.
		leveltext.setText(Integer.toString(Level));

		imgAdsTop = (ImageView) findViewById(R.id.imgviewTop1);
		imgAdsBottom = (ImageView) findViewById(R.id.imgviewBottom1);
		
		// Must follow the two findViewById calls above, since loadAds dereferences both ad views;
		// it also starts the timer that onDestroy cancels.
		loadAds();

		ImagePreview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The caption holds the toggle state: "View Image" becomes "Play" with isPlay
				// false, and a second tap restores "View Image" with isPlay true.
				if (ImagePreview.getText().equals("View Image")) {
					ImagePreview.setText("Play");
					isPlay = false;
				} else if (ImagePreview.getText().equals("Play")) {
					ImagePreview.setText("View Image");
					isPlay = true;
				} else if (ImagePreview.getText().equals("Main Menu")) {
					ImagePreview.setText("View Image");
					isPlay = true;
					BabesView.isImageDivide = false;
					NaturePuzzleActivity.this.gotoMainMenu();

				}
			}
		});

		Option.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new dialog is built on each tap, and NewGame, Continue and MainMenu are
				// reassigned to that dialog's buttons.
				final Dialog dialog = new Dialog(NaturePuzzleActivity.this);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.mydialog);
				dialog.setCancelable(true);
				// Get the button id for the dialog

				NewGame = (Button) dialog.findViewById(R.id.NewGame);
				NewGame.getBackground().setAlpha(150);
				Continue = (Button) dialog.findViewById(R.id.Continue);
				Continue.getBackground().setAlpha(150);
				Continue.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				MainMenu = (Button) dialog.findViewById(R.id.mainmenu);
				MainMenu.getBackground().setAlpha(150);
				MainMenu.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						ImagePreview.setText("View Image");
						isPlay = true;
						BabesView.isImageDivide = false;
						dialog.dismiss();
						NaturePuzzleActivity.this.gotoMainMenu();
					}
				});

				NewGame.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						ImagePreview.setText("View Image");
						isPlay = true;
						BabesView.isImageDivide = false;
						Level = 1;
						dialog.dismiss();
						NaturePuzzleActivity.this.gotogamesetting();
						
					}
				});

				// When the caption is "Next", the tap starts the next round in place and shows no
				// dialog; only the "Option" caption opens it.
				if (Option.getText().equals("Next")) {
					ImagePreview.setText("View Image");
					Option.setText("Option");
					isPlay = true;
					BabesView.isImageDivide = false;

				} else if (Option.getText().equals("Option")) {
					dialog.show();
				}

			}
		});

	}

	public void gotoMainMenu() {
		exit();
	}

	@Override
	protected void onDestroy() {
		// loadAds in onCreate assigned myTimer, so it is set here; cancelling it stops further ad
		// refresh posts to this activity.
		myTimer.cancel();
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent KEvent) {
		// A repeat count of 0 means a held Back key opens one dialog, not a stream of them.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& KEvent.getRepeatCount() == 0) {

			AlertDialog.Builder alertbox = new AlertDialog.Builder(this);

			alertbox.setMessage("Do you want to exit game? ");
			alertbox.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							NaturePuzzleActivity.this.exit();
						}
					});

			alertbox.setNeutralButton("No",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertbox.show();
			// Consuming the key stops the default Back handling from finishing the activity before
			// the user answers.
			return true;
		}
		return super.onKeyDown(keyCode, KEvent);

	}

	private void exit() {
		finish();
	}

	
	
	public void loadAds() {
		if (Ads.topImage != null) {
			isDTopTarget = true;
			imgAdsTop.setImageBitmap(Ads.topImage);
		}

		else {
			imgAdsTop.setImageResource(R.drawable.addimagetop);
			isDTopTarget = false;
		}

		if (Ads.bottomImage != null) {
			isDBottomTarget = true;
			imgAdsBottom.setImageBitmap(Ads.bottomImage);
		} else {
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
			isDBottomTarget = false;
		}

		runNewTimer();

	}

	public void topAdsClick(View view)

	{
		// With no downloaded top image, the tap opens defaultUrl instead of Ads.topadsClickUrl.
		if (isDTopTarget == false) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(defaultUrl));
			startActivity(viewIntent);

		} else

		{

			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(Ads.topadsClickUrl));
			startActivity(viewIntent);

		}

	}

	public void BottomAdsClick(View view)

	{
		// Works like topAdsClick, but for the bottom view, using isDBottomTarget and
		// Ads.bottomAdsClickUrl.
		if (isDBottomTarget == false) {
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(defaultUrl));
			startActivity(viewIntent);
		} else {

			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(Ads.bottomAdsClickUrl));
			startActivity(viewIntent);

		}
	}

	/**
	 * Runs at once and then every 10000 ms (10 s). Each call to this method makes a new Timer;
	 * onDestroy cancels it.
	 */
	public void runNewTimer() {
		myTimer = new Timer();

		myTimer.schedule(new TimerTask() {
			public void run() {
				MainProcessing();
			}
		}, 0, 10000);

	}

	private void MainProcessing() {

		// Each tick starts a fresh thread whose only work is to post doUpdateAds to the handler.
		Thread thread = new Thread(null, doBackGroundProcessing, "Background");
		thread.start();

	}

	private void backgroundThreadProcessing() {

		// The handler was created with this activity on the main thread, so doUpdateAds runs
		// there.
		handler.post(doUpdateAds);

	}
	
	public void gotogamesetting() {

		// finish() only marks the activity to close, so the Gamesetting activity is still started
		// from this context on the next line.
		this.exit();
		Intent viewIntent = new Intent(this, Gamesetting.class);
		startActivity(viewIntent);
	}
	
}
