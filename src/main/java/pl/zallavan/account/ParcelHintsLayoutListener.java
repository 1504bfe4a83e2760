/*
 * A one-shot global layout listener that builds the address screen's two hints once the list rows
 * exist. One hint sits below the first row's delivery checkbox and one sits beside a row's arrow.
 * It unregisters itself first so later layouts don't rebuild the hints, and it does nothing when
 * the adapter is empty. The resulting HintGroup is stored in the fragment so that
 * HintsLayoutListener can hide it later.
 */
package pl.zallavan.account;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;

import pl.zallavan.popup.ArrowPosition;
import pl.zallavan.popup.HintEntry;
import pl.zallavan.popup.HintGroup;
import pl.zallavan.popup.HintPopup;

import tr.ucuzu.R;

final class ParcelHintsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   
	final AddressesFragment addressesFragment;

    ParcelHintsLayoutListener(AddressesFragment addressesFragment) {
       this.addressesFragment = addressesFragment;
    }
       
    @Override
    public final void onGlobalLayout() {
       addressesFragment.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
       
       if (addressesFragment.adapter.getCount() > 0)
       {
          View checkbox = ((LinearLayout) addressesFragment.listView.getChildAt(0)).findViewById(R.id.deliveryCheck);
          ArrayList<HintEntry> hints = new ArrayList<HintEntry>();
          hints.add(new HintEntry(
    		     new HintPopup(addressesFragment.getActivity(), addressesFragment.getActivity().getString(R.string.hintSelectParcelAddress), null),
    		     checkbox,
    		     ArrowPosition.POSITION_BELOW) );
          
          LinearLayout row = (LinearLayout) addressesFragment.listView.getChildAt(0);
          // With exactly two entries the edit hint points at the second row's arrow; otherwise it
          // uses the first row.
          if (addressesFragment.adapter.getCount() == 2)
        	 row = (LinearLayout) addressesFragment.listView.getChildAt(1);
          checkbox = row.findViewById(R.id.arrow);
          hints.add(new HintEntry(
             new HintPopup(addressesFragment.getActivity(), addressesFragment.getActivity().getString(R.string.hintEditAddressData), null),
             checkbox,
             ArrowPosition.POSITION_SIDE));

          // The fragment's simple class name is passed as the group's key, and showIfUnseen runs
          // on the fragment's handler.
          addressesFragment.hintsPopup = new HintGroup(hints, addressesFragment.getActivity(), AddressesFragment.class.getSimpleName());
          addressesFragment.hintsPopup.showIfUnseen(addressesFragment.handler);
       }
    }
}
