/*
 * Runs the main menu: Play, More, About and Help lead to other screens, and Back asks before
 * closing. Play goes straight to the setup screen while NaturePuzzleActivity.Level is 1 or less,
 * and otherwise offers a dialog to resume, start over or stay on the menu. On creation it stores
 * the WebView user agent and the device ID in static fields of Ads, then starts the Ads timer only
 * when a network is connected, and shows the two banners. Its own timer then re-reads Ads's static
 * bitmaps every 10 seconds on the UI thread, and the isDTopTarget and isDBottomTarget flags choose
 * the URL each banner opens.
 */
package obdanex.NaturePuzzle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class Maingamepage extends Activity implements  OnClickListener
	{
		private String UserAgent;
		WebView mwebView;
		ImageView imgAdsTop,imgAdsBottom;
		Timer myTimer;
		String defaultUrl = Defaultdata.defaultUrl;
		boolean isDTopTarget = false, isDBottomTarget = false;
		private Handler handler  = new Handler();	
		/**
		 * Its timer is started in onCreate when online and stopped both in exit and in onDestroy.
		 */
		Ads objAds=new Ads();
		
		public void onCreate(Bundle icicle) {
				super.onCreate(icicle);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				setContentView(R.layout.main);
				
				View moreButton, Play, aboutButton, helpButton;
				Play = findViewById(R.id.Play);
				Play.setOnClickListener(this);
				Play.getBackground().setAlpha(150);
				moreButton = findViewById(R.id.More);
				moreButton.setOnClickListener(this);
				moreButton.getBackground().setAlpha(150);
				aboutButton = findViewById(R.id.About);
				aboutButton.setOnClickListener(this);
				aboutButton.getBackground().setAlpha(150);
				helpButton = findViewById(R.id.Help);
				helpButton.setOnClickListener(this);
				helpButton.getBackground().setAlpha(150);
				
				TelephonyManager telephonyManager =((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE ));			
				imgAdsTop=(ImageView)findViewById(R.id.imgAdsTop);
				imgAdsBottom=(ImageView)findViewById(R.id.imgAdsBottom);
				// The WebView is read only for its default user agent string, which is copied into
				// Ads together with the device ID before the Ads timer is started.
				mwebView = (WebView) findViewById(R.id.webView1);
				UserAgent=mwebView.getSettings().getUserAgentString();
				Ads.AppUserAgent=UserAgent;
				Ads.IMEI=telephonyManager.getDeviceId();
				
				// When offline, the Ads timer is never started, but loadFirstRunAds still runs, so
				// each banner shows whatever Ads holds or its bundled fallback.
				if(checkInternetConnection())
				objAds.startTimer();
				loadFirstRunAds();
			}
			public void onClick(View v) 
			{
				switch (v.getId()) 
				{
					case R.id.Play:
						// A saved Level above 1, such as 3, brings up the resume dialog, while
						// Level 1 opens the setup screen directly.
						if(NaturePuzzleActivity.Level>1)
						{
						checkResumeMenu();
						}else
						{
						Intent ip = new Intent(this, Gamesetting.class);
						startActivity(ip);
						}
						break;
						
					case R.id.More:
						Intent viewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(defaultUrl));
						startActivity(viewIntent);
						break;
						
					case R.id.About:
						Intent j = new Intent(this, about.class);
						startActivity(j);
						break;
					
					case R.id.Help:
						Intent i = new Intent(this, help.class);
						startActivity(i);
						break;
				}
		}
	/**
	 * Builds a cancelable dialog from the first layout. Main menu only dismisses it, and Resume
	 * opens the puzzle with Level unchanged.
	 */
	public void checkResumeMenu()
		{
			 final Dialog dialog = new Dialog(this);
				// A transparent window background, so only the dialog layout itself is visible.
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.first);
				dialog.setCancelable(true);
				Button NewGame=(Button)dialog.findViewById(R.id.NewGame);
				NewGame.getBackground().setAlpha(200);
				Button Resume=(Button)dialog.findViewById(R.id.Resume);
				Resume.getBackground().setAlpha(200);
				Button mainMenu=(Button)dialog.findViewById(R.id.mainmenu);
				mainMenu.getBackground().setAlpha(200);
				mainMenu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View vv) {
							dialog.dismiss();
					}
				});
				Resume.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View vv) {
						dialog.dismiss();
						Intent Int1=new Intent(Maingamepage.this,NaturePuzzleActivity.class);
						startActivity(Int1);
					}
				});
				NewGame.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Level is reset before the setup screen opens, so the next Play press
						// from this menu skips the dialog.
						NaturePuzzleActivity.Level=1;
						dialog.dismiss();
						Intent Int1=new Intent(Maingamepage.this,Gamesetting.class);
						startActivity(Int1);						
					}
				});
				dialog.show();
			
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) 
		{
			// Yes stops the Ads timer and finishes, Rate App opens Defaultdata.RateUrl, and No
			// only lets the dialog close; returning true keeps Back from finishing the activity
			// directly.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			{
				AlertDialog.Builder alertbox= new AlertDialog.Builder(Maingamepage.this);
				alertbox.setMessage("Do you want to Exit? ");
				alertbox.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) {
						exit();
						
					}
				});
				alertbox.setNeutralButton("Rate App",new DialogInterface.OnClickListener() 
				{
					
					public void onClick(DialogInterface arg0, int arg1) {
						
				    	Intent l= new Intent(Intent.ACTION_VIEW, 
				  				  Uri.parse(Defaultdata.RateUrl));
				  		  System.out.println(Defaultdata.RateUrl);
				  		startActivity(l);
						
					}
				});
				alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface arg0, int arg1) {
						return;
					}
				});
				
				alertbox.show();
				return true;
			}
			return super.onKeyDown(keyCode, event);		
		}
		/**
		 * Stops the Ads timer before finishing; onDestroy stops it again and also cancels this
		 * screen's own timer.
		 */
		private void exit()
		{
			objAds.stopTimer();
			finish();
		}
		@Override
		protected void onDestroy() {
			// myTimer is never null here, because onCreate always reaches runNewTimer through
			// loadFirstRunAds.
			myTimer.cancel();
			objAds.stopTimer();
			super.onDestroy();
		}
			/**
			 * Shows whatever Ads holds at start-up, then starts the refresh timer, whose first
			 * tick at delay 0 repeats this update.
			 */
			public void loadFirstRunAds()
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
			   * Returns true only when there is an active network that reports itself both
			   * available and connected; with no active network, the first check fails and it
			   * returns false.
			   */
			  private boolean checkInternetConnection() 
			  {
				  ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				  if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
				  return true;
				  else
				  return false;				  
			  }
			/**
			 * Opens defaultUrl while the fallback image is shown, otherwise Ads.topadsClickUrl;
			 * BottomAdsClick does the same for the lower banner with Ads.bottomAdsClickUrl.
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
			// Refreshes the ad banners every 10 seconds
			public void runNewTimer()
			{
				// Delay 0 and period 10000 ms give a banner refresh at once and then every 10
				// seconds, three times as often as the setup screen.
				myTimer = new Timer();
				myTimer.schedule(new TimerTask() { 
					@Override
					public void run() {
						MainProcessing();
					}
				}, 0,10000);
			}
			
			/**
			 * Each tick passes from the Timer thread to a new short-lived thread, which only posts
			 * doUpdateAds to the main-thread handler.
			 */
			private void MainProcessing()
			{
				Thread thread = new Thread(null, doBackGroundProcessing, "Background");
				thread.start();
			}
			private void backgroundThreadProcessing()
			{
				handler.post(doUpdateAds); 
						
			}	
			
			private Runnable doBackGroundProcessing = new Runnable() 
			{ 
				public void run() { 
					backgroundThreadProcessing(); 
				} }; 
				
				/**
				 * Runs on the main thread through handler, since only that thread may change the
				 * ImageViews, and keeps each target flag in step with the image shown.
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
	}
