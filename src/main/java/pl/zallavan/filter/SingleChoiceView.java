/*
 * Location filter panel that shows option names in single-choice mode. The user's pick is kept in
 * selectedIndex. The constructor starts from the saved index, onActivate resets it to -1, row
 * clicks and the clear action change it, and onDeactivate writes it back. After each change,
 * updateFilterState shows the clear button only while a choice exists and turns on the alt style
 * only while the choice differs from the saved one.
 */
package pl.zallavan.filter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

import pl.zallavan.utils.ButtonBar;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Filter panel for the location: one choice among the question's options. The choice is edited on
 * a working index and written into the state only in onDeactivate.
 */
public final class SingleChoiceView extends AnimatedPanel implements AdapterView.OnItemClickListener {

	private ListView listView;
	/**
	 * An index into getAllOptions, or -1 for no choice.
	 */
	int selectedIndex;

	public SingleChoiceView(Activity activity, ViewAnimator filterListView, Filter filter,
			SingleChoiceFilter filterState, FiltersHeader header, ButtonBar controller) {
		super(activity, filterListView, filter, filterState, header, controller);

		listView = (ListView)filterListView.findViewById(R.id.singleChoiceList);
		// Names are listed in getAllOptions order, so a row position equals the option's index.
		List<IdNameFilter> options = ((SingleChoiceQuestion)filter).getAllOptions();
		ArrayList<String> names = new ArrayList<String>(options.size());
		for (IdNameFilter option : options) {
			names.add(option.name);
		}
		listView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_single_choice, names));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);

		ProductUtils.applyFontToViews(filterListView, activity);

		// A null state starts with no choice.
		selectedIndex = filterState != null ? filterState.getSelectedIndex() : -1;
		showSelection();

		header.setLabel(filter.name + ":");
		header.setClearButton(activity.getString(R.string.clearSetFilters),
				new ClearLocationAction(this));

		// Sets the initial button states.
		updateFilterState();
	}

	@Override
	public final void setVisibleAnimated(final boolean showing) {
		// Child 2 of the animator holds this panel's layout; the price panel is child 0 and the
		// attribute panel child 1.
		setChildIndex(2);
		super.setVisibleAnimated(showing);
	}

	@Override
	public final void onActivate() {
		// Opens with nothing checked even if a choice is saved. The saved index is only
		// overwritten in onDeactivate.
		selectedIndex = -1;
		showSelection();
	}

	@Override
	public final void onDeactivate() {
		// With a null state the working choice is dropped.
		if (filterState != null) {
			((SingleChoiceFilter)filterState).setSelectedIndex(selectedIndex);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedIndex = position;
		updateFilterState();
	}

	final void showSelection() {
		listView.clearChoices();
		// -1 leaves every row unchecked. Otherwise the row is checked and scrolled into view.
		if (selectedIndex != -1) {
			listView.setItemChecked(selectedIndex, true);
			listView.setSelection(selectedIndex);
		}
		listView.invalidateViews();
	}

	final void updateFilterState() {
		controller.animateClearButton(selectedIndex != -1);
		if (filterState != null) {
			// Compares the working index with the saved one, for example saved 4 against working 7
			// turns the alt style on.
			progressController.setRightAltStyle(selectedIndex != ((SingleChoiceFilter)filterState).getSelectedIndex());
		}
	}
}
