/*
 * Robolectric tests drive AnimalSoundsActivity by clicking its image views. They then check the
 * drawables shown, the toasts, the MediaPlayer shadow's state and the stats report sent over HTTP.
 * launch installs the media shadows before it builds the activity, so the activity's player is
 * caught in the player field. The ad SDKs are stubs whose ads show as toasts or fixed text.
 */
package com.obrilia.animalsounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.*;
import example.stats.StatsServer;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AnimalSoundsActivityTest {
	private AnimalSoundsActivity activity;
	/**
	 * Shadow of the most recently created MediaPlayer, set by the create listener in launch; later
	 * launches and new players overwrite it.
	 */
	private ShadowMediaPlayer player;

	private ActivityController<AnimalSoundsActivity> launch() {
		// Every data source reports a 500 ms length with no preparation delay, so playback
		// finishes within the one-second idle in playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = shadow);
		ActivityController<AnimalSoundsActivity> controller = Robolectric.buildActivity(AnimalSoundsActivity.class).setup();
		activity = controller.get();
		return controller;
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, so tests can compare it
	 * with R.drawable values.
	 */
	private int shown(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private int click(int id) {
		activity.findViewById(id).performClick();
		return shown(R.id.imageView2);
	}

	@Test
	public void browsing() {
		launch();
		assertEquals("Ad banner", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
		assertEquals(R.drawable.bird, click(R.id.imageView3));
		assertEquals(R.drawable.cat, click(R.id.imageView5));
		assertEquals(R.drawable.bird, click(R.id.imageView3));
		// The three clicks above plus 18 here make 21; one toast has appeared by now, and the 22nd
		// click below brings the second.
		for (int i = 0; i < 18; i++)
			click(R.id.imageView5);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(R.drawable.wolf, click(R.id.imageView5));
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void playing() {
		launch();
		click(R.id.imageView5);
		click(R.id.imageView4);
		assertEquals(DataSource.toDataSource("android.resource://com.obrilia.animalsounds/" + R.raw.cat), player.getDataSource());
		assertEquals(State.STARTED, player.getState());
		assertEquals(R.drawable.pausebutton_normal, shown(R.id.imageView4));
		click(R.id.imageView4);
		// A second click on the play button stops playback and leaves the player released.
		assertEquals(State.END, player.getState());
		assertEquals(R.drawable.playbutton_normal, shown(R.id.imageView4));
		click(R.id.imageView4);
		// Idling one second passes the 500 ms length, so the track completes on its own; player
		// refers to the newest MediaPlayer the listener saw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(State.END, player.getState());
		assertEquals(R.drawable.playbutton_normal, shown(R.id.imageView4));
		assertEquals("StartApp ad", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leaving() {
		ActivityController<AnimalSoundsActivity> controller = launch();
		click(R.id.imageView4);
		controller.pause();
		assertEquals(State.END, player.getState());
		// A fresh activity, whose player the listener captures, checks the same rule for the back
		// button.
		launch();
		click(R.id.imageView4);
		activity.onBackPressed();
		assertEquals(State.END, player.getState());
	}

	@Test
	public void firstLaunchReportsOnce() throws Exception {
		int port = StatsServer.start(0).getAddress().getPort();
		// Plain HTTP goes to the local server as a proxy, whatever host the URL names; port 0
		// above picked a free port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("4242");
		launch();
		// The second launch must not send another report.
		launch();
		// Waits up to 5 s (50 × 100 ms) for the first report, then 500 ms more so that a duplicate
		// would have time to arrive.
		for (int i = 0; i < 50 && StatsServer.reports.isEmpty(); i++)
			Thread.sleep(100);
		Thread.sleep(500);
		// Without http.proxyHost the default proxy selector connects directly, so later tests no
		// longer go to this server.
		System.clearProperty("http.proxyHost");
		assertEquals(List.of("qbeanimalsounds 4242"), StatsServer.reports);
	}

	@Test(expected = CustomException.class)
	public void reportToNobodyFails() throws Exception {
		// Nothing is expected to listen on port 1, so the refused connection comes back wrapped in
		// CustomException.
		ConnectionUtil.getData("http://127.0.0.1:1/");
	}
}
