/*
 * Wraps an inflated account row view. The constructor finds its icon, text and clickable layout
 * children, fills them from resource ids and hooks up the click action; afterwards setText can
 * replace the label and hideViews collapses all three views.
 */
package pl.zallavan.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tr.ucuzu.R;

public final class AccountButton {
    private RelativeLayout accountLayout;
    private TextView textView;
    private ImageView iconView;

    /**
     * account must contain views with the ids icon, text and accountBtnRL, or findViewById returns
     * null and the setters throw.
     */
    public AccountButton(View account, int iconId, int textId, Runnable onAccountClick) {
        this.iconView = (ImageView) account.findViewById(R.id.icon);
        this.iconView.setImageResource(iconId);
        this.textView = (TextView) account.findViewById(R.id.text);
        this.textView.setText(textId);
        this.accountLayout = (RelativeLayout) account.findViewById(R.id.accountBtnRL);
        this.accountLayout.setOnClickListener(new RunnableClickListener(this, onAccountClick));
    }

    
    public final void setText(String text) {
        this.textView.setText(text);
    }

    
    public final void hideViews() {
        this.iconView.setVisibility(View.GONE);
        this.textView.setVisibility(View.GONE);
        this.accountLayout.setVisibility(View.GONE);
    }
}
