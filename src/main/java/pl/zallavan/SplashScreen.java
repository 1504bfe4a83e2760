/*
 * Runs the launch screen. onCreate updates the rate-me preferences, may show a test-environment
 * toast and fades in the image. Each onStart starts a SplashTimer thread that opens the
 * pl.zallavan.MAIN activity unless onPause has set paused by the time of its check halfway
 * through. The paused flag, written under pausedLock, is what the UI thread and the timer share.
 */
package pl.zallavan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.Settings;

import pl.zallavan.config.ServerSettings;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.country.PolandConfig;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Splash screen shown for about one second before starting the pl.zallavan.MAIN activity. Every
 * onCreate also counts a run in the rateme preferences.
 */
public class SplashScreen extends Activity {

	Handler mHandler;
	volatile Boolean paused = false;
	private final Object pausedLock = new Object();
	View splashMain;
	ImageView splashImage;
	private SharedPreferences preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.preferences = getSharedPreferences("pl.zallavan.rateme", MODE_PRIVATE);

	    // numRun starts at 0, so the first launch stores 1.
	    int numRun = preferences.getInt("numRun", 0 /*default value*/);
	  
	    // Google AdWords conversion tracking
	    com.google.ads.conversiontracking.a_2.a(getApplicationContext(), MainMenuActivity.getConfig(this).getSiteId(), MainMenuActivity.getConfig(this).getSiteToken(), "testing_screen_name");

	    preferences.edit().putInt("numRun", numRun + 1).commit();
	    // Each flag gets its own commit; every launch sets newInstance to true and resets
	    // shouldDisplayDialog to false.
	    preferences.edit().putBoolean("newInstance", true).commit();
	    preferences.edit().putBoolean("shouldDisplayDialog", false).commit();
	   
		// The toast appears only for the "pl" build with an index from 1 to 12. Index 12 gets the
		// integration wording and the others the numbered test wording, both followed by the API
		// URL.
		if (getString(R.string.countryLetters).equals("pl")) {
			if (ServerSettings.environmentIndex > 0 && ServerSettings.environmentIndex<=12){
				String environmentType = "Jesteś na środowisku";
				environmentType += 12==ServerSettings.environmentIndex?" integracyjnym":" testowym o numerze:  " + ServerSettings.environmentIndex;
				environmentType += "\n jego adres api to:\n " + CountryConfig.createForCountry(this).getApiUrl();
			    Toast toast = Toast.makeText(this, environmentType, Toast.LENGTH_SHORT);
			    toast.setGravity(Gravity.TOP|Gravity.LEFT, 0, 0);
			    toast.show();			    
			}
		}
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.splash);

	
		splashImage = (ImageView) findViewById(R.id.splashImage);

		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		splashImage.startAnimation(fadeInAnimation);
		splashMain = findViewById(R.id.splash_main);

		mHandler = new Handler();
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Debug mode follows the debuggable flag of the installed package.
		ProductUtils.enableDebugMode ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Makes sure the shared country config exists even before the main menu is created.
		if (MainMenuActivity.config == null) {
			MainMenuActivity.config = CountryConfig.createForCountry(this);
		}
		
		if (CountryConfig.createForCountry(this) instanceof PolandConfig) {
		    Settings.publishInstallAsync(this, getString(R.string.facebookAppId));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		synchronized (pausedLock) {
			paused = false;
		}
		if (mHandler != null) {
			// A new timer starts on every onStart, so coming back to the screen restarts the
			// countdown.
			SplashTimer splashTimer = new SplashTimer(); 
			splashTimer.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		synchronized (pausedLock) {
			paused = true;
		}
	}

	/**
	 * Times the splash on a background thread and posts view changes through mHandler.
	 */
	private class SplashTimer extends Thread {

		@Override
		public void run() {
			try {
				// Views may only be touched on the UI thread
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						splashImage.setVisibility(View.VISIBLE);
						splashMain.setBackgroundColor(android.graphics.Color.parseColor(getString(R.color.splash_screen_background)));
					}
				});
				// Unpaused, the splash lasts about 500 + 500 = 1000 ms before the main activity
				// starts; paused is checked only once, after the first 500 ms.
				sleep(500);
				boolean isPaused = paused;
				if (!isPaused) {
					sleep(500);
					startActivity(new Intent("pl.zallavan.MAIN"));
					overridePendingTransition(R.anim.alpha_in_full, R.anim.alpha_out_full);
					finish();
				}
				// After a launch the splash has already finished above; otherwise it finishes only
				// if paused at this point.
				synchronized (pausedLock) {
					if (paused) {
						finish();
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}
}
