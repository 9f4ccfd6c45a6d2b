package obdanex.NaturePuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app from its launcher, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashFillsItsBarThenOpensTheMainMenuOnce() throws Exception {
		// The first splash is left at once, as Back or a rotation leaves it; it must open nothing.
		Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy();
		// This second splash is the one expected to run to its end.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// This polls up to 300 × 50 ms = 15 s, idling the main looper so the splash's posted
		// progress and finish run.
		for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(splash.isFinishing());
		assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progressBar)).getProgress());
		assertEquals(Maingamepage.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// No second intent follows: the menu is opened only once.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
