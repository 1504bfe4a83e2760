package pl.zallavan.products;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Fades each loaded product thumbnail in.
 */
final class FadeInDisplayer extends FadeInBitmapDisplayer {

	FadeInDisplayer() {
		super(300);
	}
}
