/*
 * Feeds the checkbox list of an AttributeFilterPanel, one row per SelectableOption, and writes
 * each toggle straight into that option's selected flag. The options list is the same one the
 * panel built, so the panel reads these flags in onDeactivate. A copy of the flags taken at
 * construction lets hasChangedSelection report unsaved edits. Every toggle calls back into the
 * panel to refresh its buttons. When the flag really changed, the toggle also resets the range
 * spinners.
 */
package pl.zallavan.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

final class FilterOptionAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    final AttributeFilterPanel owner;
    ArrayList<SelectableOption> options;
    private ArrayList<SelectableOption> initialOptions;

    public FilterOptionAdapter(AttributeFilterPanel owner, ArrayList<SelectableOption> items) {
        this.owner = owner;
        this.options = items;

        // Copies are made so that later toggles on options do not alter the snapshot.
        this.initialOptions = new ArrayList<SelectableOption>();
        for (SelectableOption option : items) {
            final SelectableOption copied = new SelectableOption(option.getId(), (new String(option.getName())));
            copied.selected = option.selected;

            this.initialOptions.add(copied);
        }
    }

    public final boolean hasSelection() {
        boolean result = false;
        for (final SelectableOption option : options) {
            if (option.selected) {
                result = true;
                break;
            }
        }
        return result;
    }

    public final void clearSelection() {
        for (int i=0; i<options.size(); i++) {
            options.get(i).selected = false;
        }

        notifyDataSetChanged();
    }

    @Override
    public final int getCount() { return options.size(); }
    @Override
    public final Object getItem(final int position) { return options.get(position); }
    @Override
    public final long getItemId(final int position) { return 0; }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        Object tag;
        if (convertView == null){
            // Rows are recycled, and the holder stored as the view tag saves looking up the
            // checkbox again.
            convertView = owner.inflater.inflate(R.layout.item_multifilter, null);

            final OptionViewHolder holder = new OptionViewHolder(this);
            tag = holder;

            ProductUtils.applyFontToViews((ViewGroup)convertView, owner.activity);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.multiCheckBox);
            holder.checkBox.setOnCheckedChangeListener(this);

            convertView.setTag(tag);
        } else {
            tag = convertView.getTag();
        }

        final SelectableOption item = options.get(position);

        if(item!=null){
            OptionViewHolder holder = (OptionViewHolder) tag;
            holder.checkBox.setText(((FilterOption)item).getName());
            // The position is stored on the checkbox before setChecked. A listener call from a
            // recycled row then writes to the option now shown. Because the value equals that
            // option's flag, nothing changes and the spinners are not reset.
            holder.checkBox.setTag(position);
        }
        ((OptionViewHolder) tag).checkBox.setChecked(item.selected);
        return convertView;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        final int position = (Integer)buttonView.getTag();
        final boolean hadChanged = (options.get(position).selected != isChecked);
        options.get(position).selected = isChecked;

        owner.updateFilterState();
        // Only a real change resets the spinners. This keeps range and checkbox choices exclusive
        // without reacting to view rebinding.
        if (hadChanged) {
            owner.resetSelection();
        }

    }

    /**
     * Compares flags by position, so options must keep the snapshot's order and at least its size.
     */
    public final boolean hasChangedSelection() {
        boolean result = false;

        int i=0;
        for (final SelectableOption initialoption : this.initialOptions) {
            final SelectableOption currectOption = this.options.get(i);

            if (initialoption.selected != currectOption.selected) {
                result = true;
                break;
            }
            i++;
        }

        return result;
    }

}
