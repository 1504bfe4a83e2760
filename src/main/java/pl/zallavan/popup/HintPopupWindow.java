package pl.zallavan.popup;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Ignores dismiss until its group is finished, so setGroup must come first.
 */
public final class HintPopupWindow extends PopupWindow {

	private HintGroup group;

	public HintPopupWindow(Context context) {
		super(context);
	}

	public final void setGroup(HintGroup group) {
		this.group = group;
	}

	@Override
	public final void dismiss() {
		// stays open until every hint of the group has been shown
		if(group.isFinished()) {
			super.dismiss();
		}
	}
}
