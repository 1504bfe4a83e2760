/*
 * Shows one filter as a list of checkboxes or, for types other than "MultiChoice", as min/max
 * spinners above that list, and writes the choices back into a MultiChoiceFilter. The constructor
 * builds the checkbox items, marks the ones saved in the state, then restores saved spinner
 * positions. Changing one spinner rebuilds the other spinner's list. The max list offers row 0
 * plus the rows from the min onward, and the min list ends at the max row. Any spinner change
 * clears the checkboxes, and FilterOptionAdapter resets the spinners when a box really changes.
 * onDeactivate copies the checkboxes and the minIndex/maxIndex pair into the state.
 */
package pl.zallavan.filter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewAnimator;

import java.util.ArrayList;

import pl.zallavan.utils.ButtonBar;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Filter panel for multi choice and range filters.
 *
 */
public class AttributeFilterPanel extends AnimatedPanel implements AdapterView.OnItemSelectedListener {

    @SuppressWarnings("unused")
    private static final String TAG = AttributeFilterPanel.class.getSimpleName();

    private ListView listView;
    FilterOptionAdapter adapter;
    LayoutInflater inflater;

    private LinearLayout multiSpinnerLayout;
    private Spinner minSpinner;
    private Spinner maxSpinner;

    /**
     * The two spinners get separate adapters because each one is later rebuilt to a different
     * subset of rows.
     */
    ArrayAdapter<FilterChoice> minAdapter;
    ArrayAdapter<FilterChoice> maxAdapter;

    /**
     * Row indexes into getRows() for the chosen min and max. Every check in this class treats 0 as
     * unset.
     */
    private int minIndex = 0;
    private int maxIndex = 0;
    /**
     * These flags swallow the first onItemSelected call of each spinner, so that first callback
     * neither rebuilds a list nor clears the restored checkboxes.
     */
    boolean minInitialized = false;
    boolean maxInitialized = false;

    /**
     * Set by resetSelection so that a spinner callback during its calls does not clear the
     * checkboxes again.
     */
    private boolean ignoringSpinner = false;
    /**
     * Set while a refresh method moves a spinner. The resulting callback then does not start the
     * opposite refresh, so the two spinners do not bounce back and forth.
     */
    private boolean programmaticChange = false;

    public AttributeFilterPanel(Activity activity, ViewAnimator filterListView,
            Filter filter, MultiChoiceFilter filterState, FiltersHeader header,
            ButtonBar controller) {

        super(activity, filterListView, filter, filterState, header, controller);

        listView = (ListView)filterListView.findViewById(R.id.filterMultiList);
        multiSpinnerLayout = (LinearLayout)filterListView.findViewById(R.id.multiSpinnerLL);

        // Only "MultiChoice" hides the spinners. Every other type shows them, but populateAdapter
        // fills them only for "Range".
        if (filter.type.equals("MultiChoice")) {
            multiSpinnerLayout.setVisibility(View.GONE);
        } else {
            multiSpinnerLayout.setVisibility(View.VISIBLE);

            minSpinner = (Spinner)multiSpinnerLayout.findViewById(R.id.minFilterSpinner);
            maxSpinner = (Spinner)multiSpinnerLayout.findViewById(R.id.maxFilterSpinner);
            minAdapter = new ArrayAdapter<>(this.activity, R.layout.filter_spinner_item);
            populateAdapter(minAdapter);
            maxAdapter = new ArrayAdapter<>(this.activity, R.layout.filter_spinner_item);
            populateAdapter(maxAdapter);

            minSpinner.setAdapter(minAdapter);
            maxSpinner.setAdapter(maxAdapter);

            minSpinner.setOnItemSelectedListener(this);
            maxSpinner.setOnItemSelectedListener(this);
        }

        ProductUtils.applyFontToViews(filterListView, activity);

        // MultiChoice filters list the rows as checkboxes. Other types list the columns, each
        // keyed by the first of its ids.
        ArrayList<SelectableOption> items = filter.type.equals("MultiChoice") ?
                toRangeItems(((MatrixQuestion)filter).getRows()) : toCheckableItems(((MatrixQuestion)filter).getColumns());
        // Items are marked before the adapter is built because the adapter snapshots the selected
        // flags to detect later changes.
        markSelected(items);

        this.adapter = new FilterOptionAdapter(this, items);

        MultiChoiceFilter multiFilter = (MultiChoiceFilter)this.filterState;
        // The min is restored first, because refreshMaxSpinner(true) then rebuilds the max list
        // and reselects the saved max row by id. The max is set directly only when no min was
        // saved. refreshMinSpinner then cuts the min list so it ends at the max row.
        if (multiFilter != null && this.filter.type.equals("Range")) { //apply saved filter
            if (multiFilter.getFromIndex() != 0) {
                minSpinner.setSelection(multiFilter.getFromIndex(), true);
                minIndex = multiFilter.getFromIndex();
                refreshMaxSpinner(true);
            }

            if (multiFilter.getToIndex() != 0) {
                if (multiFilter.getFromIndex() == 0) {
                    maxSpinner.setSelection(multiFilter.getToIndex(), true);
                }
                maxIndex = multiFilter.getToIndex();
                refreshMinSpinner();
            }
        }

        this.listView.setAdapter(adapter);
        this.listView.setClickable(true);
        inflater = this.activity.getLayoutInflater();

        header.setLabel(filter.name + ":");
        header.setClearButton(activity.getString(R.string.clearSetFilters),
                new ClearFiltersAction(this));

        // Runs once so the clear button and the progress style reflect the restored state right
        // away.
        updateFilterState();
    }

