/*
 * Shows a price filter as two numeric fields plus radio buttons for preset ranges, editing a
 * working copy of the saved PriceFilter. The field listeners and range buttons write prices into
 * that copy. Each change calls updateFilterState, which compares the copy with the saved state to
 * drive the clear button and progress style. onDeactivate writes the copy back, swapping the ends
 * when they are reversed. The copy is loaded in the constructor, and loaded again on demand
 * wherever it may still be null.
 */
package pl.zallavan.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.utils.ButtonBar;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Filter panel for range filters.
 *
 */
public final class RangeFilterPanel extends AnimatedPanel {

    /**
     * Working copy edited by the listeners; the saved state changes only in onDeactivate. It stays
     * null when there is no saved state.
     */
    PriceFilter rangeFilter;

    RadioGroup rangeGroup;

    private TextView currencyLabel;

    EditText minEdit;

    EditText maxEdit;

    public RangeFilterPanel(Activity activity, ViewAnimator filterListView,
            Filter filterRef, FilterState filterState, FiltersHeader header,
            ButtonBar controller) {
        super(activity, filterListView, filterRef, filterState, header, controller);

        ProductUtils.applyFontToViews(filterListView, activity);

        rangeGroup = (RadioGroup)filterListView.findViewById(R.id.rangeRadioGroup);
        currencyLabel = (TextView)filterListView.findViewById(R.id.currency);
        MainMenuActivity.getConfig(activity);
        currencyLabel.setText(activity.getString(R.string.currency));

        minEdit = (EditText)filterListView.findViewById(R.id.fromFilterEdit);
        maxEdit = (EditText)filterListView.findViewById(R.id.toFilterEdit);

        this.minEdit.setOnFocusChangeListener(new MinFocusListener(this));
        minEdit.addTextChangedListener(new MinTextWatcher(this));

        this.maxEdit.setOnFocusChangeListener(new MaxFocusListener(this));
        maxEdit.addTextChangedListener(new MaxTextWatcher(this));

        loadRangeFilter();

        header.setLabel(filterRef.name + ":");

        updateFilterState();

        header.setClearButton(activity.getString(R.string.clearSetFilters),
                new ClearRangeAction(this));

        buildRangeButtons(activity);
    }

    final void loadRangeFilter() {
        final PriceFilter range = (PriceFilter)filterState;

        if (range != null) {
            // The copy is assigned before the fields are set because setText fires the text
            // watchers, which write into rangeFilter.
            rangeFilter = (PriceFilter)range.copy();
            if (range.getFromPrice() != -1L) {
                minEdit.setText(String.valueOf((int)rangeFilter.getFromPrice()));
            } else {
                minEdit.setText("");
            }
            if (range.getToPrice() != -1L) {
                maxEdit.setText(String.valueOf((int)rangeFilter.getToPrice()));
            } else {
                maxEdit.setText("");
            }
        }
    }

    /**
     * Replaces the group's buttons with one button per preset range. Each button's tag holds the
     * bounds parsed from its label, using the countryLetters string as the locale language. The
     * button's position decides how a lone number is read.
     */
    private void buildRangeButtons(Activity activity) {
        rangeGroup.removeAllViews();
        final int offset = (int)this.activity.getResources().getDimension(R.dimen.singleOpinionThumbWidth);
        final int margin = (int)this.activity.getResources().getDimension(R.dimen.radio_padding);
        int i = 0;
        for (PriceRange rangeVal : ((PriceRangeFilter)filter).getPriceRanges()) {
            final RadioButton radioBtn = new RadioButton(this.activity);
            radioBtn.setTag(parseRange(rangeVal.getName(), i, activity.getString(R.string.countryLetters)));
            radioBtn.setText(rangeVal.getName());
            radioBtn.setButtonDrawable(R.drawable.radio_selector);
            radioBtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            radioBtn.setPadding(offset, margin, 0, margin);
            Typeface loader = FontLoader.getRobotoRegular(this.activity);
            radioBtn.setTypeface(loader);

            radioBtn.setOnClickListener(new RangeButtonClickListener(this));

            rangeGroup.addView(radioBtn);
            i++;
        }
    }

