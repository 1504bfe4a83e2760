/*
 * UI-thread step, posted 200 ms after the description page loads, that sizes the description
 * WebView and decides whether the read-all control and shade are needed.
 */
package pl.zallavan.product;

import android.view.View;
import android.webkit.WebView;

final class ShowDescriptionRunnable implements Runnable {
	final DelayThread thread;

	ShowDescriptionRunnable(final DelayThread runnable) {
		this.thread = runnable;
	}
	@Override
	public final void run() {
		final WebView mWebView = thread.client.fragment.descriptionWebView;
		final View mReadAll = thread.client.fragment.readAllView;
		// getContentHeight is in CSS pixels, so it is compared with maxHeight divided by scale;
		// with 640 px and scale 2 the limit is 320. Short content, or no specifications at all,
		// shows the whole description.
		if (mWebView.getContentHeight() <= ProductAboutFragment.maxHeight
				/ ProductAboutFragment.scale
				|| thread.client.fragment.productDetail.getSpecifications() == null
				|| thread.client.fragment.productDetail.getSpecifications()
						.size() == 0) {
			mReadAll.setVisibility(View.GONE);
			thread.client.fragment.descriptionShade.setVisibility(View.GONE);
			// The height becomes the content height in pixels, with a floor of 50 CSS pixels:
			// content of 30 at scale 2 gives 100 px, and 200 gives 400 px.
			mWebView.getLayoutParams().height = mWebView.getContentHeight() < 50 ? (int) (50 *
					 ProductAboutFragment.scale)
							: (int) (mWebView.getContentHeight() *  ProductAboutFragment.scale);
			mWebView.requestLayout();
		} else {
			mReadAll.setVisibility(View.VISIBLE);
			thread.client.fragment.descriptionShade.setVisibility(View.VISIBLE);
			mWebView.getLayoutParams().height = ProductAboutFragment.maxHeight;
			mWebView.requestLayout();
			thread.client.fragment.descriptionShade.setVisibility(View.VISIBLE);
			// Long content starts collapsed at maxHeight with the shade and read-all visible, and
			// one listener on both views toggles it.
			final View.OnTouchListener l = new ExpandTouchListener(
					thread.client.fragment, mWebView);
			mWebView.setOnTouchListener(l);
			mReadAll.setOnTouchListener(l);
			thread.client.fragment.animateDescription(mWebView, true);
			thread.client.fragment.expanded = false;
		}
		// Reverses any earlier hiding by HideContainerRunnable.
		thread.client.fragment.descriptionContainer.setVisibility(View.VISIBLE);
	}
}
