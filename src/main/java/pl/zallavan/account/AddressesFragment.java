/*
 * Lists the user's delivery addresses, lets the user add or edit one in UserDataActivity, and in
 * selection mode returns the chosen address to the calling activity. onCreateView reads the flags
 * and the preselected id, fills the adapter through loadAddresses, and may open the form at once.
 * Every form comes back through onActivityResult under request code 1002, which reloads the list
 * and repairs selectedAddressId. onAddressAction either opens the form or finishes the activity
 * with the intent from buildResultIntent. selectedAddressId is shared by all of these, and -1 in
 * it means nothing is chosen.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;

import java.util.LinkedList;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.model.Address;
import pl.zallavan.order.AddressStore;
import pl.zallavan.order.DeliveryAddress;
import pl.zallavan.popup.HintGroup;

import tr.ucuzu.R;

public class AddressesFragment extends SherlockFragment implements View.OnClickListener, AddressActionListener {

	private Address shippingData;
	private String email;
	/**
	 * selectionMode comes from the host activity's intent and only sets the "loginRequired" flag
	 * passed to the form. selectionMode2 comes from the fragment arguments and controls the
	 * invoice row, the adapter's selection state and the parcel hints.
	 */
	private boolean selectionMode = false, selectionMode2 = false;
	/**
	 * -1 means no address is chosen. buildResultIntent resets any id that is not in the current
	 * list to -1.
	 */
	private long selectedAddressId = -1;
	private Button newAddressButton;
	private CheckBox invoiceCheck;
	private RelativeLayout invoiceLayout;
	AddressAdapter adapter;
	private LinkedList<DeliveryAddress> addresses;
	ListView listView;
	View rootView;
	HintGroup hintsPopup;
	Handler handler;
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         ViewGroup container, Bundle savedInstanceState) {

		rootView =
				inflater.inflate(R.layout.fragment_addresses, container, false);
		
		if (getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null)
			selectionMode = getActivity().getIntent().getExtras().getBoolean("selection", false);

		handler = new Handler();

		newAddressButton = (Button) rootView.findViewById(R.id.newAddress);
        newAddressButton.setOnClickListener(this);
		
		invoiceCheck = (CheckBox) rootView.findViewById(R.id.invoiceCheck);

		if (getArguments() != null)
		{
	        this.shippingData = (Address) getArguments().getSerializable("shippingData");
	        this.email = getArguments().getString("email");
	        this.selectionMode2 = getArguments().getBoolean("selection", false);
	        // Bundle.getLong returns 0 when "selectionId" is absent, so arguments without it
	        // preselect id 0 rather than -1.
	        this.selectedAddressId = getArguments().getLong("selectionId");
	        this.invoiceCheck.setChecked(getArguments().getBoolean("invoiceChecked"));
		}

        listView = (ListView) rootView.findViewById(R.id.listView);
        
        invoiceLayout = (RelativeLayout) rootView.findViewById(R.id.invoiceRL);
        invoiceLayout.setOnClickListener(this);
        invoiceLayout.setVisibility(selectionMode2 ? View.VISIBLE : View.GONE);

		adapter = new AddressAdapter(getActivity());
		adapter.setListener(this);

		// Loading must come before setSelection and the size checks below, because it creates the
		// addresses list they read.
		loadAddresses();
		adapter.setSelection(selectionMode2, selectedAddressId);

		// An empty list opens the new-address form straight away. A single complete entry is
		// opened through onAddressAction(false, ...), which edits item 0 in the form.
		if (addresses.size() == 0)
			openAddressForm();
		else
			if (addresses.size() == 1 && addresses.get(0).hasAllRequiredFields())
				onAddressAction(false, 0, addresses.get(0)); 

        listView.setAdapter(adapter);
        
        // The hints need laid-out rows, so they are built in a one-shot layout listener rather
        // than here.
        if (selectionMode2)
        	rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ParcelHintsLayoutListener(this));

		return rootView;
	}
	
	/**
	 * Reloads from AddressStore for the current email and puts shippingData, if set, at index 0.
	 * Returns true only when the list grew and now holds exactly one entry: 0 before and 1 after
	 * gives true, while 1 and 1, or 0 and 2, give false. The first call sees a null list and
	 * counts it as 0.
	 */
	private boolean loadAddresses()
	{
		int size = addresses != null ? addresses.size() : 0;

		addresses = AddressStore.loadAddresses(getActivity(), email);
        if (shippingData != null)
        	addresses.add(0, new DeliveryAddress(shippingData, email, email));

        adapter.setAddresses(addresses);
        adapter.notifyDataSetChanged();

		return (size < addresses.size() && addresses.size() == 1);
	}

	@Override
	public void onClick(View view)
	{
		DeliveryAddress address = adapter.findById(selectedAddressId);
		
		switch (view.getId())
		{
			case R.id.newAddress:
				openAddressForm();
				break;
	
			case R.id.invoiceRL:
				pl.zallavan.account.UserDataFragment.startOrUncheck(invoiceCheck, getActivity(), email, address);
				break;
		}
	}
	
	/**
	 * Opens UserDataActivity on a blank DeliveryAddress while the adapter holds fewer than 30
	 * entries; otherwise it only shows a toast. The email is copied into the blank address only
	 * for a logged-in user.
	 */
	private void openAddressForm()
	{
		if (adapter.getCount() < 30)
		{
	        Intent intent = new Intent(getActivity(), UserDataActivity.class);
	        Bundle bundle = new Bundle();
	        DeliveryAddress address = new DeliveryAddress();
	        if (AccountManager.isLoggedIn(getActivity()))
	        {
	        	address.setEmail(email);
	        	address.setUserIdEmail(email);
	        }
	        bundle.putSerializable("loginRequired", !selectionMode);
	        bundle.putSerializable("userAddress", address);
	        bundle.putBoolean("databaseEntry", true);
	        bundle.putString("email", email);
	        intent.putExtras(bundle);
	
	        startActivityForResult(intent, 1002);
		}
		else
			Toast.makeText(getActivity(), R.string.maxUsersReached, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// New and edited addresses both return under 1002. On RESULT_OK the returned address
		// replaces shippingData and supplies the email, so the reload below lists it first.
		if (requestCode == 1002)
		{
			if (resultCode == Activity.RESULT_OK)
			{
		        DeliveryAddress address = (DeliveryAddress) data.getSerializableExtra("userAddress");
		        shippingData = address;
		        email = address.getEmail();
			}

			// reload the address list
	        if (loadAddresses())
			{
				// When the list has just gone from empty to one entry, that entry is selected and
				// returned at once through onAddressAction(true, ...), which finishes the
				// activity.
				selectedAddressId = addresses.get(0).getId();
				adapter.setSelection(selectionMode2, selectedAddressId);
				adapter.notifyDataSetChanged();
				onAddressAction(true, 0, addresses.get(0));
			}

			if (addresses.size() == 0)
			{
				selectedAddressId = -1;
				getActivity().onBackPressed();
			}
			else
			{
				// keep the previous selection if it is still stored, otherwise pick a fallback
				long addressId = selectedAddressId;
				// This check uses the store loaded with an empty email, not the current one.
				LinkedList<DeliveryAddress> storedAddresses = AddressStore.loadAddresses(getActivity(), "");
				boolean found = false;
				if (addressId > -1)
					for (DeliveryAddress stored : storedAddresses)
						if (stored.getId() == addressId)
						{
							found = true;
							break;
						}

				// When the old id is missing, a guest gets the first stored id if there is one
				// (otherwise the old id stays), and a logged-in user gets -2. Example: a logged-in
				// user's old id 7 is no longer stored, so selectedAddressId becomes -2 and the
				// selection is applied with it.
				if (!found)
				{
					if (!AccountManager.isLoggedIn(getActivity()))
					{
						if (storedAddresses.size() > 0)
							addressId = storedAddresses.get(0).getId();
					}
					else
						addressId = -2;
				}
				selectedAddressId = addressId;
			}

			if (selectedAddressId != -1)
				adapter.setSelection(selectionMode2, selectedAddressId);
		}
		else
		if (requestCode == 1011)
		{
			UserDataFragment.handleInvoiceResult(getActivity(), resultCode, invoiceCheck);
		}

		// Runs for every request code, so the list redraws after either result.
		adapter.notifyDataSetChanged();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Drops a selection whose id is not in the current list, so -2 or a deleted id becomes -1 and
	 * "nothingSelected" is true. The extras are written into the host activity's own intent, which
	 * is returned instead of a new one.
	 */
	public final Intent buildResultIntent()
	{
		boolean found = false;
        for (DeliveryAddress address : addresses)
        	if (selectedAddressId == address.getId())
        	{
        		found = true;
        		break;
        	}

        if (!found)
        	selectedAddressId = -1;
        
		Intent data = getActivity().getIntent();
        DeliveryAddress address = adapter.findById(selectedAddressId);
        data.putExtra("shippingData", shippingData);
        data.putExtra("userAddress", address);
        data.putExtra("nothingSelected", selectedAddressId == -1);
        data.putExtra("invoiceChecked", invoiceCheck.isChecked());
        
		return data;
	}

	@Override
	public final void onAddressAction(boolean openForm, int position,
			DeliveryAddress address)
	{
		// true returns the address to the caller and finishes the activity. false opens the
		// address in the form under request code 1002.
		if (openForm)
		{
			selectedAddressId = address.getId();
			Intent data = buildResultIntent();
	        Toast.makeText(getActivity(), getString(R.string.sendingDataChosen)+ address.getFullAddress(), Toast.LENGTH_SHORT).show();
	        getActivity().setResult(Activity.RESULT_OK, data);
	        getActivity().finish();
		}
		else
		{
	        Intent intent = new Intent(getActivity(), UserDataActivity.class);
	        Bundle bundle = new Bundle();
	        bundle.putSerializable("userAddress", (DeliveryAddress) adapter.getItem(position));
	        bundle.putSerializable("loginRequired", !selectionMode);
	        // Only row 0 for a logged-in user is sent with databaseEntry false. Every other row,
	        // and row 0 for a guest, is sent with true.
	        bundle.putBoolean("databaseEntry", position != 0 || !AccountManager.isLoggedIn(getActivity()));
	        bundle.putString("email", email);
	        intent.putExtras(bundle);
	
	        startActivityForResult(intent, 1002);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// After the new layout settles, HintsLayoutListener hides any shown hints and reschedules
		// them.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new HintsLayoutListener(this));
		super.onConfigurationChanged(newConfig);
	}
}
