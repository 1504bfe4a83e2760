/*
 * Disables the four range buttons, greys their text and zooms the map out to the fragment's
 * default bounds; it is used while no location is known.
 */
package pl.zallavan.order;

import com.google.android.gms.maps.CameraUpdateFactory;

import tr.ucuzu.R;

final class DisableRangeButtonsTask implements Runnable
{
	final PlaceSelectorFragment f;

	DisableRangeButtonsTask(PlaceSelectorFragment f)
	{
		super();
		this.f = f;
	}

	@Override
	public final void run()
	{
		int grey = f.getResources().getColor(R.color.lightGray);
		f.range500mButton.setEnabled(false);
		f.range500mButton.setTextColor(grey);
		f.range1kmButton.setEnabled(false);
		f.range1kmButton.setTextColor(grey);
		f.range5kmButton.setEnabled(false);
		f.range5kmButton.setTextColor(grey);
		f.range20kmButton.setEnabled(false);
		f.range20kmButton.setTextColor(grey);

		// The 50 is padding in pixels around the bounds.
		f.map.animateCamera(CameraUpdateFactory.newLatLngBounds(f.defaultBounds, 50));
	}
}
