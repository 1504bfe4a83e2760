/*
 * Tests the about screen that opens from the sidebar: its two clickable links and the
 * marketing-code form. openAbout toggles the sidebar, taps the about row and builds the screen
 * from the intent that tap started. sendCode fills in the code field and presses send. The code
 * test logs in first and waits for the form to appear. Each run's code is made unique with
 * System.nanoTime, so a code sent before to the same server does not make the first send come back
 * as already received.
 */
package pl.zallavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.zallavan.menu.ZallavanSlidingMenu;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	static ZallavanAboutActivity openAbout(MainMenuActivity menu) throws Exception {
		ZallavanSlidingMenu sidebar = HubScreens.sidebar(menu);
		sidebar.toggle();
		HubScreens.tapRow(sidebar, R.string.about);
		return AppHost.next(menu, ZallavanAboutActivity.class);
	}

	static void sendCode(ZallavanAboutActivity about, String code) {
		((TextView) about.findViewById(R.id.contestCode)).setText(code);
		about.findViewById(R.id.contestSend).performClick();
	}

	/** From the sidebar; the link opens in a browser and the share link shares the app's text and link. */
	@Test
	public void linkOpensAndShareSharesTheApp() throws Exception {
		ZallavanAboutActivity about = openAbout(AppHost.start());
		TextView text = (TextView) about.findViewById(R.id.aboutText);
		ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		// The spans are taken in text order: the first opens aboutLink in a browser, and the
		// second starts a share chooser.
		assertEquals(2, spans.length);

		spans[0].onClick(text);
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(about.getString(R.string.aboutLink), view.getDataString());

		spans[1].onClick(text);
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is shareAppText, a space, then the link.
		assertEquals(about.getString(R.string.shareAppText) + " " + about.getString(R.string.aboutLink),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** The server's current event shows its code field; an empty code is refused; a code is sent once, then reported as already received. */
	@Test
	public void marketingCodeSentThenAlreadyReceived() throws Exception {
		MainMenuActivity menu = AppHost.start();
		HubScreens.login(menu);
		ZallavanAboutActivity about = openAbout(menu);
		View contest = about.findViewById(R.id.contestLayout);
		AppHost.waitFor(() -> contest.getVisibility() == View.VISIBLE);
		assertEquals("Kış kampanyası: kodunu gir, puan kazan", ((TextView) about.findViewById(R.id.contestDescription)).getText().toString());

		// A code of a single space is refused with a serverIllegalResponseTitle dialog. The dialog
		// is dismissed so that the later checks are not made against it.
		sendCode(about, " ");
		String refused = about.getString(R.string.serverIllegalResponseTitle);
		AlertDialog dialog = AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& refused.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()) ? ShadowAlertDialog.getLatestAlertDialog() : null);
		dialog.dismiss();

		String code = "HUB" + System.nanoTime();
		sendCode(about, code);
		AppHost.waitFor(() -> about.getString(R.string.contestApplicationSent).equals(ShadowToast.getTextOfLatestToast()));
		// After a successful send, the code field is cleared.
		assertEquals("", ((TextView) about.findViewById(R.id.contestCode)).getText().toString());

		// Sending the same code a second time gives the contestApplicationAlreadyReceived toast.
		sendCode(about, code);
		AppHost.waitFor(() -> about.getString(R.string.contestApplicationAlreadyReceived).equals(ShadowToast.getTextOfLatestToast()));
	}
}
