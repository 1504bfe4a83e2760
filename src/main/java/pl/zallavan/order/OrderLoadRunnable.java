package pl.zallavan.order;

import android.app.Activity;
import android.util.Pair;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.BasketSummaryRequest;
import pl.zallavan.network.requests.AccountDataTask;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

/**
 * Runnable responsible for fetching basket summary from the network.
 */
final class OrderLoadRunnable implements Runnable {
	final Activity activity;
	final int quantity;
	final boolean forceRefresh;
	final OrderFragment orderFragment;
	
	/**
	 * Called upon a runnable running on background.
	 */
	public final void run() {
		// The basket always holds one entry: the fragment's offer id with the quantity given to
		// this runnable, not the model's current quantity.
		final List<Pair<Long, Integer>> basketContent = new ArrayList<>();
		basketContent.add(new Pair<>(orderFragment.model.offerId, this.quantity));
		try {
			// The summary is read right after execute(), so this relies on execute() finishing the
			// request on this thread.
			BasketSummaryRequest summaryRequest = new BasketSummaryRequest(this.activity, MainMenuActivity.getConfig(this.activity), basketContent);
			summaryRequest.execute();
			// The basket is replaced before handleBasketLoaded and the UI runnables below, which
			// all read model.basket.
			orderFragment.model.basket = summaryRequest.getSummary();
            OrderFragment.handleBasketLoaded(orderFragment, activity);
			/* Get data for logged user */
			if (AccountManager.isLoggedIn(this.activity)) {
				final AccountDataTask ad = new AccountDataTask(this.activity, MainMenuActivity.getConfig(this.orderFragment.getActivity()));
				ad.execute();
				orderFragment.model.account = ad.getAccountData();
			}
			/* Toggle status with loaded data */
			this.activity.runOnUiThread(new OrderLoadUiRunnable(this));
			/* Show the offer image */
			final Offer basketOffer = orderFragment.model.basket.getOffer();
			OrderFragment.showOfferImage(orderFragment, basketOffer.getOfferImage());
			/* Update the view with offer information */
			orderFragment.updateOrderViews(this.forceRefresh, this.activity, orderFragment.offerNameView, orderFragment.offerInfoRow, orderFragment.priceView,
                    orderFragment.extraPoints, orderFragment.extraBonusPointsLayout, orderFragment.orderCountEdit,
                    orderFragment.orderCountView, orderFragment.minusButton, orderFragment.plusButton, orderFragment.toPayPriceView,
                    orderFragment.includingDeliveryPriceView, orderFragment.deliveryRow, orderFragment.availabilityView, orderFragment.shopLinksView);
			// Validation is posted last, after the order views were updated with the new basket.
			activity.runOnUiThread(new OrderViewRefreshRunnable(this));
		} catch (final ApiException e) {
			// Failures are only reported here; unlike OrderRetryRunnable, no retry is scheduled
			// and the model keeps its previous basket.
			e.printStackTrace();
			/* Show error text. */
			DialogUtils.runDialogOnUiThread(this.activity, true, null, false);
		} catch (final RequestException e) {
			e.printStackTrace();
			DialogUtils.postDialogFlags(this.activity, true, false);
		} catch (final IOException e) {
			e.printStackTrace();
			DialogUtils.postDialogFlags(this.activity, true, false);
		} catch (InterruptedException e) {
			e.printStackTrace();
			DialogUtils.postDialogFlags(this.activity, true, false);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			DialogUtils.postDialogFlags(this.activity, true, false);
        }
	}

	/**
	 * Instantiates a new {@link OrderLoadRunnable}.
	 * 
	 * @param orderFragment a parent {@link OrderFragment}
	 * @param quantity the quantity of the offer
	 * @param activity the calling activity
	 * @param forceRefresh flag passed on to the order views update
	 */
	OrderLoadRunnable(final OrderFragment orderFragment, final int quantity, final Activity activity, final boolean forceRefresh) {
		this.orderFragment = orderFragment;
		this.quantity = quantity;
		this.activity = activity;
		this.forceRefresh = forceRefresh;
	}
}
