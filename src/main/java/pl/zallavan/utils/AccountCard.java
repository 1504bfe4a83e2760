/*
 * Binds a card layout's header, content text, icon, arrow and clickable row, and sends row clicks
 * through AccountCardClickListener, which runs the supplied action only while the card is not
 * locked. The view-taking constructor is the only one that looks up the views. With the
 * no-argument constructor every view field stays null, so the null-checked setters do nothing,
 * while setLocked still works.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tr.ucuzu.R;

public final class AccountCard {
    private ImageView arrowImage;
    private TextView content;
    private ImageView icon;
    /**
     * AccountCardClickListener reads this flag directly at click time, so setLocked affects the
     * next click without re-registering the listener.
     */
    boolean locked = false;
    private RelativeLayout accountButton;
    private TextView smallHeader;

    public AccountCard() {
        super();
    }

    public AccountCard(View view, int i, String str, Runnable action) {
        this.arrowImage = (ImageView) view.findViewById(R.id.arrow);
        this.icon = (ImageView) view.findViewById(R.id.icon);
        this.smallHeader = (TextView) view.findViewById(R.id.smallHeader);
        // i is a string resource id, so the int overload of setText resolves the text from
        // resources.
        this.smallHeader.setText(i);
        this.content = (TextView) view.findViewById(R.id.content);
        this.content.setText(str);
        // A TextView with marquee ellipsizing only scrolls while selected; otherwise this has no
        // visible effect.
        this.content.setSelected(true);
        this.accountButton = (RelativeLayout) view.findViewById(R.id.accountBtnRL);
        this.accountButton.setOnClickListener(new AccountCardClickListener(this, action));
    }

    public final void setLocked(boolean z) {
        this.locked = z;
    }

    /**
     * Swaps the arrow for the icon; nothing here reverses it.
     */
    public final void showIcon() {
        if (this.icon != null) {
            this.icon.setVisibility(View.VISIBLE);
        }
        if (this.arrowImage != null) {
            this.arrowImage.setVisibility(View.GONE);
        }
    }

    public final void setContentText(String str) {
        if (this.content != null) {
            this.content.setText(str);
        }
    }

    /**
     * warning true picks the red colour resource, false the dark gray one.
     */
    public final void setContentColor(Context context, boolean warning) {
        if (this.content != null) {
            this.content.setTextColor(context.getResources().getColor(warning ? R.color.warning_red
                    : R.color.dark_gray_font));
        }
    }
}
