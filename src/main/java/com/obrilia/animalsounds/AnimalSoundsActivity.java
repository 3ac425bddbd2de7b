/*
 * Shows one of nineteen animal pictures at a time and plays the matching sound, with previous,
 * next and play/pause image buttons. The buttons, the completion callback and the lifecycle
 * methods share three pieces of state: currentId selects the animal, mp holds the active player,
 * and isPlaying drives the play/pause toggle. A banner ad and an interstitial load on creation, a
 * new interstitial loads when next is pressed at the last animal, and a StartApp ad is shown after
 * each sound finishes. On first launch a one-time report carrying the device ID is sent on a
 * background thread.
 */
package com.obrilia.animalsounds;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class AnimalSoundsActivity extends Activity implements MediaPlayer.OnCompletionListener {
	private MediaPlayer mp;
	private ImageView play;
	/**
	 * Parallel to animal_Sounds: index i in both arrays names the same animal, and each has 19
	 * entries, so currentId must stay within 0..18.
	 */
	private int[] animal_ids = { R.drawable.bird, R.drawable.cat,
			R.drawable.chick, R.drawable.chimponge, R.drawable.cow,
			R.drawable.crow, R.drawable.dog, R.drawable.dolphin,
			R.drawable.duck, R.drawable.eagle, R.drawable.elephant,
			R.drawable.horse, R.drawable.lion, R.drawable.monkey,
			R.drawable.peacock, R.drawable.pig, R.drawable.sheep,
			R.drawable.tiger, R.drawable.wolf, };

	private int[] animal_Sounds = { R.raw.bird, R.raw.cat, R.raw.chick,
			R.raw.chimpanzee, R.raw.cow, R.raw.crow, R.raw.dog, R.raw.dolphin,
			R.raw.duck, R.raw.eagle, R.raw.elephant, R.raw.horses, R.raw.lion,
			R.raw.monkey, R.raw.peacock, R.raw.pig, R.raw.sheep, R.raw.tiger,
			R.raw.wolf };

	/**
	 * Index into both arrays; the next button hard-codes 18 as the last valid index, so adding an
	 * animal means changing that limit too.
	 */
	int currentId = 0;
	private StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The StartApp SDK is initialised before super.onCreate, ahead of any view or ad setup.
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animalsounds);
		startAppAd = new StartAppAd(this);
		
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		final InterstitialAd mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

		// The interstitial is shown as soon as it finishes loading; a load failure only reaches
		// the base handler, so nothing appears.
		mInterstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				super.onAdLoaded();
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {

				super.onAdFailedToLoad(errorCode);
			}
		});

		mInterstitial.loadAd(new AdRequest.Builder().build());
		final ImageView prev = findViewById(R.id.imageView3);
		final ImageView animal = findViewById(R.id.imageView2);
		final ImageView next = findViewById(R.id.imageView5);

		play = findViewById(R.id.imageView4);

		
		// Report the first launch once
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		// The "shortcut" flag is set and committed before the thread starts, so later launches
		// skip the report even if the request fails.
		boolean launchReported = prefs.getBoolean("shortcut", false);
		if (!launchReported) {
			SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
			editor.putBoolean("shortcut", true);
			editor.commit();
			// The device ID lookup and the request run off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					String imei = tm.getDeviceId();
					try {
						ConnectionUtil.getData("http://stats.example/saveappcount.php?name=qbeanimalsounds&imei=" + imei);
					} catch (CustomException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		prev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Any playing sound is stopped before the picture changes, so a sound never
				// continues under a different animal.
				isPlaying = false;
				if (mp != null) {
					mp.release();
					mp = null;
				}
				play.setImageResource(R.drawable.playbutton_normal);
				if (currentId < 0)
					currentId = 0;
				// At index 0 the press only resets playback and leaves the picture unchanged.
				if (currentId > 0) {
					currentId--;
					animal.setImageResource(animal_ids[currentId]);
				}
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				isPlaying = false;
				if (mp != null) {
					mp.release();
					mp = null;
				}
				play.setImageResource(R.drawable.playbutton_normal);
				// At the last animal the index stays at 18 and a fresh interstitial is loaded
				// instead; for example, 17 advances to 18 (wolf), and the next press loads an ad.
				if (currentId >= 18) {
					currentId = 18;
					final InterstitialAd mInterstitial = new InterstitialAd(
							AnimalSoundsActivity.this);
					mInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

					mInterstitial.setAdListener(new AdListener() {
						public void onAdLoaded() {
							super.onAdLoaded();
							if (mInterstitial.isLoaded()) {
								mInterstitial.show();
							}
						}

						public void onAdFailedToLoad(int errorCode) {

							super.onAdFailedToLoad(errorCode);
						}
					});

					mInterstitial.loadAd(new AdRequest.Builder().build());
				}
				if (currentId < 18) {
					currentId++;
					animal.setImageResource(animal_ids[currentId]);
				}
			}
		});

		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pressing while playing releases the player; otherwise a new player is created
				// for the current animal's sound.
				if (isPlaying) {
					if (mp != null) {
						mp.release();
						mp = null;
					}
					isPlaying = false;
					play.setImageResource(R.drawable.playbutton_normal);
				} else {
					isPlaying = true;
					mp = MediaPlayer.create(AnimalSoundsActivity.this,
							animal_Sounds[currentId]);
					// Completion is routed to onCompletion, which resets the button and shows an
					// ad.
					mp.setOnCompletionListener(AnimalSoundsActivity.this);
					mp.start();
					play.setImageResource(R.drawable.pausebutton_normal);

				}
			}
		});

	}

	/**
	 * Set by the play button and cleared by prev, next and onCompletion.
	 */
	boolean isPlaying = false;

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Releases the finished player, resets the toggle, shows a StartApp ad and preloads the
		// next one.
		mp.release();
		isPlaying = false;
		startAppAd.showAd(); // show the ad
		startAppAd.loadAd();
		play.setImageResource(R.drawable.playbutton_normal);
	}

	@Override
	public void onResume() {
		// The player is released when the activity resumes, pauses or handles back, so no sound
		// keeps playing once the activity leaves the foreground.
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onResume();
		startAppAd.onResume();
	}

	public void onPause() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	public void onBackPressed() {
		if (mp != null) {
			mp.release();
			mp = null;
		}
		super.onBackPressed();
	}
}
