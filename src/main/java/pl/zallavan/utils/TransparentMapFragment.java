package pl.zallavan.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * After the map's view is built, an empty child the full size of the map is added to it. It is
 * added last, so it is drawn above the map.
 */
public class TransparentMapFragment extends SupportMapFragment {
	  
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		// Create a transparent layout for the map fragment
		FrameLayout overlay = new FrameLayout(getActivity());
		overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		// Add the transparent layout on top of the map
		((ViewGroup) layout).addView(overlay, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		return layout;
	}
}
