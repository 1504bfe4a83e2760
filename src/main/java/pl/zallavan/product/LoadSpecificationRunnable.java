/*
 * UI-thread step that loads the HTML built by FetchDoneRunnable into the specification WebView.
 */
package pl.zallavan.product;

final class LoadSpecificationRunnable implements Runnable {
	final ProductAboutFragment fragment;

	LoadSpecificationRunnable(ProductAboutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// Loading is skipped only when no group was counted, the description is exactly empty and
		// there are no specifications; a null description does not skip it.
		if (!(fragment.specCount == 0
				&& "".equals(fragment.productDetail.getDescription())
				&& (fragment.productDetail.getSpecifications() == null
				|| fragment.productDetail.getSpecifications()
				.size() == 0))) {
			if (fragment.specificationWebView != null
					&& fragment.specHtml != null) {
				fragment.specificationWebView.loadDataWithBaseURL(null, fragment.specHtml.toString(), "text/html",
						"UTF-8", null);
			}
		}
	}
}
