/*
 * Link span that, when clicked, opens the stored url in a viewing app instead of the span's own
 * url.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

class ShopNameSpan
		extends URLSpan {
	final OrderFragment fragment;
	final String url;
	final Activity activity;

	ShopNameSpan(OrderFragment fragment, String spanUrl, String url, Activity activity) {
		super(spanUrl);
		this.fragment = fragment;
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		try {
			String link = url;
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				link = "http://" + url;
			}
			activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
		}
		catch (ActivityNotFoundException e) {
			// no application can open the link
		}
	}
}
