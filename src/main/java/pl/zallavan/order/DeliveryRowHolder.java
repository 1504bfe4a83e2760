/*
 * Caches the views of one delivery method row so that DeliveryMethodAdapter can rebind a recycled
 * row without looking each view up again.
 */
package pl.zallavan.order;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DeliveryRowHolder {
	RelativeLayout rowLayout;
	RelativeLayout leftAreaLayout;
	LinearLayout deliveryCheckLayout;
	CheckBox deliveryCheckBox;
	TextView companyView;
	TextView typeView;
	TextView priceView;
	ImageView arrowView;

	protected DeliveryRowHolder() {}
}
