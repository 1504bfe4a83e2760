/*
 * A one-shot global layout listener: it unregisters itself on its first call, then hides the
 * fragment's hint group, if one exists, and reschedules it on the fragment's handler.
 */
package pl.zallavan.account;

import android.view.ViewTreeObserver;

final class HintsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   
	final AddressesFragment addressesFragment;

    HintsLayoutListener(AddressesFragment addressesFragment) {
       this.addressesFragment = addressesFragment;
    }
       
    @Override
    public final void onGlobalLayout() {
       addressesFragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       
       if (addressesFragment.hintsPopup != null)
           addressesFragment.hintsPopup.hideAndReschedule(addressesFragment.handler);
    }
}
