/*
 * Lists a basket's delivery methods in a ListView and records the user's choice. onCreateView
 * reads the basket, the preselected method id, the point of reception, the offer id and the
 * quantity from the fragment arguments and passes them to a DeliveryMethodAdapter.
 * handleDeliveryResult then receives the result of a later delivery step. It marks the chosen
 * method in the adapter, passes the choice back to whoever started the hosting activity, finishes
 * that activity and shows a toast naming the method.
 */
package pl.zallavan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;

import tr.ucuzu.R;

public class DeliveryTypeFragment extends SherlockFragment {
	private static final String TAG = DeliveryTypeFragment.class.getSimpleName();
	
	public static String basketSummaryKey = "basketSummary";
	public static String deliveryMethodIdxKey = "deliveryMethodIdx";
	
	private View rootView;
	private Basket basket;
	private long deliveryMethodIdx;
	private long offerId;
	private int quantity;
	
	private ListView listView;
	private DeliveryMethodAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_deliverytype, container, false);
		
		// Arguments must be set and must hold a serialized Basket under basketSummaryKey; a
		// missing long or int key reads as 0.
		basket = (Basket) getArguments().getSerializable(basketSummaryKey);
		deliveryMethodIdx = getArguments().getLong(deliveryMethodIdxKey);
		long pointOfReceptionId = getArguments().getLong("pointOfReceptionId");
		String pointOfReceptionString = getArguments().getString("pointOfReceptionString");
		offerId = getArguments().getLong("offerId");
		quantity = getArguments().getInt("quantity");
		
		listView = (ListView) rootView.findViewById(R.id.listView);
		adapter = new DeliveryMethodAdapter(getActivity(), basket.getDeliveryMethods(), deliveryMethodIdx, offerId, quantity);
		adapter.setPointOfReception(pointOfReceptionId, pointOfReceptionString);
		
		listView.setAdapter(adapter);
		
		return rootView;
	}

	/**
	 * Only RESULT_OK is handled, and data must then carry extras with the chosen id, point of
	 * reception id and its text.
	 */
	public final void handleDeliveryResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			deliveryMethodIdx = data.getExtras().getLong(DeliveryTypeFragment.deliveryMethodIdxKey);
			long pointOfReceptionId = data.getExtras().getLong("pointOfReceptionId");
			String pointOfReceptionString = data.getExtras().getString("pointOfReceptionString");

			adapter.setSelectedDeliveryMethodId(deliveryMethodIdx);
			adapter.notifyDataSetChanged();

			// The activity's own launch intent is reused as the result, so extras it was started
			// with travel back alongside the new choice.
			Intent intent = getActivity().getIntent();
			intent.putExtra(DeliveryTypeFragment.deliveryMethodIdxKey, deliveryMethodIdx);
			intent.putExtra("pointOfReceptionId", pointOfReceptionId);
			intent.putExtra("pointOfReceptionString", pointOfReceptionString);

			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();

			// Scans every method and keeps the name of the last one whose id equals the chosen id,
			// e.g. ids 3 and 7 with choice 7 give the second name; with no match the name stays
			// null and the toast text ends in "null".
			String deliveryTypeName = null;
			for (DeliveryMethod dl : basket.getDeliveryMethods())
				deliveryTypeName = dl.getId() == deliveryMethodIdx ? dl.getName() : deliveryTypeName;
			getActivity().runOnUiThread(new DeliveryChosenNotifier(this, deliveryTypeName));
		}
	}
}
