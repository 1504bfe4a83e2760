/*
 * Animation that moves a view's layout height linearly between two values, setting the height and
 * requesting a new layout on every frame.
 */
package pl.zallavan.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ExpandHeightAnimation extends Animation {
	
	final int fromHeight;
	final int toHeight;
	final View view;
	final ExpandHeightListener listener;

	ExpandHeightAnimation(int fromHeight, int toHeight, View view) {
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
		this.view = view;
		this.listener = null;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// Example: from 100 to 300 at interpolatedTime 0.25 gives 150; the cast drops any
		// fraction.
		final int newHeight = (int)(fromHeight + (toHeight - fromHeight) * interpolatedTime);
		this.view.getLayoutParams().height = newHeight;
		this.view.requestLayout();
		if(listener != null) {
			// the listener is never set, so nothing is notified
		}
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}
}
