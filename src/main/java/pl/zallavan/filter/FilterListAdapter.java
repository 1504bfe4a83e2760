/*
 * Lists the filters of a FilterGroup, one row each, and under every active filter draws its
 * current choices as removable chips. getView finds the row's FilterState in the FilterStateMap by
 * filter id. By the state's class, it builds chips for chosen values or ids, range bounds, price
 * bounds or the one chosen option. addChip wraps those chips into horizontal rows that fit the
 * screen, sharing the usedWidth counter with getView. Each chip's click listener edits the state,
 * invalidates this adapter and calls changeListener, so the row is rebuilt from the new state.
 */
package pl.zallavan.filter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class FilterListAdapter extends BaseAdapter
{
	private Activity activity;
	private LayoutInflater inflater;
	private FilterGroup filterGroup;
	private FilterStateMap filterState;
	/**
	 * Width taken by chips in the row being filled; getView zeroes it before each filter's chips
	 * and addChip adds to it.
	 */
	private int usedWidth = 0;
	/**
	 * Package-private so the chip click listeners can report a change after editing a state.
	 */
	FilterChangeListener changeListener;
	
	public FilterListAdapter (Activity activity, FilterGroup filters, FilterStateMap filterState, FilterChangeListener changeListener) {
		this.activity = activity;
		this.filterGroup = filters;
		this.changeListener = changeListener;
		if (activity != null) {
			inflater = activity.getLayoutInflater();
		}
		this.filterState = filterState;
	}
	
	public final FilterGroup getFilterGroup() {
		return filterGroup;
	}
	
	@Override
	public final int getCount() {
		return filterGroup != null ? filterGroup.getCount() : 0;
	}
	
	@Override
	public final Object getItem(int position) {
		return filterGroup != null ? filterGroup.getFilter(position) : null;
	}
	
	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Appends a measured chip to the current row. When the running total reaches windowWidth, it
	 * instead commits that row to the cloud and starts a new one holding only this chip. Example:
	 * with width 470 and chips of 200, 200 and 100, the totals are 200, 400 and 500, so the third
	 * chip opens a new row and usedWidth becomes 100. The caller must add the returned last row
	 * itself.
	 */
	private LinearLayout addChip(TextView chip, int windowWidth, LinearLayout current, FilterViewHolder holder) {
		usedWidth += chip.getMeasuredWidth();
		if (usedWidth >= windowWidth) {
			holder.cloudView.addView(current);
			current = new LinearLayout(activity);
			current.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			current.setOrientation(LinearLayout.HORIZONTAL);
			current.addView(chip);
			usedWidth = chip.getMeasuredWidth();
		} else {
			current.addView(chip);
		}
		return current;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder = null;
        // Rows are inflated once and their views cached in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
        	if (inflater != null) {
	            convertView = inflater.inflate(R.layout.item_filterlist, null);
	            holder = new FilterViewHolder();
	            ProductUtils.applyFontToViews((ViewGroup)convertView, activity);
	            holder.nameView = (TextView) convertView.findViewById(R.id.filterName);
	            holder.selectedView = (RelativeLayout) convertView.findViewById(R.id.selectedFilters);
	            holder.cloudView = (LinearLayout) convertView.findViewById(R.id.filterCloudLL);
	            convertView.setTag(holder);
        	}
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        
		final int filtersCount = filterGroup.getCount();
		
		try {
			if (position < filtersCount) {
				final Filter filter = filterGroup.getFilter(position);
				
				// The row's name is set before its state is read, so rows without a state still
				// show a name.
				if (filter instanceof Filter) {
					final Filter concreteFilter = (Filter) filter;
					holder.nameView.setText(concreteFilter.name);
					
					final FilterState singleState = filterState.getState(concreteFilter.id);
					
					// States are looked up by filter id; a missing or inactive state hides the
					// selected area.
					if (singleState != null && singleState.isActive()) {
						// Chips wrap at the display width less 10 pixels, for example 470 on a
						// 480-pixel display.
						final int maxWidth = activity.getWindowManager().getDefaultDisplay().getWidth() - 10;
						holder.selectedView.setVisibility(View.VISIBLE);
						// Emptied first because a recycled row still holds the previous filter's
						// chips.
						holder.cloudView.removeAllViews();
						LinearLayout current = new LinearLayout(activity);
						current.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
						current.setOrientation(LinearLayout.HORIZONTAL);
						
						boolean isValueAdded = false;
						
						this.usedWidth = 0;
						
						if (inflater != null) {
							if (singleState instanceof MultiChoiceFilter) {
								final Locale locale = activity.getResources().getConfiguration().locale;
								final MultiChoiceFilter singleMultiFilter = (MultiChoiceFilter) singleState;
								// Values selected directly
								if (singleMultiFilter.hasValues()) {
									for (RangeFilterValue value : singleMultiFilter.getValues()) {
										TextView tv = (TextView) inflater.inflate(R.layout.deletefilter_button, null);
										tv.setText(value.getValue());
										tv.measure(0, 0);
										tv.setOnClickListener(new RemoveValueClickListener(this, singleMultiFilter, value));
										isValueAdded = true;
										current = addChip(tv, maxWidth, current, holder);
									}
								} else {
									// Debug description, not used
									new StringBuilder().append(filterGroup.getFilter(position).name).append(" ").append(singleMultiFilter.getSelectedIndices()).append(" ").append(position);
									// Ids are resolved with findRowById on the row's
									// MatrixQuestion; an id with no matching row gets no chip.
									for (Integer selected : singleMultiFilter.getSelectedIndices()) {
										// Values selected by row index
										if(((MatrixQuestion)filterGroup.getFilter(position)).findRowById(selected) != null){
											TextView tv = (TextView) inflater.inflate(R.layout.deletefilter_button, null);
											tv.setText(((MatrixQuestion)filterGroup.getFilter(position)).findRowById(selected).getValue());
											tv.measure(0, 0);
											tv.setOnClickListener(new RemoveIndexClickListener(this, singleMultiFilter, selected));
											isValueAdded = true;
											current = addChip(tv, maxWidth, current, holder);
										}
									}
								}
								
								// Bound chips are built only for a MatrixQuestion whose type is
								// Range. A nonzero bound indexes getRows and is labelled with the
								// from or to string, lower-cased in the device locale; for
								// example, fromIndex 2 shows that text followed by row 2's value.
								if(filterGroup.getFilter(position) != null && filterGroup.getFilter(position) instanceof MatrixQuestion && ((MatrixQuestion)filterGroup.getFilter(position)).type.equals("Range")){
									MatrixQuestion matrix = ((MatrixQuestion)filterGroup.getFilter(position));
									// Range filter
									// Lower bound of the range
									if (singleMultiFilter.getFromIndex() != 0) {
										TextView tv = (TextView) inflater.inflate(R.layout.deletefilter_button, null);
										tv.setText(activity.getString(R.string.fromFilter).toLowerCase(locale) + " " + matrix.getRows()[singleMultiFilter.getFromIndex()].getValue());
										tv.measure(0, 0);
										tv.setOnClickListener(new ClearFromRangeClickListener(this, singleMultiFilter));
										isValueAdded = true;
										current = addChip(tv, maxWidth, current, holder);
									}
									// Upper bound of the range
									if (singleMultiFilter.getToIndex() != 0) {
										TextView tv = (TextView) inflater.inflate(R.layout.deletefilter_button, null);
										tv.setText(activity.getString(R.string.toFilter).toLowerCase(locale) + " " + matrix.getRows()[singleMultiFilter.getToIndex()].getValue());
										tv.measure(0, 0);
										tv.setOnClickListener(new ClearToRangeClickListener(this, singleMultiFilter));
										isValueAdded = true;
										current = addChip(tv, maxWidth, current, holder);
									}
								}
								// The last, partly filled row is added here since addChip only
								// commits rows when wrapping.
								holder.cloudView.addView(current);
								
									
								// Price filter
							} else if (singleState instanceof PriceFilter) {									
								final Locale locale = activity.getResources().getConfiguration().locale;
								final PriceFilter priceFilter = (PriceFilter) singleState;
								// -1 means no lower bound; a set bound is shown as the raw long
								// after the lower-cased text.
								if (priceFilter.getFromPrice() != -1) {
									TextView tv = (TextView) inflater.inflate(R.layout.deletefilter_button, null);
									tv.setText(activity.getString(R.string.fromFilter).toLowerCase(locale) + " " + priceFilter.getFromPrice());
									tv.measure(0, 0);
									tv.setOnClickListener(new ClearFromPriceClickListener(this, priceFilter));
									isValueAdded = true;
									current = addChip(tv, maxWidth, current, holder);
								} else {
									isValueAdded = false;
								}
								if (priceFilter.getToPrice() != -1) {
									TextView tv = (TextView) inflater.inflate(R.layout.deletefilter_button, null);
									tv.setText(activity.getString(R.string.toFilter).toLowerCase(locale) + " " + priceFilter.getToPrice());
									tv.measure(0, 0);
									tv.setOnClickListener(new ClearToPriceClickListener(this, priceFilter));
									isValueAdded = true;
									current = addChip(tv, maxWidth, current, holder);
								}
								holder.cloudView.addView(current);
								
							} else if (singleState instanceof SingleChoiceFilter) {
								final SingleChoiceFilter singleChoiceFilter = (SingleChoiceFilter) singleState;
								// The index is a position in the question's getAllOptions list;
								// the chip shows that option's name.
								if (singleChoiceFilter.getSelectedIndex() != -1) {
									TextView tv = (TextView) inflater.inflate(R.layout.deletefilter_button, null);
									final int selectedIndex = singleChoiceFilter.getSelectedIndex();
									tv.setText(((SingleChoiceQuestion)filterGroup.getFilter(position)).getAllOptions().get(selectedIndex).name);
									tv.measure(0, 0);
									tv.setOnClickListener(new ClearSingleChoiceClickListener(this, singleChoiceFilter));
									isValueAdded = true;
									current = addChip(tv, maxWidth, current, holder);
								} else {
									isValueAdded = false;
								}
								holder.cloudView.addView(current);
							} else {
								isValueAdded = false;
							}
							
							// An active state that yielded no chip, such as ids with no matching
							// row, keeps the selected area hidden.
							if (!isValueAdded) {
								holder.selectedView.setVisibility(View.GONE);
							}
						}
						
					} else {
						holder.selectedView.setVisibility(View.GONE);
					}
				}
			}
			
		} catch (ArrayIndexOutOfBoundsException e) {
			// A bound past the end of getRows lands here; the trace is printed and the partly
			// built row is returned.
			e.printStackTrace();
		}
		
	    return convertView;
	}
}
