/*
 * Runs once after the first layout. It records the header, map-container, places-list and map
 * heights in the fragment, then shifts the map view with margins.
 */
package pl.zallavan.order;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class MapCenterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final PlaceSelectorFragment f;

	MapCenterLayoutListener(PlaceSelectorFragment f)
	{
		super();
		this.f = f;
	}

	@Override
	public final void onGlobalLayout()
	{
		// The listener is removed first so the requestLayout below does not trigger this again.
		f.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

		f.headerHeight = f.headerLayout.getHeight();

		f.mapContainerHeight = f.clickOverlay.getHeight();
		f.placesHeight = f.placesLayout.getHeight();

		f.mapHeight = f.mapFragment.getView().getHeight();

		// Center the map vertically within the area between the header and the footer
		int margin = (int) ((f.mapContainerHeight / 2f + f.headerHeight) - f.mapHeight / 2f);

		((RelativeLayout.LayoutParams) f.mapFragment.getView().getLayoutParams()).topMargin = margin;
		((RelativeLayout.LayoutParams) f.mapFragment.getView().getLayoutParams()).bottomMargin = -margin;

		// With a 600 px container, a 120 px header and a 400 px map, the margin is 300 + 120 - 200
		// = 220; the equal negative bottom margin moves the map without shrinking it.
		f.mapFragment.getView().requestLayout();
	}
}
