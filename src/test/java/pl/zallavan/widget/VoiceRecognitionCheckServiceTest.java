/*
 * Robolectric tests of the widget's voice button, which starts VoiceRecognitionCheckService. The
 * service then starts either a web-search recognizer or a dialog activity that offers a store
 * search. tapVoice clicks the button, runs the service at once and returns the activity intent it
 * started. With a recognizer registered, results sent back through the recognizer's pending intent
 * lead to SearchActivity and on to a product listing for the words heard. With no recognizer, the
 * fallback dialog either opens the store search or just closes.
 */
package pl.zallavan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

import pl.ixdavia.voice.VoiceRecognitionMissingDialogActivity;
import pl.zallavan.AppHost;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.search.SearchActivity;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionCheckServiceTest {

	/** Taps the widget's voice button and runs the service it starts; returns the activity intent the service sends. */
	static Intent tapVoice() {
		Application app = RuntimeEnvironment.getApplication();
		View voice = ZallavanWidgetProviderTest.widget().findViewById(R.id.widget_btn_voice);
		assertEquals(View.VISIBLE, voice.getVisibility());
		voice.performClick();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(VoiceRecognitionCheckService.class.getName(), service.getComponent().getClassName());
		// Created and started at once, so that the service has started its activity before this
		// returns.
		Robolectric.buildService(VoiceRecognitionCheckService.class, service).create().startCommand(0, 1);
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void recognizedWordsAreSearched() throws Exception {
		// The search path goes on to screens that need the test server.
		AppHost.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// A fake resolve info for ACTION_WEB_SEARCH makes the package manager report a recognizer;
		// without one the service starts the fallback.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.voice";
		recognizer.activityInfo.name = "com.example.voice.RecognizerActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_WEB_SEARCH), recognizer);

		Intent voice = tapVoice();
		assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, voice.getAction());
		// The recognizer is asked for Turkish.
		assertEquals("tr", voice.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		// The recognizer hands its results back through this pending intent.
		PendingIntent results = voice.getParcelableExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT);

		// Stands in for the recognizer: the query and the result list both hold "blender", sent
		// with result code 0.
		Intent heard = new Intent();
		heard.putExtra(SearchManager.QUERY, "blender");
		heard.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("blender")));
		results.send(app, 0, heard);
		Intent search = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEARCH, search.getAction());

		SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		// SearchActivity only forwards: it finishes and starts the listing with the words as its q
		// parameter.
		assertTrue(searchScreen.isFinishing());
		Intent listing = shadowOf(searchScreen).getNextStartedActivity();
		assertEquals(ProductListingFragmentActivity.class.getName(), listing.getComponent().getClassName());
		assertEquals("blender", listing.getData().getQueryParameter("q"));
	}

	@Test
	public void withoutRecognizerTheStoreIsOffered() {
		// No recognizer is registered here, so the service starts the fallback dialog activity.
		Intent fallback = tapVoice();
		assertEquals(VoiceRecognitionMissingDialogActivity.class.getName(), fallback.getComponent().getClassName());
		VoiceRecognitionMissingDialogActivity missing = Robolectric.buildActivity(VoiceRecognitionMissingDialogActivity.class, fallback).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(missing.getString(R.string.voiceSearchMissingTitle), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted on the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(missing).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store is searched for the app's own voice-search query string, and the dialog
		// activity finishes.
		assertEquals("market://search?q=" + missing.getString(R.string.voiceSearchMarketQuery), store.getDataString());
		assertTrue(missing.isFinishing());

		// A second instance from the same intent; the negative button finishes it without starting
		// anything.
		VoiceRecognitionMissingDialogActivity cancelled = Robolectric.buildActivity(VoiceRecognitionMissingDialogActivity.class, fallback).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cancelled.isFinishing());
		assertEquals(null, shadowOf(cancelled).getNextStartedActivity());
	}
}
