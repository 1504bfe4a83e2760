/*
 * Runs on the UI thread after ProductFetchRunnable has stored the product detail. It starts
 * rendering the description, builds specification HTML from the detail's groups and attributes,
 * and fills the shared template with that HTML and a font style. The result goes to
 * LoadSpecificationRunnable. Finally it picks which child of the fragment's content animator to
 * show. The HTML is kept in the fragment's specHtml field and the group count in specCount, and
 * both are read later by LoadSpecificationRunnable.
 */
package pl.zallavan.product;

import android.text.TextUtils;

import pl.zallavan.utils.ProductUtils;
import tr.ucuzu.R;

final class FetchDoneRunnable implements Runnable {
	final ProductFetchRunnable fetchTask;

	FetchDoneRunnable(final ProductFetchRunnable fetchTask) {
		this.fetchTask = fetchTask;
	}

	@Override
	public final void run() {
		final ProductAboutFragment fragment = fetchTask.fragment;
		fragment.showDescription();
		fragment.specCount = 0;
		// The HTML is built only while the fragment is attached, since getString needs an attached
		// fragment.
		if (fragment.isAdded()) {
			final int initialSpecCount = fragment.specCount;
			try
			{
				fragment.specHtml = new StringBuilder();
				StringBuilder ssb = new StringBuilder();
				// The @font-face rule names the font after the cached font file's name without its
				// extension and points at its absolute cache path, which onCreate copied from
				// assets.
				String style = String.format(
						"@font-face {font-family: \"%s\"; src: url(\"file://%s\");} body{ font-size:1.0em; margin:0.5em; font-family: 'roboto';}",
						ProductUtils.stripExtension(fragment.fontFile.getName()),
						fragment.fontFile.getAbsolutePath());
				for (final SpecificationGroup specGroup : fragment.productDetail
						.getSpecifications()) {
					// A group named with the literal text "null" gets an empty heading instead.
					if (specGroup.getName().equals("null")) {
						specGroup.setName("");
					}
					fragment.specHtml.append("<div style=\"margin-bottom: 12px; margin-top: 12px; font-size:1.3em\">" + "<span style=\"font-family: 'robotoregular';\"><font color='" + fragment.getString(R.string.orange_color)
							+ "'>" + TextUtils.htmlEncode(specGroup.getName()) + "</font></span>"
							+ "</div>");
					for (final SpecificationAttribute attr : specGroup
							.getAttributes()) {
						fragment.specHtml.append("<div style=\"margin-bottom: 6px;\">")
								.append(TextUtils.htmlEncode(String.valueOf(attr.getName()))).append(": ");
						// The value span is written only when neither name nor value is empty or
						// the text "null"; otherwise the line shows just the name and a colon.
						if (!"null".equals(attr.getName())
								&& !"null".equals(attr.getValue())
								&& !"".equals(attr.getName())
								&& !"".equals(attr.getValue())) {
							fragment.specHtml.append(
									"<span style=\"font-family: 'robotoregular';\">" + TextUtils.htmlEncode(String.valueOf(attr.getValue())) + "</span>");
						}
						fragment.specHtml.append("</div>");
					}
					fragment.specCount++;
					fragment.specHtml.append("</div>");
				}
				ssb.append(fragment.descriptionTemplate.replace("::DESCRIPTION::",
						fragment.specHtml.toString()).replace("::STYLE::", style));
				// specHtml now holds the complete page; if the exception below is thrown, it keeps
				// the fragment built so far, not wrapped in the template.
				fragment.specHtml = ssb;
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}

			fragment.runOnUi(new LoadSpecificationRunnable(fragment));
		}	
		// The empty state (child 3) is shown only when the description is null or empty and the
		// specification list is null or empty; otherwise child 0 shows the content.
		if (!((fragment.productDetail.getDescription() == null || "".equals(fragment.productDetail.getDescription())) && (fragment.productDetail.getSpecifications() == null || fragment.productDetail.getSpecifications().size() == 0))) {
			fragment.showContent();
		} else {
			fragment.contentAnimator.setDisplayedChild(3);
			ProductUtils.applyFontToViews(fragment.contentAnimator, fragment.getActivity());
		}
	}
}
