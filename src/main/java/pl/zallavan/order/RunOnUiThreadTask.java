/*
 * Wraps a runnable so that running it later posts it to the fragment's UI thread; the fragment
 * must be attached at that time.
 */
package pl.zallavan.order;

final class RunOnUiThreadTask implements Runnable
{
	final PlaceSelectorFragment f;
	final Runnable runnable;

	RunOnUiThreadTask(PlaceSelectorFragment f, Runnable runnable)
	{
		super();
		this.f = f;
		this.runnable = runnable;
	}

	@Override
	public final void run()
	{
		f.getActivity().runOnUiThread(runnable);
	}
}
