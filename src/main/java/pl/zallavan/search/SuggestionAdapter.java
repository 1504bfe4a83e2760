/*
 * Shows suggestion rows from a cursor with the columns SuggestionProvider builds. Each row's text
 * is stored as the tag of both the row layout and its insert button, so one click handler can read
 * the query back and tell the listener whether to insert it into the field or search it.
 */
package pl.zallavan.search;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class SuggestionAdapter
        extends CursorAdapter
        implements View.OnClickListener {

        private SuggestionListener listener;
        private LayoutInflater inflater;

    public SuggestionAdapter(Context context, Cursor cursor, SuggestionListener listener) {
        super(context, cursor, 0);
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
            }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // Only suggest_text_1 and suggest_icon_1 are read; the icon column holds a drawable
        // resource ID chosen in SuggestionProvider.toRow.
        int columnIndex1 = cursor.getColumnIndex("suggest_text_1");
        int columnIndex2 = cursor.getColumnIndex("suggest_icon_1");
        TextView titleView = (TextView)view.findViewById(R.id.title);
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.searchSuggestionRL);
        ImageView iconView = (ImageView)view.findViewById(R.id.searchSuggestIcon);
        titleView.setText(cursor.getString(columnIndex1));
        iconView.setImageResource(cursor.getInt(columnIndex2));
        ImageButton insertButton = (ImageButton)view.findViewById(R.id.insertSuggestion);
        insertButton.setTag(cursor.getString(columnIndex1));
        insertButton.setOnClickListener(this);
        relativeLayout.setTag(cursor.getString(columnIndex1));
        relativeLayout.setOnClickListener(this);
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup viewgroup) {
        // Fonts are applied once per inflated view; later rebinds of a recycled view only change
        // text, icon and tags.
        View itemView = this.inflater.inflate(R.layout.item_search, viewgroup, false);
        bindView(itemView, context, cursor);
        ProductUtils.applyFontToViews((ViewGroup)itemView, context);
        return itemView;
    }

    @Override
    public final void onClick(View view) {
        boolean inserted;
        // The insert button means insert; the row layout, or any other view, means search.
        switch (view.getId()) {
            default:
                inserted = false;
                break;
            case R.id.insertSuggestion:
                inserted = true;
                break;
            case R.id.searchSuggestionRL:
                inserted = false;
        }

        // The tag set in bindView carries the suggestion text.
        String query = (String)view.getTag();

        this.listener.onSuggestionSelected(query, inserted);
    }
}
