/*
 * Touch listener shared by the description WebView and its read-all view that switches the
 * description between collapsed and expanded.
 */
package pl.zallavan.product;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

final class ExpandTouchListener implements View.OnTouchListener {
	final
	ProductAboutFragment fragment;
	final
	WebView webView;

	ExpandTouchListener(ProductAboutFragment fragment, WebView webView) {
		this.fragment = fragment;
		this.webView = webView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The current expanded flag is passed as the collapse argument, so true collapses and
			// false expands; the flag is flipped afterwards.
			fragment.animateDescription(webView, fragment.expanded);
			fragment.expanded = !fragment.expanded;
		}
		// Every event is consumed, but only ACTION_UP toggles.
		return true;
	}
}
