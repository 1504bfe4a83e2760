/*
 * Shows a short toast with the maxClipboardElementsReached text, formatted with the locale from
 * MainMenuActivity's config.
 */
package pl.zallavan.utils;

import android.app.Activity;
import android.widget.Toast;

import pl.zallavan.MainMenuActivity;

import tr.ucuzu.R;

final class ShowMaxClipboardElementsNotice implements Runnable {
	
	final Activity activity;

	ShowMaxClipboardElementsNotice(Activity activity) {
		this.activity = activity;
	}

	/**
	 * If the text has no placeholder for the number, String.format simply ignores the extra 30.
	 */
	@Override
	public final void run() {
		// Formats the resource with the configured locale and 30 as its argument.
		Toast.makeText(this.activity, String.format(MainMenuActivity.getConfig(this.activity).getLocale(), this.activity.getString(R.string.maxClipboardElementsReached), 30), Toast.LENGTH_SHORT).show();
	}
}