    /**
     * Strips spaces from the label and splits it into alternating runs of digit-like chars
     * (digits, '.' and ',') and other chars. It keeps the runs that the locale's NumberFormat can
     * parse, cut to whole numbers. Example: "from 100 to 250" becomes "from100to250", with runs
     * "from", "100", "to", "250". That yields the numbers 100 and 250, so min is 100 and max is
     * 250.
     */
    private static RangeBounds parseRange(String label, int iterator, String localCode) {

        final RangeBounds bounds = new RangeBounds();

        final String[] numbers;

        String[] strings = label.split(" ");
        int N = strings.length;

        String newStr = "";
        for(int i = 0; i < N; i++) {
            newStr = newStr + strings[i];
        }

        char[] array = new char[newStr.length()];
        newStr.getChars(0, newStr.length(), array, 0);

        Pattern p = Pattern.compile("[0-9.,]");
        Matcher m;

        boolean wannaBeNumber = false;
        String temp = "";
        int i = 0;
        final ArrayList<String> list = new ArrayList<String>();
        for(char c : array) {
            m = p.matcher(String.valueOf(c));
            boolean match = m.matches();
            // A run ends when the char class flips, and the first char always starts the first
            // run.
            if( i != 0 && wannaBeNumber != match) {
                list.add(temp);
                temp = String.valueOf(c);
            } else {
                temp += c;
            }
            i++;
            wannaBeNumber = match;
        }
        list.add(temp);
        // Now we have all numbers AND possibly other chars too. But it's okey.

        numbers = new String[list.size()];
        i = 0;
        for(String x : list) {
            numbers[i] = x;
            i++;
        }

        final ArrayList<Long> rangeBounds = new ArrayList<Long>();
        // How '.' and ',' inside a run are read depends on this locale's number format.
        final NumberFormat format = NumberFormat.getInstance(new Locale(localCode));
        for (String number : numbers) {

            Number no = null;
            try {
                no = format.parse(number);
                // intValue drops any fraction.
                rangeBounds.add((long)no.intValue());
            } catch (ParseException e) {
                continue;
            }

        }

        // With one number, the first button (position 0) reads it as an upper bound and any later
        // button as a lower bound. Any count other than one or two leaves both bounds at 0. An
        // empty label gives one empty run, and so no numbers.
        if (rangeBounds.size() == 1) {
            if(iterator == 0){
                bounds.maxValue = rangeBounds.get(0);
                bounds.minValue = -1L;
            }else {
                bounds.maxValue = -1L;
                bounds.minValue = rangeBounds.get(0);
            }
        } else if (rangeBounds.size() == 2) {
            bounds.minValue = rangeBounds.get(0);
            bounds.maxValue = rangeBounds.get(1);
        }

        return bounds;
    }

    @Override
    public final void setVisibleAnimated(final boolean showing) {
        // Child 0 holds the price layout; AttributeFilterPanel uses child 1.
        setChildIndex(0);
        super.setVisibleAnimated(showing);
    }

    @Override
    public final void onActivate() {
        // Clears the working prices to -1 without touching the fields' text.
        this.rangeFilter.setToPrice(-1);
        this.rangeFilter.setFromPrice(-1);
        hideKeyboard();
    }

    @Override
    public final void onDeactivate() {
        final PriceFilter range = (PriceFilter)filterState;

        if (this.rangeFilter == null) {
            loadRangeFilter();
        }

        if (range != null) {
            // The ends are swapped only when both are set and reversed: 500 and 100 become 100 and
            // 500. An open side (-1) is never swapped.
            if ((this.rangeFilter.getFromPrice() != -1L) && (this.rangeFilter.getToPrice() != -1L)) {
                if (this.rangeFilter.getFromPrice() > this.rangeFilter.getToPrice()) {
                    long tempFrom = this.rangeFilter.getFromPrice();
                    this.rangeFilter.setFromPrice(this.rangeFilter.getToPrice());
                    this.rangeFilter.setToPrice(tempFrom);
                }
            }

            range.setFromPrice(this.rangeFilter.getFromPrice());
            range.setToPrice(this.rangeFilter.getToPrice());
        }

        hideKeyboard();
    }

    final void updateFilterState() {
        if (this.rangeFilter == null) {
            loadRangeFilter();
        }

        if (this.rangeFilter != null) {
            // The clear button follows whether the copy is active, and the alternate style marks a
            // copy that differs from the saved state.
            controller.animateClearButton(this.rangeFilter.isActive());
            progressController.setRightAltStyle(!this.rangeFilter.equalsFilter(filterState));
        }
    }

    /**
     * Asks to hide the keyboard from the windows of both fields.
     */
    private void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(maxEdit.getWindowToken(), 0);
        inputMgr.hideSoftInputFromWindow(minEdit.getWindowToken(), 0);
    }
}
