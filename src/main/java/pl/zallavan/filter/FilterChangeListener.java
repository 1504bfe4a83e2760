/*
 * Called by the chip click handlers after a filter state changes.
 */
package pl.zallavan.filter;

public interface FilterChangeListener
{
	public void onFilterChanged();
}
