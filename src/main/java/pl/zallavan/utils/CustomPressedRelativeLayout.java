/*
 * Relative layout that uses a press drawable as its background when pressed and a transparent one
 * when released, but ignores a press while its grandparent view is already pressed.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import tr.ucuzu.R;

public class CustomPressedRelativeLayout extends RelativeLayout {

	public CustomPressedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public void setPressed(boolean isPressed) {
		// A press needs a grandparent view; otherwise the cast value is null and isPressed throws.
		if (!isPressed || !((View)getParent().getParent()).isPressed()) {
			if (isPressed)
				this.setBackgroundDrawable(getResources().getDrawable(R.drawable.press));
			else
				this.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_image));
			super.setPressed(isPressed);
		}
	}
}
