/*
 * Fetches the points for the fragment's delivery method, stores them in f.pickupPoints, shows them
 * and re-selects the point passed in. Post deliveries load reception points by type, and methods
 * with a "from" price load pickup points for the offer and quantity. Any other method keeps the
 * list it already has. API and request errors are reported one way through DialogUtils, and I/O
 * errors and interruption another way.
 */
package pl.zallavan.order;

import java.io.IOException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.PickupPointsTask;
import pl.zallavan.api.ReceptionPointList;
import pl.zallavan.utils.errors.RequestException;

final class LoadPickupPointsTask implements Runnable
{
	final PlaceSelectorFragment f;

	LoadPickupPointsTask(PlaceSelectorFragment f)
	{
		super();
		this.f = f;
	}

	@Override
	public final void run()
	{
		try
		{
			if (f.deliveryMethod.isPostDelivery())
			{
				ReceptionPointList task = new ReceptionPointList(f.getActivity(),
						MainMenuActivity.getConfig(f.getActivity()), f.deliveryMethod.getDeliveryType() - 1);
				task.execute();

				f.pickupPoints = task.getReceptionPoints();
			} else if (f.deliveryMethod.hasPriceFrom())
			{
				PickupPointsTask task = new PickupPointsTask(f.getActivity(),
						MainMenuActivity.getConfig(f.getActivity()), f.offerId, f.quantity);
				task.execute();

				f.pickupPoints = task.getPickupPoints();
			}
			f.showPickupPoints();
			// This runs after the list is assigned, because the lookup scans f.pickupPoints; an id
			// of -1 selects nothing.
			f.selectPointById(f.pointOfReceptionId);
		} catch (ApiException e)
		{
			e.printStackTrace();
			DialogUtils.runDialogOnUiThread(f.getActivity(), true, null, false);

		} catch (RequestException e)
		{
			e.printStackTrace();
			DialogUtils.runDialogOnUiThread(f.getActivity(), true, null, false);

		} catch (IOException e)
		{
			e.printStackTrace();
			DialogUtils.postDialogFlags(f.getActivity(), true, true);
		} catch (InterruptedException e)
		{
			e.printStackTrace();
			DialogUtils.postDialogFlags(f.getActivity(), true, true);

		}
	}
}