    /**
     * Matches the saved state against items by name when the state holds values, and otherwise by
     * id from the selected indices. Ids with no matching item are skipped, and a duplicate only
     * sets the same flag again.
     */
    private void markSelected(ArrayList<SelectableOption> items) {
        if (filterState != null) {
            MultiChoiceFilter multiFilter = (MultiChoiceFilter)filterState;

            if (!multiFilter.getValues().isEmpty()) {
                for (RangeFilterValue value : multiFilter.getValues()) {
                    for (int i=0; i<items.size(); i++) {
                        if (items.get(i).getName().equals(value.getValue()))
                            items.get(i).selected = true;
                    }
                }
            } else {
                for (int id : multiFilter.getSelectedIndices()) {
                    int index = -1;

                    for (int i=0; i<items.size(); i++) {
                        if (items.get(i).getId() == id) {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1)
                        items.get(index).selected = true;
                }
            }
        }
    }

    /**
     * Refills the given spinner adapter with every row, and does nothing for types other than
     * "Range". ClearFiltersAction uses it to undo the cuts made by the refresh methods.
     */
    public final void populateAdapter(ArrayAdapter<FilterChoice> minAdapter2) {

        if (filter.type.equals("Range")) {
            FilterChoice[] items = ((MatrixQuestion)filter).getRows();

            minAdapter2.clear();
            for (FilterChoice item : items) { minAdapter2.add(item); }
        }
    }

    private static ArrayList<SelectableOption> toCheckableItems(RangeFilterValue[] options) {
        ArrayList<SelectableOption> checkables = new ArrayList<SelectableOption>();

        for (RangeFilterValue option : options) {
            checkables.add(new SelectableOption(option.getIds()[0], option.getValue()));
        }
        return checkables;
    }

    private static ArrayList<SelectableOption> toRangeItems(FilterChoice[] options) {
        ArrayList<SelectableOption> checkables = new ArrayList<SelectableOption>();

        for (FilterChoice option : options) {
            checkables.add(new SelectableOption(option.getId(), option.getValue()));
        }
        return checkables;
    }

    @Override
    public final void setVisibleAnimated(final boolean showing) {
        // Child 1 of the animator holds this panel's layout; RangeFilterPanel uses child 0.
        setChildIndex(1);
        super.setVisibleAnimated(showing);
    }

    @Override
    public final void onActivate() {
        // Activation starts from an empty selection: all checkboxes are cleared and both spinners
        // go back to position 0.
        adapter.clearSelection();
        resetSelection();
    }

    /**
     * Moves both spinners to position 0 and zeroes both indices, but leaves the adapters' contents
     * as they are, so lists that were cut stay cut. FilterOptionAdapter also calls this when a
     * checkbox really changes.
     */
    final void resetSelection() {
        if (filter.type.equals("Range")) {
            ignoringSpinner = true;
            minSpinner.setSelection(0, true);
            maxSpinner.setSelection(0, true);
            ignoringSpinner = false;

            minIndex = 0;
            maxIndex = 0;
        }
    }

    @Override
    public final void onDeactivate() {
        // When there is no state object, nothing is saved.
        MultiChoiceFilter multiFilterState = (MultiChoiceFilter)filterState;

        if (multiFilterState != null) {
            int i = 0;
            for (SelectableOption item : adapter.options) {
                // For "Range" (compared ignoring case), option i is paired with column i by
                // position. The options list must therefore keep the order and length of
                // getColumns().
                if (filter.type.equalsIgnoreCase("Range")) {
                    if (item.selected) {
                        multiFilterState.addValue(((MatrixQuestion)filter).getColumns()[i]);
                    } else {
                        multiFilterState.removeValue(((MatrixQuestion)filter).getColumns()[i]);
                    }
                } else {
                    if (item.selected) {
                        // Indices are kept without duplicates. The Integer cast makes remove drop
                        // the id value rather than the element at that position.
                        if (!multiFilterState.getSelectedIndices().contains(item.getId())) {
                            multiFilterState.getSelectedIndices().add(item.getId());
                        }
                    } else {
                        if (multiFilterState.getSelectedIndices().contains(item.getId())) {
                            multiFilterState.getSelectedIndices().remove((Integer)item.getId());
                        }
                    }
                }
                i++;
            }

            multiFilterState.setFromIndex(minIndex);
            multiFilterState.setToIndex(maxIndex);
        }
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // A min change rebuilds the max list, and a max change rebuilds the min list.
        if (parent.getId() == R.id.minFilterSpinner) {
            if (!minInitialized) {
                minInitialized = true;
                return;
            }

            if (!programmaticChange) {
                refreshMaxSpinner(false);
            }
        } else if (parent.getId() == R.id.maxFilterSpinner) {
            if (!maxInitialized) {
                maxInitialized = true;
                return;
            }
            if (!programmaticChange) {
                refreshMinSpinner();
            }
        }

        // Any spinner pick clears the checkboxes, so a range choice and a checkbox choice do not
        // coexist. The adapter is null only while the constructor has not yet built it.
        if (!ignoringSpinner && adapter != null) {
            adapter.clearSelection();
        }

        updateFilterState();
    }

    public final void updateFilterState() {
        // The clear button shows when anything is set: a checked box, or a nonzero min or max row.
        final boolean isFilterChanged = adapter.hasSelection() || (maxIndex != 0) || (minIndex != 0);

        controller.animateClearButton(isFilterChanged);

        final MultiChoiceFilter multiF = (MultiChoiceFilter)filterState;

        if (multiF != null) {
            // The alternate style marks unsaved edits: checkboxes that differ from their initial
            // snapshot, or indices that differ from those stored in the state.
            final boolean hasChanged = adapter.hasChangedSelection() || (multiF.getToIndex() != maxIndex) || (multiF.getFromIndex() != minIndex);

            progressController.setRightAltStyle(hasChanged);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }

    /**
     * Reads an id rather than a position because the max list is rebuilt, and its positions do not
     * match row indices.
     */
    private int getMaxSelectedId() {
        return ((FilterChoice)maxAdapter.getItem(maxSpinner.getSelectedItemPosition())).getId();
    }

    /**
     * Rebuilds the max list as row 0 followed by the rows from the min position on, then reselects
     * the previous max by id. With fromFilterState set, the previous max is the saved toIndex row.
     * Otherwise it is the spinner's current item.
     */
    private void refreshMaxSpinner(final boolean fromFilterState) {
        int selMaxVal = Integer.MIN_VALUE;

        if (fromFilterState) {
            if (filter.type.equals("Range")) {
                final FilterChoice[] spinnerValues = ((MatrixQuestion)filter).getRows();
                if (filterState != null) {
                    selMaxVal = spinnerValues[((MultiChoiceFilter)filterState).getToIndex()].getId();
                }
            }
        } else {
            selMaxVal = getMaxSelectedId();
        }

        // The min list always holds rows 0..k in order, so its position equals the row index.
        final int newSpinnerIndex = minSpinner.getSelectedItemPosition();
        final int newIndex = newSpinnerIndex;

        if (filter.type.equals("Range")) {
            final FilterChoice[] spinnerValues = ((MatrixQuestion)filter).getRows();
            maxAdapter.clear();

            // Example with rows A..E: min at 2 gives the list A, C, D, E; min at 0 gives all five
            // rows, with A listed once.
            if (newSpinnerIndex != 0) {
                maxAdapter.add(spinnerValues[0]);
            }

            for (int i = newSpinnerIndex; i < spinnerValues.length; i++) {
                maxAdapter.add(spinnerValues[i]);
            }

            maxAdapter.notifyDataSetChanged();
        }

        // If the previous max id is no longer listed, position 0 is chosen. The local maxIndex
        // shadows the field, so the field is not changed here; refreshMinSpinner sets it.
        programmaticChange = true;
        int maxIndex = 0;
        for (int i=0; i<maxAdapter.getCount(); i++) {
            if (maxAdapter.getItem(i).getId() == selMaxVal) {
                maxIndex = i;
                break;
            }
        }
        maxSpinner.setSelection(maxIndex, true);
        programmaticChange = false;

        minIndex = newIndex;
    }

    /**
     * Finds the row index of the selected max by id, cuts the min list to rows 0 through that row,
     * and stores the row as maxIndex. A max at row 0, or an id that is not found, keeps the full
     * list. Example: with five rows and the max at row 3, the min list becomes rows 0..3.
     */
    private void refreshMinSpinner() {
        final int selMinIndex = minSpinner.getSelectedItemPosition();
        final int selMaxId = getMaxSelectedId();
        int newMaxIndex = 0;

        if (filter.type.equals("Range")) {
            final FilterChoice[] spinnerValues = ((MatrixQuestion)filter).getRows();
            for (int i=0; i<spinnerValues.length; i++) {
                if (spinnerValues[i].getId() == selMaxId) {
                    newMaxIndex = i;
                    break;
                }
            }
        }

        if (filter.type.equals("Range")) {
            final FilterChoice[] spinnerValues = ((MatrixQuestion)filter).getRows();
            minAdapter.clear();
            int lastIndex = (newMaxIndex == 0 ? spinnerValues.length - 1 : newMaxIndex);
            for (int i=0; i <= lastIndex; i++) { minAdapter.add(spinnerValues[i]); }
            minAdapter.notifyDataSetChanged();
        }

        // A nonzero min position is reapplied after the rebuild; position 0 needs no restore.
        if (selMinIndex != 0) {
            programmaticChange = true;
            minSpinner.setSelection(selMinIndex, true);
            programmaticChange = false;
        }

        maxIndex = newMaxIndex;
    }
}
