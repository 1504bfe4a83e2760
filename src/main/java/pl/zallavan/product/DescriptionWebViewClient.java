/*
 * WebViewClient for the description view: each finished page load starts a DelayThread, whose
 * delayed UI-thread step then sizes the WebView to the loaded content.
 */
package pl.zallavan.product;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DescriptionWebViewClient extends WebViewClient {
	final ProductAboutFragment fragment;

	DescriptionWebViewClient(final ProductAboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		final Thread t = new DelayThread(this);
		t.start();
		view.forceLayout();
	}
}
