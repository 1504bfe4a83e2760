/*
 * Checks the update notice that the main menu's start-up version check adds as a dialog fragment
 * tagged UpdateAppDialog. The tests cover its texts, the store intent from its open button, and
 * how dismissing with and without the don't-show-again box affects later starts. Each start goes
 * through AppHost.start, which logs out and relaunches. So whatever keeps the notice away must
 * outlast those calls.
 */
package pl.zallavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import pl.zallavan.utils.AppUpdateDialog;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

	/** The update notice that the start's version check brought up. */
	private static AppUpdateDialog notice(MainMenuActivity menu) throws Exception {
		// The fragment is added only after the check's result reaches the main thread, so it is
		// polled; waitFor returns it as soon as the lookup is non-null.
		return AppHost.waitFor(() -> (AppUpdateDialog) menu.getSupportFragmentManager().findFragmentByTag("UpdateAppDialog"));
	}

	/** Waits until the start's version check has run and handed its result to the main thread. */
	private static void versionChecked() throws Exception {
		// Polls until no live thread has a stack frame in DeviceInfoRunnable, meaning the check
		// has stopped running off the main thread. The next waitFor idles the main looper once, so
		// whatever the check posted is handled.
		AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
				.anyMatch(f -> f.getClassName().equals("pl.zallavan.utils.DeviceInfoRunnable"))));
		AppHost.waitFor(() -> true);
	}

	private static String text(DialogFragment dialog, int id) {
		// Throws if the dialog has no view yet or the id is not a TextView; it is called only on a
		// dialog that notice() has returned.
		return ((TextView) dialog.getView().findViewById(id)).getText().toString();
	}

	/** The server's missed update shows its notes, improvements and fixes each under its heading; open opens the store. */
	@Test
	public void missedUpdateShowsReleaseNotesAndOpensTheStore() throws Exception {
		MainMenuActivity menu = AppHost.start();
		AppUpdateDialog dialog = notice(menu);
		assertEquals("A new version (1.1) is available.", text(dialog, R.id.updateInfo));
		// The features heading is expected to be hidden, while the improvements and fixes headings
		// carry their strings. Each listed item starts with a white bullet and ends with a
		// newline.
		assertEquals(View.GONE, dialog.getView().findViewById(R.id.featuresHeader).getVisibility());
		assertEquals(menu.getString(R.string.newImprovements), text(dialog, R.id.improvementsHeader));
		assertEquals("\u25e6 Sepet ve sipariş ekranı hızlandı\n\u25e6 Mağaza şubelerine yol tarifi\n", text(dialog, R.id.improvements));
		assertEquals(menu.getString(R.string.newFixes), text(dialog, R.id.fixesHeader));
		assertEquals("\u25e6 Barkod okuyucuda flaş düzeltmesi\n", text(dialog, R.id.fixes));
		assertFalse(((CheckBox) dialog.getView().findViewById(R.id.doNotShowAgain)).isChecked());

		dialog.getView().findViewById(R.id.appUpOK).performClick();
		// The open button starts ACTION_VIEW on a market URI with the app's package id, read
		// straight from the menu's started-activity queue without resolving.
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=tr.ucuzu", store.getDataString());
		// getDialog() becomes null once the fragment is dismissed, and that is what this polls.
		AppHost.waitFor(() -> dialog.getDialog() == null);
	}

	/** Dismissed, the notice comes back on the next start; with "don't show again" it stays away. */
	@Test
	public void dismissAndDontShowAgain() throws Exception {
		AppUpdateDialog dialog = notice(AppHost.start());
		dialog.getView().findViewById(R.id.appUpCancel).performClick();
		AppHost.waitFor(() -> dialog.getDialog() == null);

		// After a plain dismiss the notice must come back on this second start. The box is then
		// ticked before dismissing again.
		AppUpdateDialog again = notice(AppHost.start());
		((CheckBox) again.getView().findViewById(R.id.doNotShowAgain)).setChecked(true);
		again.getView().findViewById(R.id.appUpCancel).performClick();

		MainMenuActivity menu = AppHost.start();
		// Absence cannot be polled for. So the test first waits for the version check to end and
		// its posts to run, and only then asserts that no fragment has the tag.
		versionChecked();
		assertNull(menu.getSupportFragmentManager().findFragmentByTag("UpdateAppDialog"));
	}
}
