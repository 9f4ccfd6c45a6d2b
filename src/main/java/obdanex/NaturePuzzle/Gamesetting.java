/*
 * Shows the puzzle setup screen, where two spinners pick a mode and a grid size. A tap on the Go
 * button, or anywhere else on the screen, checks the choices, writes them into
 * NaturePuzzleActivity's static Moderate and block fields, and replaces this screen with the
 * puzzle. Two banners show the bitmaps held in Ads's static fields, or bundled images when those
 * are null. loadAds fills the banners once and starts a timer that refreshes them every 30 seconds
 * by posting to the UI thread, and the two target flags tell the click handlers which URL to open.
 */
package obdanex.NaturePuzzle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class Gamesetting extends Activity {
	Timer myTimer;
	String defaultUrl = Defaultdata.defaultUrl;
	/**
	 * True while the matching banner shows a downloaded Ads bitmap rather than the bundled
	 * fallback; the click handlers read these to choose between the Ads click URL and defaultUrl.
	 */
	boolean isDTopTarget = false, isDBottomTarget = false;
	/**
	 * Created with the activity on the main thread, so runnables posted to it run there, where
	 * views may be changed.
	 */
	private Handler handler  = new Handler();
	ImageView imgAdsTop,imgAdsBottom;
	NaturePuzzleActivity photopuzzle;
	Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			setContentView(R.layout.gamesetting);
			// Must run before loadAds and before the listener is set, since both use the views
			// that setupLayout looks up.
			setupLayout();
			loadAds();
			btngo.setOnClickListener(new OnClickListener() 
			{							
				@Override
				public void onClick(View v) 
				{
					if (checkvalidEntry()) 
					{
						gotoplay();
					}
				}
			});
	}
	private Spinner gamebox, gamelevel;
	private Button btngo;

	private void setupLayout() {

		gamebox = (Spinner) findViewById(R.id.gamebox);
		gamelevel = (Spinner) findViewById(R.id.gamelevel);
		btngo = (Button) findViewById(R.id.button1);
		gamebox.getBackground().setAlpha(200);
		gamelevel.getBackground().setAlpha(200);
		btngo.getBackground().setAlpha(200);
		imgAdsTop=(ImageView)findViewById(R.id.ImgAdsTop);
	    imgAdsBottom=(ImageView)findViewById(R.id.ImgAdsBottom);
	}


	/**
	 * Any touch-down that no child view consumes runs the same check as the Go button; returning
	 * true consumes every touch event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventaction = event.getAction();

		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:

			if (checkvalidEntry()) {
				gotoplay();
			}

			break;

		}

		return true;

	}

	/**
	 * finish() runs first, so this setup screen does not stay in the back stack behind the puzzle.
	 */
	public void gotoplay() 
	{
		finish();
		Intent ip = new Intent(this, NaturePuzzleActivity.class);
		startActivity(ip);
	}

	/**
	 * The spinner texts are compared with fixed labels, and the box check runs after the mode
	 * check and overwrites isvalid. For example, Expert with 4x4 sets Moderate to 1 and block to 4
	 * and returns true, while Beginner with "Select Box" sets Moderate to 0 but shows the box
	 * toast and returns false.
	 */
	public boolean checkvalidEntry() 
	{
		boolean isvalid = false;
		// String.valueOf turns a null selection into the text "null", which matches none of the
		// labels below.
		String gameboxtext = String.valueOf(gamebox.getSelectedItem());
		String gameleveltext = String.valueOf(gamelevel.getSelectedItem());
		String str = "";

		if (gameleveltext.equals("Select Mode")) 
		{
			str = "Please select Mode";
			toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			isvalid = false;
		}

		else {
			if (gameleveltext.equals("Beginner")) {
				NaturePuzzleActivity.Moderate = 0;
				isvalid = true;
			} else if (gameleveltext.equals("Expert")) 
					{
						NaturePuzzleActivity.Moderate = 1;
						isvalid = true;	
					}
			if (gameboxtext.equals("Select Box")) 
			{
				str = "Please select Box";
				toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				isvalid = false;
			}
			else{
				if (gameboxtext.equals("3x3")) {
					NaturePuzzleActivity.block = 3;
					isvalid = true;
				} 
				else if (gameboxtext.equals("4x4")) {
					NaturePuzzleActivity.block = 4;
					isvalid = true;
				}
				}
		
			}
		return isvalid;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// A repeat count of 0 means a held Back key closes the screen only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);		
	}
	private void exit() 
	{
		finish();
	}
	@Override
	protected void onDestroy() {
		// The Timer thread keeps running after the activity is gone, so it must be cancelled here
		// or it would keep posting updates to dead views.
		myTimer.cancel();
		super.onDestroy();
	}
	/**
	 * Runs on a new thread for each timer tick and does nothing but hand doUpdateAds to the
	 * main-thread handler.
	 */
	private Runnable doBackGroundProcessing = new Runnable() 
	{ 
		public void run() { 
			backgroundThreadProcessing(); 
		} }; 


	/**
	 * Sets both banners at once so they are not blank, then starts the refresh timer, whose first
	 * run at delay 0 repeats the same update.
	 */
	public void loadAds()
	{
		if(Ads.topImage!=null)
		{
			isDTopTarget=true;
			imgAdsTop.setImageBitmap(Ads.topImage);
		}
		else
		{
			imgAdsTop.setImageResource(R.drawable.addimagetop);
			isDTopTarget=false;
		}
		if(Ads.bottomImage!=null)
		{
			isDBottomTarget=true;
			imgAdsBottom.setImageBitmap(Ads.bottomImage);
		}
		else
		{
			imgAdsBottom.setImageResource(R.drawable.addimagebottom);
			isDBottomTarget=false;
		}	
		runNewTimer();
	}
	/**
	 * Opens defaultUrl while the fallback image is shown, otherwise Ads.topadsClickUrl;
	 * BottomAdsClick below does the same with the bottom banner.
	 */
	public void topAdsClick(View view)
	{
		if(!isDTopTarget)
		{	
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(defaultUrl));
			startActivity(viewIntent);
		}
		else
		{	
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Ads.topadsClickUrl));
			startActivity(viewIntent);
		}
	}
	public void BottomAdsClick(View view)
	{
		if(!isDBottomTarget)
		{	
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(defaultUrl));
			startActivity(viewIntent);
		}
		else
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Ads.bottomAdsClickUrl));
			startActivity(viewIntent);
		}
	}
	// Refreshes the ad banners every 30 seconds
	public void runNewTimer()
	{
		// A Timer runs its tasks on its own background thread; a delay of 0 and a period of 30000
		// ms give a refresh at once and then every 30 seconds.
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() { 
			@Override
			public void run() {
				MainProcessing();
			}
		}, 0,30000);
	}
	private void MainProcessing()
	{
		Thread thread = new Thread(null, doBackGroundProcessing, "Background");
		thread.start();
	}
	/**
	 * Repeats loadAds's banner logic without restarting the timer, and runs on the main thread
	 * because it is only ever posted through handler.
	 */
	private Runnable doUpdateAds=new Runnable() 
	{ 
		public void run() 
		{ 
			if(Ads.topImage!=null)
			{	
				imgAdsTop.setImageBitmap(Ads.topImage);
				isDTopTarget=true;
			}
			else
				{
				imgAdsTop.setImageResource(R.drawable.addimagetop);
				isDTopTarget=false;
				}
			if(Ads.bottomImage!=null)
			{	
				isDBottomTarget=true;
				imgAdsBottom.setImageBitmap(Ads.bottomImage);
			}
			else
				{
				imgAdsBottom.setImageResource(R.drawable.addimagebottom);
				isDBottomTarget=false;
				}	
		} 
	};
	private void backgroundThreadProcessing()
	{
		handler.post(doUpdateAds); 
	}	
}
