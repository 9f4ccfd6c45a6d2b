/*
 * Shows a splash screen with a custom progress bar, fills the bar from a worker thread in 50 ms
 * steps, then opens Maingamepage and finishes. The worker posts each progress value to the main
 * thread through the handler, and onDestroy sets isStopped to stop the loop and block the final
 * launch.
 */
package obdanex.NaturePuzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

public class Splash extends Activity {
	private ProgressBar progressBar;
	private int progressStatus = 0;
	// Set in onDestroy, so a splash that is left or rotated stops its worker and opens nothing.
	private volatile boolean isStopped = false;

	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		// The old drawable's bounds are reapplied to the replacement so the new drawable is drawn
		// in the same area.
		Rect bounds = progressBar.getProgressDrawable().getBounds();
		progressBar.setProgressDrawable(this.getResources().getDrawable(
				R.drawable.progress));
		progressBar.getProgressDrawable().setBounds(bounds);

		new Thread(new Runnable() {
			public void run() {
				// About 100 steps of 50 ms each, so roughly 5 s in all.
				while (progressStatus < 100 && !isStopped) {
					progressStatus = doSomeWork();

					handler.post(new Runnable() {
						public void run() {
							progressBar.setProgress(progressStatus);
						}
					});
				}

				// This runs on the main thread after the loop ends; isStopped is checked again
				// because the activity may be destroyed between the end of the loop and this post.
				handler.post(new Runnable() {
					public void run() {
						if (isStopped)
							return;
						Intent intent = new Intent(Splash.this,
								Maingamepage.class);
						startActivity(intent);
						progressBar.setVisibility(View.INVISIBLE);
						finish();

					}
				});
			}

			// Increments the progress field and returns it, so the loop ends after the 100th call
			// returns 100.
			private int doSomeWork() {
				try {
					// ---simulate doing some work---
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				// ---increase the progress---
				return ++progress;
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		isStopped = true;
		super.onDestroy();
	}

	private int progress = 0;
}
