/*
 * Lets a hardware Enter on the suggestion list search for the selected row by reading its title
 * text from the row's view tree; false is returned in every case, so the list still handles the
 * key.
 */
package pl.zallavan.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SearchListKeyListener
        implements View.OnKeyListener {
        final SearchActivity activity;

    SearchListKeyListener(SearchActivity activity) {
        this.activity = activity;
            }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER: {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    try {
                        // The text comes from the second child of the row's second child; no
                        // selected row gives a NullPointerException and a different layout a
                        // ClassCastException, both caught and printed.
                        String query = ((TextView)((RelativeLayout)((RelativeLayout)this.activity.suggestionList.getSelectedView()).getChildAt(1)).getChildAt(1)).getText().toString();
                        this.activity.onSuggestionSelected(query, false);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                }
            }return false;
        }
        return false;
    }
}
