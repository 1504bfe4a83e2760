/*
 * Feeds a list of DeliveryMethod objects to a list view, one row per method, showing name,
 * description, price and a checkbox for the selected method. Rows are recycled through a
 * DeliveryRowHolder kept in the view tag. Each bind attaches a new DeliveryMethodClickListener,
 * which reads and changes the adapter's package-visible selection, offer, quantity and reception
 * point fields and then calls notifyDataSetChanged. The host can update that state through
 * setPointOfReception and setSelectedDeliveryMethodId.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import pl.zallavan.utils.ProductUtils;
import tr.ucuzu.R;

public final class DeliveryMethodAdapter extends BaseAdapter {
	/**
	 * Package-visible so that the click listener can start activities and finish through it.
	 */
	Activity activity;
	private List<DeliveryMethod> deliveryMethods;

	private LayoutInflater inflater;
	/**
	 * Every row whose method id equals this value gets its checkbox ticked.
	 */
	long selectedDeliveryMethodId;
	long offerId;
	int quantity;
	/**
	 * -1 means no point of reception has been chosen. The value is passed to the map selector and
	 * sent back in the result intent.
	 */
	long pointOfReceptionId = -1;
	String pointOfReceptionName;

	public DeliveryMethodAdapter(Activity context, List<DeliveryMethod> deliveryMethods, long selectedDeliveryMethodId, long offerId, int quantity) {
		activity = context;
		this.deliveryMethods = deliveryMethods;
		this.selectedDeliveryMethodId = selectedDeliveryMethodId;
		this.offerId = offerId;
		this.quantity = quantity;
		inflater = context.getLayoutInflater();
	}

	public void setPointOfReception(long pointOfReceptionId, String pointOfReceptionName) {
		this.pointOfReceptionId = pointOfReceptionId;
		this.pointOfReceptionName = pointOfReceptionName;
	}

	public void setSelectedDeliveryMethodId(long selectedDeliveryMethodId) {
		this.selectedDeliveryMethodId = selectedDeliveryMethodId;
	}

	@Override
	public int getCount() {
		return deliveryMethods.size();
	}

	@Override
	public Object getItem(int position) {
		return deliveryMethods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the method's own id rather than its position.
		return deliveryMethods.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		DeliveryRowHolder holder;
		if (row == null) {
			// Fonts and view lookups run only for a freshly inflated row. A recycled row reuses
			// the holder stored in its tag, so the findViewById work is not repeated.
			row = inflater.inflate(R.layout.layout_deliverytype, null);
			holder = new DeliveryRowHolder();
			ProductUtils.applyFontToViews((ViewGroup) row, activity);

			holder.rowLayout = (RelativeLayout) row.findViewById(R.id.rowRL);
			holder.leftAreaLayout = (RelativeLayout) row.findViewById(R.id.leftAreaRL);
			holder.companyView = (TextView) row.findViewById(R.id.company);
			holder.typeView = (TextView) row.findViewById(R.id.type);
			holder.priceView = (TextView) row.findViewById(R.id.price);
			holder.deliveryCheckBox = (CheckBox) row.findViewById(R.id.deliveryCheck);
			holder.deliveryCheckLayout = (LinearLayout) row.findViewById(R.id.deliveryCheckLL);
			holder.arrowView = (ImageView) row.findViewById(R.id.arrow);
			row.setTag(holder);
		} else {
			holder = (DeliveryRowHolder) row.getTag();
		}

		final Object dataItem = deliveryMethods.get(position);
		if (dataItem != null) {
			final DeliveryMethod deliveryMethod = (DeliveryMethod) dataItem;
			// Set on every bind because a recycled row may still show the previous method's check
			// state.
			holder.deliveryCheckBox.setChecked(deliveryMethod.getId() == selectedDeliveryMethodId);
			holder.companyView.setText(deliveryMethod.getName());
			String description = deliveryMethod.getDescription();
			holder.typeView.setText(description);
			StringBuilder priceBuilder = new StringBuilder();
			// A type 2 method shows the priceFrom text and a space, then the price from appendPriceText, then
			// a space and the currency text.
			if (deliveryMethod.hasPriceFrom()) {
				priceBuilder.append(activity.getString(R.string.priceFrom)).append(" ");
			}
			ProductUtils.appendPriceText(activity, deliveryMethod.getPrice(), priceBuilder);
			String text = priceBuilder + " " + activity.getString(R.string.currency);
			holder.priceView.setText(text);

			// Rows with sub-options show an arrow. INVISIBLE rather than GONE keeps the arrow's
			// space in the other rows.
			final boolean hasSubOptions = deliveryMethods.get(position).hasSubOptions();
			holder.arrowView.setVisibility(hasSubOptions ? View.VISIBLE : View.INVISIBLE);
			// A new listener per bind captures this row's method, so a recycled row never acts on
			// the method it showed before.
			DeliveryMethodClickListener onDeliveryClickListener = new DeliveryMethodClickListener(this, hasSubOptions, deliveryMethod);
			holder.rowLayout.setOnClickListener(onDeliveryClickListener);
		}

		return row;
	}
}
