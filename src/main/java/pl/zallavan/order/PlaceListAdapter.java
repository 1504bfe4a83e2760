/*
 * List adapter over the fragment's LocatedItem list that inflates layout_maplistitem rows showing
 * each place's name and its distance, formatted by fragment.formatPrice. Rows are reused through a
 * PlaceListViewHolder kept as the view tag.
 */
package pl.zallavan.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;

import pl.zallavan.utils.LocatedItem;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

final class PlaceListAdapter
		extends BaseAdapter {
	final PlaceSelectorFragment fragment;
	private LayoutInflater inflater;
	private LinkedList<LocatedItem> places;

	/**
	 * The list is kept by reference, not copied, so changes to it show up once the adapter is
	 * notified.
	 */
	public PlaceListAdapter(PlaceSelectorFragment fragment, LinkedList places) {
		this.fragment = fragment;
		this.places = places;
		inflater = fragment.getActivity().getLayoutInflater();
	}

	@Override
	public final int getCount() {
		return places.size();
	}

	@Override
	public final Object getItem(int i) {
		return places.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return places.get(i).getId();
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		PlaceListViewHolder holder;

		// Fonts and view lookups happen only for newly inflated rows; recycled rows reuse the
		// holder stored in their tag.
		if (row == null) {
			row = inflater.inflate(R.layout.layout_maplistitem, null);
			holder = new PlaceListViewHolder(this);
			ProductUtils.applyFontToViews((ViewGroup) row, fragment.getActivity());
			holder.nameView = (TextView) row.findViewById(R.id.name);
			holder.priceView = (TextView) row.findViewById(R.id.price);
			row.setTag(holder);
		}
		else {
			holder = (PlaceListViewHolder) row.getTag();
		}

		Object place = places.get(position);
		if (place != null) {
			LocatedItem point = (LocatedItem) place;
			holder.nameView.setText(point.getName());
			// A negative distance hides the second text view: -1.0 hides it, while 0.0 or 2.5 is
			// shown through formatPrice.
			if (point.getDistance() < 0.0D) {
				holder.priceView.setVisibility(View.GONE);
			}
			else {
				holder.priceView.setVisibility(View.VISIBLE);
				holder.priceView.setText(fragment.formatPrice(point.getDistance()));
			}
		}
		return row;
	}
}
