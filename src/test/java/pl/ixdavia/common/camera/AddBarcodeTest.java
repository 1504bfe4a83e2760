/*
 * Tests the dialog that the main menu shows for a scanned code the local server has no product
 * for. Each test reaches it through addDialogFor and dialogOf, then drives it with clicks, typed
 * text and a camera result it delivers itself. Uploads finish asynchronously, so every check of
 * the server polls with AppHost.waitFor on uploaded, which reads the server's stored uploads
 * through reflection. The photo test registers MediaScanner under the MediaStore authority and
 * marks storage as mounted before it opens the dialog.
 */
package pl.ixdavia.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.products.ProductListingFragmentActivity;
import pl.zallavan.search.SearchActivity;
import server.ZallavanServer;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class AddBarcodeTest {

	/** The host's media scanner, which Robolectric lacks; the platform asks it about a camera's file output. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Every method name gets the same answer: a bundle with a file URI for the path passed in
		 * arg, under EXTRA_STREAM. The arg must not be null, because new File(null) throws a
		 * NullPointerException.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready. The operations below return null or
			// zero, so any query, insert, update or delete against it finds or changes nothing.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** What the local server has stored for the EAN from the app's uploads. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> uploaded(String ean) throws Exception {
		// The catalog field is static, so it is read with get(null). A missing field throws
		// NoSuchFieldException, which fails the calling test.
		Field catalogField = ZallavanServer.class.getDeclaredField("catalog");
		catalogField.setAccessible(true);
		Object catalog = catalogField.get(null);
		Field uploads = catalog.getClass().getDeclaredField("eanUploads");
		uploads.setAccessible(true);
		// Returns null until an upload for the EAN has been stored, and the tests poll on that
		// with AppHost.waitFor.
		return ((Map<String, Map<String, Object>>) uploads.get(catalog)).get(ean);
	}

	/** Scans a code the server does not know and opens the main menu with the add-barcode dialog, as the lookup asks. */
	static MainMenuActivity addDialogFor(String ean) throws Exception {
		MainMenuActivity menu = AppHost.start();
		// For a code with no product, the scan opens MainMenuActivity with SHOW_ADD_BARCODE_DIALOG
		// and the code, as ScanResultTest checks. Building a fresh menu from that intent with
		// setup() runs its lifecycle, so it shows the dialog.
		Intent next = ScanResultTest.scanned(menu, ean, "EAN_13");
		return Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
	}

	static Dialog dialogOf(MainMenuActivity menu) {
		// If no fragment has this tag, the cast of null succeeds and getDialog() throws a
		// NullPointerException. The assertion makes sure the dialog is on screen before any view
		// in it is clicked.
		DialogFragment fragment = (DialogFragment) menu.getSupportFragmentManager().findFragmentByTag("UpdateCodeDialog");
		assertTrue(fragment.getDialog().isShowing());
		return fragment.getDialog();
	}

	@Test
	public void nameIsUploadedThenSearched() throws Exception {
		MainMenuActivity menu = addDialogFor("8690001001988");
		// Clearing earlier starts means the next getNextStartedActivity returns only what the
		// dialog's button starts.
		shadowOf(menu).clearNextStartedActivities();
		Dialog dialog = dialogOf(menu);

		// With the name still empty, the send button only shows the uploadEmptyData toast, and the
		// dialog stays open.
		dialog.findViewById(R.id.searchAndSendButton).performClick();
		assertEquals(menu.getString(R.string.uploadEmptyData), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.productName)).setText("Nova X5 Mini");
		dialog.findViewById(R.id.searchAndSendButton).performClick();
		// Once a name is filled in, the same button opens the product listing with the name as its
		// q parameter and uploads the name as the code's description.
		Intent search = shadowOf(menu).getNextStartedActivity();
		assertEquals(ProductListingFragmentActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Nova X5 Mini", search.getData().getQueryParameter("q"));
		AppHost.waitFor(() -> uploaded("8690001001988"));
		assertEquals("Nova X5 Mini", uploaded("8690001001988").get("description"));
	}

	@Test
	public void cancelledDialogTiesTheNextSearchToTheCode() throws Exception {
		MainMenuActivity menu = addDialogFor("8690001001957");
		// Backing out of the dialog without sending still links the code to the next search.
		// Searching Nova uploads the description VER_Nova, which is the query with VER_ in front.
		dialogOf(menu).onBackPressed();
		shadowOf(menu).clearNextStartedActivities();
		menu.findViewById(R.id.searchButton).performClick();
		// The search screen is built from the intent that the menu's search button started.
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		((EditText) search.findViewById(R.id.searchEdit)).setText("Nova");
		search.findViewById(R.id.searchButton).performClick();
		assertEquals(ProductListingFragmentActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		AppHost.waitFor(() -> uploaded("8690001001957"));
		assertEquals("VER_Nova", uploaded("8690001001957").get("description"));
	}

	@Test
	public void photoIsTakenAndUploaded() throws Exception {
		// Both are set before addDialogFor, so they are in place by the time the picture button is
		// pressed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		MainMenuActivity menu = addDialogFor("8690001001964");
		shadowOf(menu).clearNextStartedActivities();
		Dialog dialog = dialogOf(menu);

		// Cancelling the camera is no failure.
		dialog.findViewById(R.id.takePicture).performClick();
		// After the cancelled result, the number of shown dialogs must stay the same, so
		// cancelling raises no error dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		AppHost.waitFor(() -> true);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		dialog.findViewById(R.id.takePicture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(menu).getNextStartedActivityForResult();
		// The picture request uses request code 1008, and its intent names the output file in
		// EXTRA_OUTPUT.
		assertEquals(1008, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes an 800 by 600 solid blue JPEG at quality 90 to the named path itself, as
		// a camera app would. It then reports RESULT_OK with no data, so the app has to read the
		// picture from that file.
		Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(menu).receiveResult(camera.intent, Activity.RESULT_OK, null);
		AppHost.waitFor(() -> true);
		TextView size = (TextView) dialog.findViewById(R.id.pictureSize);
		// The pictureSize label becomes visible only after the picture has been taken.
		assertEquals(View.VISIBLE, size.getVisibility());

		shadowOf(menu).clearNextStartedActivities();
		// Sending with a photo and no name uploads only the photo. Unlike the name case, no search
		// screen is started.
		dialog.findViewById(R.id.searchAndSendButton).performClick();
		AppHost.waitFor(() -> uploaded("8690001001964"));
		assertNotNull(uploaded("8690001001964").get("photo"));
		assertNull(uploaded("8690001001964").get("description"));
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
