/*
 * Tests the barcode scanner activity from both sides. Its callers start it for request 1010, and
 * once it has read a preview frame it returns the code and the code's format. startScanner builds
 * the activity and calls surfaceCreated on each callback registered with the preview's fake
 * holder. scan uses this helper, feeds one generated NV21 frame through the camera shadow, waits
 * for the activity to finish and tears it down. frame draws a barcode made with the ZXing library
 * into a white luminance plane, either as is or transposed. BrokenCamera replaces Camera.open for
 * the test that checks what happens when the camera cannot open.
 */
package pl.ixdavia.common.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.util.Arrays;

import pl.ixdavia.common.camera.capture.CameraManager;
import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.product.ProductView;
import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** A camera that fails to open, as a busy or broken one does. */
	@Implements(Camera.class)
	public static class BrokenCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// With this shadow active, every call to Camera.open throws, so the scanner never gets
			// a camera.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** Starts the scanner for the intent its caller sent and lets the host create its preview surface. */
	static ActivityController<CaptureActivity> startScanner(Intent scanIntent) {
		// setup() runs the activity through create, start and resume. The surface callbacks below
		// run only after that.
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup();
		SurfaceView preview = (SurfaceView) controller.get().findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// The fake holder does not report a surface on its own. Calling each registered callback's
		// surfaceCreated with the real holder moves the activity on as if the surface existed.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller;
	}

	/** Taps a scan button of the caller and returns the scanner intent it started for request 1010. */
	public static Intent clickScan(Activity caller, int buttonId) {
		caller.findViewById(buttonId).performClick();
		// The request code is checked here. The same start is then taken from the plain
		// started-activity queue to check its target class, so later getNextStartedActivity calls
		// see only newer starts.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(1010, started.requestCode);
		assertEquals(CaptureActivity.class.getName(), shadowOf(caller).getNextStartedActivity().getComponent().getClassName());
		return started.intent;
	}

	/** A preview frame (NV21) with the barcode across the middle; sideways, its bars run across the frame's width. */
	static byte[] frame(Camera camera, String code, BarcodeFormat format, boolean sideways) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// For a sideways frame, the barcode is drawn on a canvas with the preview's width and
		// height swapped, then transposed into the frame.
		int width = sideways ? size.height : size.width;
		int height = sideways ? size.width : size.height;
		// NV21 is a full-size luminance plane followed by half as many chroma bytes. At 640 by 480
		// that is 307200 plus 153600, or 460800 bytes. Each dark pixel written below falls inside
		// the luminance plane.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 0xFF);
		// The barcode is asked for 80% of the canvas width and half of its height. Centering uses
		// the matrix's real size, because ZXing can return a size other than the one asked for.
		// For example, with a width of 640 and a matrix 520 wide, left is (640 - 520) / 2 = 60.
		BitMatrix bars = new MultiFormatWriter().encode(code, format, width * 8 / 10, height / 2);
		int left = (width - bars.getWidth()) / 2;
		int top = (height - bars.getHeight()) / 2;
		for (int y = 0; y < bars.getHeight(); y++) {
			for (int x = 0; x < bars.getWidth(); x++) {
				if (bars.get(x, y)) {
					// Upright, canvas point (x, y) lands at row top+y and column left+x of the
					// row-major frame. Sideways, it lands at row left+x and column top+y, which
					// swaps the axes.
					frame[sideways ? (left + x) * size.width + top + y : (top + y) * size.width + left + x] = 0;
				}
			}
		}
		return frame;
	}

	/** Runs the scanner on a preview frame that shows the barcode and returns the scanner's result. */
	public static Intent scan(Intent scanIntent, String code, BarcodeFormat format) throws Exception {
		ActivityController<CaptureActivity> controller = startScanner(scanIntent);
		CaptureActivity scanner = controller.get();
		// The camera comes from the CameraManager singleton that the scanner opened it through.
		// Its preview callback hands the frame to the scanner.
		Camera camera = CameraManager.getInstance().getCamera();
		shadowOf(camera).invokePreviewCallback(frame(camera, code, format, false));
		// The scanner finishes once it has decoded a frame, so this waits for the result to be
		// set.
		AppHost.waitFor(scanner::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		Intent result = shadowOf(scanner).getResultIntent();
		// The scanner is destroyed before the result is returned, so a later scan in the same test
		// starts a new one.
		controller.pause().stop().destroy();
		return result;
	}

	@Test
	public void scanFromMainMenuOpensTheProduct() throws Exception {
		MainMenuActivity menu = AppHost.start();
		Intent scanIntent = clickScan(menu, R.id.searchBarcodeButtonMM);
		Intent result = scan(scanIntent, "8690001001018", BarcodeFormat.EAN_13);
		assertEquals("8690001001018", result.getStringExtra("SCAN_RESULT"));
		assertEquals("EAN_13", result.getStringExtra("SCAN_RESULT_FORMAT"));

		// The menu sends the scanned code to the server and opens the matching product, which is
		// pid 1001 for this code.
		shadowOf(menu).receiveResult(scanIntent, Activity.RESULT_OK, result);
		Intent product = AppHost.waitFor(() -> shadowOf(menu).getNextStartedActivity());
		assertEquals(ProductView.class.getName(), product.getComponent().getClassName());
		assertEquals("1001", product.getData().getQueryParameter("pid"));

		ProductView productScreen = Robolectric.buildActivity(ProductView.class, product).setup().get();
		shadowOf(productScreen).clearNextStartedActivities();
		// The product screen's own scan button also starts the scanner for request 1010. Its
		// scanned code opens the next product, pid 1012.
		Intent sidebarScan = clickScan(productScreen, R.id.searchBarcodeButton);
		shadowOf(productScreen).receiveResult(sidebarScan, Activity.RESULT_OK, scan(sidebarScan, "8690001001124", BarcodeFormat.EAN_13));
		Intent next = AppHost.waitFor(() -> shadowOf(productScreen).getNextStartedActivity());
		assertEquals(ProductView.class.getName(), next.getComponent().getClassName());
		assertEquals("1012", next.getData().getQueryParameter("pid"));
	}

	@Test
	public void torchTogglesAndBackCancels() throws Exception {
		MainMenuActivity menu = AppHost.start();
		Intent scanIntent = clickScan(menu, R.id.searchBarcodeButtonMM);
		ActivityController<CaptureActivity> controller = startScanner(scanIntent);
		CaptureActivity scanner = controller.get();

		CompoundButton flash = (CompoundButton) scanner.findViewById(R.id.flash_button);
		// Each click switches the camera's flash mode, which is read back from the camera
		// parameters: first to torch, then back to off.
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, CameraManager.getInstance().getCamera().getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, CameraManager.getInstance().getCamera().getParameters().getFlashMode());

		// Going back finishes the scanner with RESULT_CANCELED. Handing that result to the menu
		// starts no screen and raises no alert dialog.
		scanner.onBackPressed();
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
		controller.pause().stop().destroy();
		shadowOf(menu).receiveResult(scanIntent, Activity.RESULT_CANCELED, null);
		AppHost.waitFor(() -> true);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void emptyFrameWaitsForTheNextAndSidewaysBarcodeIsRead() throws Exception {
		MainMenuActivity menu = AppHost.start();
		Intent scanIntent = clickScan(menu, R.id.searchBarcodeButtonMM);
		ActivityController<CaptureActivity> controller = startScanner(scanIntent);
		CaptureActivity scanner = controller.get();
		Camera camera = CameraManager.getInstance().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An all-zero frame of the right length holds no barcode, so decoding fails and the
		// scanner keeps running.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		byte[] sideways = frame(camera, "12345670", BarcodeFormat.EAN_8, true);
		// The live preview keeps delivering frames; the scanner takes the next one only after the empty one failed.
		AppHost.waitFor(() -> {
			// Each poll feeds the sideways frame again, and the scanner finishes once it reads a
			// frame with the barcode in it.
			shadowOf(camera).invokePreviewCallback(sideways);
			return scanner.isFinishing();
		});
		// The EAN-8 code is read from the transposed frame along with its format.
		assertEquals("12345670", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
		assertEquals("EAN_8", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT_FORMAT"));
		controller.pause().stop().destroy();
	}

	@Test
	@Config(shadows = BrokenCamera.class)
	public void brokenCameraOffersManualEntryInstead() throws Exception {
		MainMenuActivity menu = AppHost.start();
		// With the camera failing to open, the tap shows an alert with the camera_framework_bug
		// message and its positive button disabled, and no screen is started.
		menu.findViewById(R.id.searchBarcodeButtonMM).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.gac_msg_camera_framework_bug),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
