/*
 * Given to the message input as its keyboard-close callback; it runs OfferInfoFragment.handleBack.
 */
package pl.zallavan.order;

final class KeyboardCloseTask implements Runnable {
    final OfferInfoFragment offerFragment;

    KeyboardCloseTask(OfferInfoFragment offInfoFr) {
        offerFragment = offInfoFr;
    }

    @Override
    public final void run() {
        offerFragment.handleBack();
    }
}
