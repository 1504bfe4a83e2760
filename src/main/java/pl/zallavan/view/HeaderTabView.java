package pl.zallavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs above a pager. The tabs are the children (from the layout, or made by setTabs).
 * Each tab has its own background colour; the selected one gets the selected colour. A tap on a
 * tab selects it and tells the listener.
 */
public class HeaderTabView extends LinearLayout implements View.OnClickListener {

    private int[] tabColors;
    private int selectedColor;
    private boolean hasSelectedColor;
    private int selected;
    private TabPageListener listener;

    public HeaderTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
        updateTabs();
    }

    /**
     * Replaces the tabs with one tab per title. The first tab becomes the selected one.
     */
    public final void setTabs(String[] titles) {
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        selected = 0;
        updateTabs();
    }

    public final void setTabBackgroundColors(int[] colors) {
        tabColors = colors;
        updateTabs();
    }

    public final void setSelectedBackgroundColor(int color) {
        selectedColor = color;
        hasSelectedColor = true;
        updateTabs();
    }

    public final void setOnItemSelectedListener(TabPageListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab at position as selected; with notify the listener is told when the selection
     * changed, so a tap that moves the pager is reported once.
     */
    public final void setSelected(int position, boolean notify) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        boolean changed = position != selected;
        selected = position;
        updateTabs();
        if (notify && changed && listener != null) {
            listener.selectTab(position);
        }
    }

    @Override
    public void onClick(View v) {
        setSelected(indexOfChild(v), true);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            if (i == selected && hasSelectedColor) {
                tab.setBackgroundColor(selectedColor);
            } else if (tabColors != null && tabColors.length > 0) {
                tab.setBackgroundColor(tabColors[i % tabColors.length]);
            }
        }
    }
}
