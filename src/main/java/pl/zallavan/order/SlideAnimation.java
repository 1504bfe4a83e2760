/*
 * Animates the place selector by rewriting layout params on each frame. The map view and the
 * footer move down, and the places shroud and places layout shrink to zero height, starting from
 * values captured in initialize.
 */
package pl.zallavan.order;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public final class SlideAnimation
		extends Animation {
	final PlaceSelectorFragment fragment;
	private boolean expanding;
	private int startTopMargin;
	private int startLeftMargin;
	private int startHeight;

	public SlideAnimation(PlaceSelectorFragment fragment, boolean expanding) {
		this.fragment = fragment;
		this.expanding = expanding;
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		startLeftMargin = ((RelativeLayout.LayoutParams) fragment.mapFragment.getView().getLayoutParams()).topMargin;
		startTopMargin = ((RelativeLayout.LayoutParams) fragment.footerLayout.getLayoutParams()).topMargin;
		startHeight = fragment.placesLayout.getHeight();
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		if (expanding) {
			// The map's top margin grows by half of placesHeight and its bottom margin is set to
			// the negative of that value. For example, placesHeight 400 at time 0.5 adds 100.
			int leftMargin = (int) (startLeftMargin + (float) fragment.placesHeight / 2.0f * interpolatedTime);
			((RelativeLayout.LayoutParams) fragment.mapFragment.getView().getLayoutParams()).topMargin = leftMargin;
			((RelativeLayout.LayoutParams) fragment.mapFragment.getView().getLayoutParams()).bottomMargin = -leftMargin;
			fragment.mapFragment.getView().requestLayout();
			((RelativeLayout.LayoutParams) fragment.footerLayout.getLayoutParams()).topMargin = (int) (startTopMargin + (float) fragment.placesHeight * interpolatedTime);
			fragment.footerLayout.requestLayout();
			// Both heights fall linearly from startHeight to 0, so 300 becomes 150 at time 0.5.
			fragment.placesShroud.getLayoutParams().height = (int) (startHeight - startHeight * interpolatedTime);
			fragment.placesShroud.requestLayout();
			fragment.placesLayout.getLayoutParams().height = (int) (startHeight - startHeight * interpolatedTime);
			fragment.placesLayout.requestLayout();
		}
	}
}
