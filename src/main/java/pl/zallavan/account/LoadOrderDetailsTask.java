/*
 * Fetches the full details of one order for OrderDetailsFragment, which hands this Runnable to
 * ProgressLoginTask. It runs OrderDetailsTask with the fragment's order id, stores the result in
 * the fragment's orderDetails and posts ShowOrderDetailsRunnable to the UI thread to fill the
 * views.
 */
package pl.zallavan.account;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.OrderDetailsTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

final class LoadOrderDetailsTask implements Runnable {

    final OrderDetailsFragment fragment;


    LoadOrderDetailsTask(final OrderDetailsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void run() {
        try {
            OrderDetailsTask orderDetailsTask = new OrderDetailsTask(fragment.getActivity(),
                    MainMenuActivity.getConfig(fragment.getActivity()), fragment.orderData.getOrderId());
            orderDetailsTask.execute();
            // Must be assigned before the post below, since ShowOrderDetailsRunnable reads it. If
            // execute throws, neither step happens and the summary views stay unfilled.
            fragment.orderDetails = orderDetailsTask.getOrderDetails();
            fragment.getActivity().runOnUiThread(new ShowOrderDetailsRunnable(this));

        } catch (ApiException e) {
            e.printStackTrace();
            DialogUtils.runDialogOnUiThread(fragment.getActivity(), true, null, false);
        } catch (RequestException re) {
            re.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
        } catch (IOException io) {
            io.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
        }
    }
}
