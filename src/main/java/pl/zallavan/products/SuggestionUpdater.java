package pl.zallavan.products;

import android.view.View;

import tr.ucuzu.R;

/**
 * Runs on the UI thread: shows the phrase the server searched for instead of the typed one, or
 * hides the line.
 */
final class SuggestionUpdater implements Runnable {
	final ProductListFragment owner;
	final boolean suggestionUsed;
	final String phrase;

	SuggestionUpdater(ProductListFragment fragment, boolean suggestionUsed, String phrase) {
		owner = fragment;
		this.suggestionUsed = suggestionUsed;
		this.phrase = phrase;
	}

	@Override
	public final void run() {
		owner.onListingLoaded();
		if (suggestionUsed && phrase != null && owner.mActivity != null) {
			owner.suggestionView.setText(owner.mActivity.getString(R.string.suggestedSearchPhrase, phrase));
			owner.suggestionView.setVisibility(View.VISIBLE);
		} else {
			owner.suggestionView.setVisibility(View.GONE);
		}
	}
}
