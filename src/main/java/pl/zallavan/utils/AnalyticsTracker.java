/*
 * Static helpers that report events through the com.google.analytics.tracking.android classes,
 * using one tracker kept in a static field. If no tracker exists yet, each public tracking method
 * first builds one with createTracker from the Context it is given. So the first caller's context
 * is the one used, and later calls reuse the same tracker.
 */
package pl.zallavan.utils;

import android.content.Context;

import com.google.analytics.tracking.android.an;
import com.google.analytics.tracking.android.at;
import com.google.analytics.tracking.android.p;
import com.google.analytics.tracking.android.v;

import pl.zallavan.shops.OfferItem;

import tr.ucuzu.R;

public class AnalyticsTracker {
	private static final String TAG = AnalyticsTracker.class.getSimpleName();
	/**
	 * The instance holds no state; every field and tracking method is static.
	 */
	private static AnalyticsTracker instance;

	private static p tracker;

	private static an analyticsInstance;

	public static AnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new AnalyticsTracker();
		}
		return instance;
	}

	public static void setCustomDimension(Context context, String dimension) {
		if (tracker == null) {
			tracker = createTracker(context);
		}
		if (tracker != null) {
			try {
				// Any IllegalStateException from these two calls is swallowed and the method
				// returns.
				tracker.set("&cd", dimension);
				tracker.b(at.aG().aF());
			} catch (IllegalStateException ex) {
				// tracker object is not available (empty).
				return;
			}
		}
	}

	public static void trackEvent(Context context, String category, String action, String label, long value) {
		if (tracker == null) {
			tracker = createTracker(context);
		}
		if (tracker != null) {
			tracker.b((at.a(category, action, label).aF()));
		}
	}

	// various events tracked defined here
	/**
	 * Global clicks tracker
	 * 
	 * @param context
	 * @param label
	 *            detailed description of clicked items /button etc.
	 */
	public static void trackClick(Context context, String label) {
		// Example: trackClick(ctx, "Open map") gives category "Clicks", action "Open map" and
		// label "Clicked".
		trackEvent(context, "Clicks", label, "Clicked", 1);
	}

	private static p createTracker(Context context) {
		analyticsInstance = an.w(context);
		p tracker = p.s(context);
		v.ac().c(60);
		analyticsInstance.a(tracker);
		return tracker;

	}

	public static void trackShopEvent(Context context, OfferItem offer, long productId) {
		if (tracker == null) {
			tracker = createTracker(context);
		}
		// The label joins the product and shop ids with a dash, so product 42 and shop 7 give
		// "42-7". The price is multiplied by 100.0, so 12.5 becomes 1250.0.
		tracker.b(at.a("0_00001", offer.getName(), new StringBuilder().append(productId)
				.append("-").append(offer.getShopId()).toString(), "", offer.getPrice() * 100.0,
				(long) 1, context.getString(R.string.currency)).aF());
	}
}
