/*
 * Re-enables the four range buttons in blue and reapplies the last chosen range, which also zooms
 * the map to it.
 */
package pl.zallavan.order;

import tr.ucuzu.R;

final class EnableRangeButtonsTask implements Runnable
{
	final PlaceSelectorFragment f;

	EnableRangeButtonsTask(PlaceSelectorFragment f)
	{
		super();
		this.f = f;
	}

	@Override
	public final void run()
	{
		int blue = f.getResources().getColor(R.color.blue_header_color);
		f.range500mButton.setEnabled(true);
		f.range500mButton.setTextColor(blue);
		f.range1kmButton.setEnabled(true);
		f.range1kmButton.setTextColor(blue);
		f.range5kmButton.setEnabled(true);
		f.range5kmButton.setTextColor(blue);
		f.range20kmButton.setEnabled(true);
		f.range20kmButton.setTextColor(blue);
		// rangeId starts as the 20 km button, so the first fix zooms to that range.
		f.selectRange(f.rangeId, true);
	}
}
