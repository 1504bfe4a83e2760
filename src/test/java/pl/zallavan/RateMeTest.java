package pl.zallavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.zallavan.product.ProductScreen;
import pl.zallavan.product.ProductView;
import pl.zallavan.products.ProductListFragment;

@RunWith(RobolectricTestRunner.class)
public class RateMeTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pl.zallavan.rateme", Context.MODE_PRIVATE);
	}

	/** Starts the app from its launcher after the given number of earlier runs. */
	private static ActivityController<MainMenuActivity> run(int earlierRuns) throws Exception {
		prefs().edit().putInt("numRun", earlierRuns).commit();
		AppHost.startServer();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
				RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("tr.ucuzu")).setup().get();
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class,
				AppHost.waitFor(() -> shadowOf(splash).getNextStartedActivity())).setup();
		shadowOf(menu.get()).clearNextStartedActivities();
		return menu;
	}

	/** Opens a product as a list row does, goes back from it to the main menu; gives the rate-me dialog shown then. */
	private static DialogFragment afterProduct(ActivityController<MainMenuActivity> menu) throws Exception {
		ProductListFragment.openProduct(menu.get(), ProductScreen.listed(menu.get(), 1001), false);
		menu.pause();
		AppHost.next(menu.get(), ProductView.class).onBackPressed();
		menu.resume();
		AppHost.waitFor(() -> true);
		return (DialogFragment) menu.get().getSupportFragmentManager().findFragmentByTag("RateMeDialog");
	}

	private static void tap(DialogFragment dialog, int button) throws Exception {
		AlertDialog alert = (AlertDialog) dialog.getDialog();
		alert.getButton(button).performClick();
		AppHost.waitFor(() -> !alert.isShowing());
	}

	/** On the fourth run, leaving a product brings the rate-me dialog, once in that run. */
	@Test
	public void shownOnceAfterMoreThanThreeRuns() throws Exception {
		ActivityController<MainMenuActivity> menu = run(3);
		DialogFragment dialog = afterProduct(menu);
		assertNotNull(dialog);
		assertTrue(dialog.getDialog().isShowing());
		dialog.getDialog().cancel();
		assertNull(afterProduct(menu));
	}

	/** The third run shows nothing; "later" counts the runs again; "never" stops the dialog on every later run. */
	@Test
	public void notBeforeTheFourthRunLaterAndNever() throws Exception {
		assertNull(afterProduct(run(2)));

		tap(afterProduct(run(5)), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, prefs().getInt("numRun", -1));

		tap(afterProduct(run(7)), DialogInterface.BUTTON_NEGATIVE);
		assertNull(afterProduct(run(8)));
	}
}
