/*
 * Wraps a filters header view: the constructor looks up a layout, a label and a clear button once,
 * then the owning fragment sets their text, visibility and click action through this object. The
 * clear button animates only when its shown state changes, tracked by clearButtonShown.
 */
package pl.zallavan.filter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.zallavan.utils.FontLoader;

import tr.ucuzu.R;

public final class FiltersHeader {

    final CategoryFiltersFragment owner;

    private LinearLayout headerLayout;
    private TextView label;
    private TextView clearButton;
    /**
     * Holds the last value passed to animateClearButton; it starts false, so the first call with
     * true slides the button in.
     */
    private boolean clearButtonShown;

    public FiltersHeader(CategoryFiltersFragment initOwner, View header) {
        this.owner = initOwner;
        clearButtonShown = false;
        headerLayout = (LinearLayout)header.findViewById(R.id.filtersHeaderLL);
        label = (TextView) header.findViewById(R.id.filtersLabel);
        clearButton = (TextView) header.findViewById(R.id.filtersClearButton);
        label.setTypeface(FontLoader.getRobotoRegular(owner.mActivity));
    }

    public final void setLabel(final String text) {
        label.setText(text);
    }

    public final void setClearButton(final String text, final Runnable action) {
        clearButton.setText(text);
        // Each call replaces the previous listener, so only the latest action runs.
        clearButton.setOnClickListener(new FilterClickListener(this, action));
    }

    public final void setVisible(final boolean visible) {
        headerLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final boolean isVisible() {
        // A layout that was not found counts as not visible instead of throwing.
        return headerLayout != null && headerLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Calls that repeat the current state do nothing visible; e.g. show=true twice animates only
     * once.
     */
    public final void animateClearButton(final boolean show) {
        if(show && !clearButtonShown) {
            Animation slideIn = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.slide_in_left);
            clearButton.startAnimation(slideIn);
            clearButton.setVisibility(View.VISIBLE);
        } else if(!show && clearButtonShown) {
            Animation slideOut = AnimationUtils.loadAnimation(owner.getActivity(), R.anim.slide_out_right);
            clearButton.startAnimation(slideOut);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of
            // the header does not shift.
            clearButton.setVisibility(View.INVISIBLE);
        }
        clearButtonShown = show;
    }

}
