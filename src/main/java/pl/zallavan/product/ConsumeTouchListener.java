/*
 * Touch listener that consumes every touch event, so the view it is attached to never handles any
 * touch itself.
 */
package pl.zallavan.product;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final ProductAboutFragment fragment;

	ConsumeTouchListener(ProductAboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onTouch(View webView, MotionEvent event) {
		return true;
	}
}
