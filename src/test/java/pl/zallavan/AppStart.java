/*
 * Starts the local server, launches the app from its launcher intent through the splash screen,
 * and reports the activity that is reached. Its class name and each visible non-empty text are
 * printed, and then its window is laid out at 480 by 800 and drawn into a PNG under target. The
 * texts are printed before layout, so they are the texts as the activity set them up. The native
 * graphics mode lets the draw produce real pixels in the bitmap.
 */
package pl.zallavan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on this machine (README): the local server, then the launcher under Robolectric through the
 * splash to the screen it reaches, which is printed (activity and texts) and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Sets the API and directions URLs to the local server before any activity is built.
		AppHost.startServer();
		Activity screen = AppHost.launch();
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen reached: " + screen.getClass().getName());
		printTexts(root);
		// The decor view is measured and laid out at exactly 480 by 800, the same size as the
		// bitmap, so the drawing fills the whole image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if target does not exist, the stream
		// constructor throws and the test fails.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/start-screen.png");
	}

	/**
	 * Walks the tree depth first. A view that is not VISIBLE ends the walk for its whole subtree,
	 * so the children of a hidden group are skipped even when they are visible themselves.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
