/*
 * Sends an order for the fragment's single offer at the committed quantity, then shows a
 * confirmation dialog with the points earned. The delivery method decides which address is sent
 * and whether a reception point id or a locker id is filled in. Invoice data is added only when
 * model.confirmed is set. API errors go to showOrderError; other failures post a dialog through
 * DialogUtils, and in both cases no confirmation is shown.
 */
package pl.zallavan.order;

import android.os.Bundle;
import android.util.Pair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.api.BasketOrderTask;
import pl.zallavan.utils.ProductUtils;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

/**
 * Runnable for submit order
 *
 */
final class SubmitOrderTaskRunnable implements Runnable {
    final SubmitOrderRunnable submitRunnable;

    SubmitOrderTaskRunnable(SubmitOrderRunnable submitRunnable) {
        this.submitRunnable = submitRunnable;
    }

    public final void run() {
        try {
            final ArrayList<Pair<Long, Integer>> basketContent = new ArrayList<>();
            // Orders model.quantity, the last committed quantity, not the live count still being
            // edited.
            basketContent.add(new Pair<>(submitRunnable.orderFragment.model.offerId, submitRunnable.orderFragment.model.quantity));
            DeliveryAddress da = submitRunnable.orderFragment.model.deliveryAddress;
            // Both ids stay -1 unless the method has sub-options, and at most one of them is set.
            long deliveryReceptionPointId = -1;
            long deliveryLockerId = -1;
            final DeliveryMethod chosenMethod = submitRunnable.orderFragment.model.findSelectedDeliveryMethod();
            // For methods with sub-options, the billing address replaces the delivery address as
            // the source of email, phone and address payload.
            if (chosenMethod.hasSubOptions()) {
                da = submitRunnable.orderFragment.model.billingAddress;
                // hasPriceFrom is tested first, so a method that is also post delivery sends a
                // reception point id, not a locker id.
                if (chosenMethod.hasPriceFrom()) {
                    deliveryReceptionPointId = submitRunnable.orderFragment.model.pointOfReceptionId;
                } else if (chosenMethod.isPostDelivery()) {
                    deliveryLockerId = submitRunnable.orderFragment.model.pointOfReceptionId;
                    // The locker is saved before the request is sent, so it stays saved even if
                    // ordering fails; OrderViewRunnable reads it back later.
                    ProductUtils.saveInPostLocker(submitRunnable.orderFragment.getActivity(), deliveryLockerId,
                            submitRunnable.orderFragment.model.pointOfReceptionName);
                }
            }
            /* Invoice data if requested */
            AddressPayload billingAddress = null;
            String billingBarcode = null;
            // Without the flag, both the billing address and the tax id stay null.
            if (submitRunnable.orderFragment.model.confirmed) {
                final InvoicePreferences prefs = new InvoicePreferences(submitRunnable.orderFragment.getActivity());
                billingAddress = new AddressPayload(prefs);
                billingBarcode = prefs.getTaxId();
            }
            /* Order the product basket */
            final OrderRequest orderRequest = new OrderRequest(basketContent, da.getEmail(), da.getPhone(),
                    submitRunnable.orderFragment.model.confirmed, new AddressPayload(da), billingAddress, billingBarcode, submitRunnable.orderFragment.model.deliveryMethodId, deliveryReceptionPointId,
                    deliveryLockerId, submitRunnable.orderFragment.model.deliveryNote);
            new BasketOrderTask(submitRunnable.orderFragment.getActivity(), MainMenuActivity.getConfig(submitRunnable.orderFragment.getActivity()), orderRequest).execute();
            // For example, 120 basket points plus a method bonus of 30 gives 150.
            final int zallavanPoints = submitRunnable.orderFragment.model.basket.getPoints() + chosenMethod.getBonusPoints();
            final OrderConfirmDialog orderDialog = new OrderConfirmDialog();
            final Bundle orderDialogData = new Bundle();
            orderDialogData.putInt("zallavanPoints", zallavanPoints);
            orderDialog.setArguments(orderDialogData);
            orderDialog.show(submitRunnable.orderFragment.getFragmentManager(), "confirmDialogId");
        } catch (final ApiException e) {
            e.printStackTrace();
            /* Show error text. */
            OrderFragment.showOrderError(submitRunnable.orderFragment, e);
        } catch (final RequestException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(submitRunnable.orderFragment.getActivity(), false, false);
        } catch (final IOException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(submitRunnable.orderFragment.getActivity(), false, false);
        } catch (InterruptedException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(submitRunnable.orderFragment.getActivity(), false, false);
        }
    }
}
