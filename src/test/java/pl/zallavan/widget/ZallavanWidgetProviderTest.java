/*
 * Robolectric tests of the home-screen widget: its entry field opens the search screen, and its
 * scan button goes through BarcodeScannerActivity. That trampoline starts CaptureActivity for a
 * result and hands the outcome to MainMenuActivity. widget() makes the widget through the shadow
 * AppWidgetManager. tapScan clicks the scan button and sets up the trampoline it starts. A scanned
 * code leads to the product screen; a result that asks for manual entry leads to the menu's search
 * dialog, and a cancel only closes the trampoline.
 */
package pl.zallavan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.ixdavia.common.camera.CaptureActivity;
import pl.ixdavia.common.camera.CaptureActivityTest;
import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.product.ProductView;
import pl.zallavan.search.SearchActivity;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ZallavanWidgetProviderTest {

	/** The widget as the home screen shows it after the provider's update. */
	static View widget() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// createWidget runs the provider's update for the widget layout, and getViewFor returns
		// the view built from it.
		int id = shadowOf(manager).createWidget(ZallavanWidgetProvider.class, R.layout.widget);
		return shadowOf(manager).getViewFor(id);
	}

	/** Taps the widget's scan button and runs the trampoline that it opens; returns the scanner intent it starts. */
	static ActivityController<BarcodeScannerActivity> tapScan(View widget) {
		widget.findViewById(R.id.widget_btn_scaner).performClick();
		Intent trampoline = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(BarcodeScannerActivity.class.getName(), trampoline.getComponent().getClassName());
		// setup runs the trampoline through create, start and resume, so it has already asked for
		// the scanner when this returns.
		return Robolectric.buildActivity(BarcodeScannerActivity.class, trampoline).setup();
	}

	@Test
	public void entryOpensSearchAndScanFindsTheProduct() throws Exception {
		AppHost.startServer();
		View widget = widget();
		widget.findViewById(R.id.widget_entry).performClick();
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		// The search screen opened from the widget offers its own scan button.
		assertTrue(searchScreen.findViewById(R.id.scanBarcodeButton).isShown());

		BarcodeScannerActivity trampoline = tapScan(widget).get();
		ShadowActivity.IntentForResult scan = shadowOf(trampoline).getNextStartedActivityForResult();
		// The trampoline asks the scanner with request code 1010.
		assertEquals(1010, scan.requestCode);
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// CaptureActivityTest.scan builds the result the scanner returns for this EAN-13 code.
		Intent result = CaptureActivityTest.scan(scan.intent, "8690001001100", BarcodeFormat.EAN_13);
		// With RESULT_OK, the trampoline finishes and passes the result on to the main menu.
		shadowOf(trampoline).receiveResult(scan.intent, Activity.RESULT_OK, result);
		assertTrue(trampoline.isFinishing());

		Intent main = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), main.getComponent().getClassName());
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, main).setup().get();
		// Each getNextStartedActivity call takes one started activity off the queue; the poll
		// skips others until the product screen comes.
		Intent product = AppHost.waitFor(() -> {
			Intent next = shadowOf(menu).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(ProductView.class.getName()) ? next : null;
		});
		// The product screen opens with pid 1010 for the scanned code.
		assertEquals("1010", product.getData().getQueryParameter("pid"));
	}

	@Test
	public void manualEntryOpensTheMainMenusDialogAndCancelJustCloses() throws Exception {
		AppHost.startServer();
		View widget = widget();
		BarcodeScannerActivity trampoline = tapScan(widget).get();
		Intent scan = shadowOf(trampoline).getNextStartedActivityForResult().intent;
		// With result code 13 and no data, the trampoline finishes and opens the main menu, which
		// shows the searchProduct dialog.
		shadowOf(trampoline).receiveResult(scan, 13, null);
		assertTrue(trampoline.isFinishing());
		Intent main = shadowOf(trampoline).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), main.getComponent().getClassName());
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, main).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.searchProduct), shadowOf(dialog).getTitle().toString());

		// Clears the activities started so far, so that the checks on the cancelled trampoline see
		// only what it starts.
		shadowOf(menu).clearNextStartedActivities();
		BarcodeScannerActivity cancelled = tapScan(widget).get();
		Intent again = shadowOf(cancelled).getNextStartedActivityForResult().intent;
		shadowOf(cancelled).receiveResult(again, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
		// After a cancel the only start queued is the scanner itself; no main menu follows.
		assertEquals(CaptureActivity.class.getName(), shadowOf(cancelled).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(cancelled).getNextStartedActivity());
	}
}
