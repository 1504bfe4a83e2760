/*
 * Tests what the main menu does with a scan result: which screen a code opens, and the dialogs for
 * invalid codes, network errors, manual entry and codes of an unknown type. scan skips the camera
 * by handing the menu a result intent with the SCAN_RESULT and SCAN_RESULT_FORMAT extras. scanned
 * then waits for the activity that the menu starts. The menu reaches the local server
 * asynchronously, so outcomes are awaited with AppHost.waitFor, and waitForDialog picks out the
 * latest alert dialog by its title.
 */
package pl.ixdavia.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.WidgetAction;
import pl.zallavan.config.ServerSettings;
import pl.zallavan.product.Product;
import pl.zallavan.product.ProductView;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.products.SimpleProductListActivity;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

	/** Scans from the main menu; the scanner hands back the code with its format, as CaptureActivity does. */
	static void scan(MainMenuActivity menu, String code, String format) {
		Intent scanIntent = CaptureActivityTest.clickScan(menu, R.id.searchBarcodeButtonMM);
		// The result intent reuses the scan intent's action and carries the code and its format as
		// extras.
		Intent result = new Intent(scanIntent.getAction());
		result.putExtra("SCAN_RESULT", code);
		result.putExtra("SCAN_RESULT_FORMAT", format);
		shadowOf(menu).receiveResult(scanIntent, Activity.RESULT_OK, result);
	}

	/** The screen that a scan of the code opens. */
	static Intent scanned(MainMenuActivity menu, String code, String format) throws Exception {
		scan(menu, code, format);
		return AppHost.waitFor(() -> shadowOf(menu).getNextStartedActivity());
	}

	static AlertDialog waitForDialog(int titleId) throws Exception {
		// Yields null until the latest alert dialog is showing with the given title, so waitFor
		// keeps polling. A dialog with any other title does not match. The title is compared with
		// the resource string looked up through the dialog's context.
		return AppHost.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing()
					&& shadowOf(dialog).getTitle().toString().equals(dialog.getContext().getString(titleId)) ? dialog : null;
		});
	}

	@Test
	public void severalProductsOpenTheListOthersTheSearchOrTheAddDialog() throws Exception {
		MainMenuActivity menu = AppHost.start();
		// A code that matches two products opens SimpleProductListActivity with the code in
		// scannedCode, and its list has two rows.
		Intent several = scanned(menu, "8690001001995", "EAN_13");
		assertEquals(SimpleProductListActivity.class.getName(), several.getComponent().getClassName());
		assertEquals("8690001001995", several.getStringExtra("scannedCode"));
		SimpleProductListActivity list = Robolectric.buildActivity(SimpleProductListActivity.class, several).setup().get();
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		// a row rebound to the second product while the first one's thumbnail downloads keeps the second's
		Product first = (Product) rows.getAdapter().getItem(0);
		Product second = (Product) rows.getAdapter().getItem(1);
		// Binding both rows starts both thumbnail downloads, and the test waits for both. Clearing
		// the first bitmap makes the next bind of row 0 download again. That row's view is then
		// reused for position 1.
		rows.getAdapter().getView(0, null, rows);
		rows.getAdapter().getView(1, null, rows);
		AppHost.waitFor(() -> first.getBitmap() != null && second.getBitmap() != null);
		first.setBitmap(null);
		View row = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
		Bitmap shown = second.getBitmap();
		// Once the first product's new download has finished, the reused row must still show the
		// second product's bitmap, not the first's.
		AppHost.waitFor(() -> first.getBitmap());
		assertSame(shown, ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getBitmap());

		Intent gs1 = scanned(menu, "8690001001971", "EAN_13");
		// This code also opens the list, but it passes the search string Nova X5 in
		// allegroSearchString.
		assertEquals(SimpleProductListActivity.class.getName(), gs1.getComponent().getClassName());
		assertEquals("Nova X5", gs1.getStringExtra("allegroSearchString"));

		Intent none = scanned(menu, "8690001001988", "EAN_13");
		// An unknown code reopens the main menu with SHOW_ADD_BARCODE_DIALOG and the code in
		// barcodeData. AddBarcodeTest starts from this intent.
		assertEquals(MainMenuActivity.class.getName(), none.getComponent().getClassName());
		assertEquals(WidgetAction.SHOW_ADD_BARCODE_DIALOG, none.getSerializableExtra("widgetAction"));
		assertEquals("8690001001988", none.getStringExtra("barcodeData"));
	}

	@Test
	public void invalidCodeShowsItsMessage() throws Exception {
		MainMenuActivity menu = AppHost.start();
		// A CODE_128 value like AB-1234 raises the invalidCode dialog and starts no screen.
		scan(menu, "AB-1234", "CODE_128");
		AlertDialog dialog = waitForDialog(R.string.invalidCodeTitle);
		assertEquals(menu.getString(R.string.invalidCodeMessage), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void networkErrorOffersRetry() throws Exception {
		MainMenuActivity menu = AppHost.start();
		String apiUrl = ServerSettings.apiUrl;
		// ServerSettings.apiUrl is static, so it is restored in finally even when the wait fails.
		// The retry below, made after the restore, then reaches the real server and opens pid
		// 1003.
		ServerSettings.apiUrl = AppHost.unreachableUrl();
		AlertDialog dialog;
		try {
			scan(menu, "8690001001032", "EAN_13");
			dialog = waitForDialog(R.string.NIOExcTitle);
		} finally {
			ServerSettings.apiUrl = apiUrl;
		}
		assertEquals(null, shadowOf(menu).getNextStartedActivity());
		// The dialog's positive button repeats the lookup for the same code.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent product = AppHost.waitFor(() -> shadowOf(menu).getNextStartedActivity());
		assertEquals(ProductView.class.getName(), product.getComponent().getClassName());
		assertEquals("1003", product.getData().getQueryParameter("pid"));
	}

	@Test
	public void manualEntryFromTheScannerNeedsACode() throws Exception {
		MainMenuActivity menu = AppHost.start();
		Intent scanIntent = CaptureActivityTest.clickScan(menu, R.id.searchBarcodeButtonMM);
		ActivityController<CaptureActivity> scanner = CaptureActivityTest.startScanner(scanIntent);
		// The manual button finishes the scanner with result code 13 instead of RESULT_OK. Handing
		// 13 to the menu opens the searchProduct dialog with a code field.
		scanner.get().findViewById(R.id.manual_button).performClick();
		assertTrue(scanner.get().isFinishing());
		assertEquals(13, shadowOf(scanner.get()).getResultCode());
		scanner.pause().stop().destroy();
		shadowOf(menu).receiveResult(scanIntent, 13, null);

		AlertDialog dialog = waitForDialog(R.string.searchProduct);
		EditText code = (EditText) dialog.findViewById(R.id.qrCodeContent);
		// The positive button is disabled while the field is empty. It is enabled for the full
		// code and stays enabled with one digit deleted, so twelve digits are accepted as well as
		// thirteen.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		code.setText("8690001001018");
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		code.getText().delete(0, 1);
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		code.setText("");
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		code.setText("8690001001018");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent product = AppHost.waitFor(() -> shadowOf(menu).getNextStartedActivity());
		assertEquals(ProductView.class.getName(), product.getComponent().getClassName());
		assertEquals("1001", product.getData().getQueryParameter("pid"));
	}

	@Test
	public void unknownCodeDialogSearchesInTheAppOrThePlatform() throws Exception {
		MainMenuActivity menu = AppHost.start();
		// A QR_CODE whose text is not a product code opens the unknownCodeType dialog, with the
		// text filled into its field.
		scan(menu, "Nova X5", "QR_CODE");

		AlertDialog dialog = waitForDialog(R.string.unknownCodeTypeTitle);
		assertEquals("Nova X5", ((EditText) dialog.findViewById(R.id.qrCodeContent)).getText().toString());
		// Both buttons are pressed on the same dialog. One opens the in-app listing with q set to
		// the text, and the other starts ACTION_SEARCH with the text in the query extra.
		dialog.findViewById(R.id.searchUsingThisApp).performClick();
		Intent search = shadowOf(menu).getNextStartedActivity();
		assertEquals(ProductListingFragmentActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Nova X5", search.getData().getQueryParameter("q"));

		dialog.findViewById(R.id.searchUsingPlatform).performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, web.getAction());
		assertEquals("Nova X5", web.getStringExtra("query"));
	}
}
