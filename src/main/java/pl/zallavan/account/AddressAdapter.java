/*
 * Feeds a list view with delivery addresses, building one row per address from a recycled or newly
 * inflated layout. The owner must call setAddresses before the list is drawn and setListener
 * before any row is clicked, because both fields are read without null checks. setSelection
 * switches rows between plain mode, where a whole-row click is reported as a non-select action,
 * and selection mode, where a check box marks the entry whose id equals selectedId. Click
 * listeners are rebuilt on every bind and call back into the adapter to report the chosen position
 * and address.
 */
package pl.zallavan.account;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

import pl.zallavan.order.DeliveryAddress;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class AddressAdapter extends BaseAdapter
{
    private LinkedList<DeliveryAddress> addresses;
    private Activity activity;
    /**
     * Receives row clicks; package-visible so the click listener classes can reach it.
     */
    AddressActionListener listener;
    private LayoutInflater inflater;
    /**
     * When true, rows show the delivery check box and its layout.
     */
    private boolean selectionMode;
    /**
     * Id of the address whose check box is ticked; package-visible so a selection click can change
     * it.
     */
    long selectedId;
    public AddressAdapter(Activity activity)
    {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    public final void setListener(AddressActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only stores the values; rows already drawn follow them after the list is refreshed.
     */
    public final void setSelection(boolean selectionMode, long selectedId)
    {
        this.selectionMode = selectionMode;
        this.selectedId = selectedId;
    }

    /**
     * Keeps the given list itself, so later changes to it appear once the list is refreshed.
     */
    public final void setAddresses(LinkedList<DeliveryAddress> addresses)
    {
        this.addresses = addresses;
    }

    @Override
    public final int getCount()
    {
        return addresses.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return addresses.get(position);
    }

    /**
     * Row ids are address ids, which findById and the check-box match both rely on.
     */
    @Override
    public final long getItemId(int position)
    {
        return addresses.get(position).getId();
    }

    /**
     * Linear scan that returns the first address with this id, or null when none matches; with
     * duplicate ids the earlier entry wins.
     */
    public final DeliveryAddress findById(long id)
    {
        DeliveryAddress result = null;
        for(DeliveryAddress address : addresses)
        {
            if(address.getId() == id)
            {
                result = address;
                break;
            }
        }
        return result;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        AddressViewHolder viewHolder = null;
        View rowView;
        // A new row is inflated and its views looked up once; the holder is stored as the tag so
        // recycled rows skip these lookups.
        if(convertView == null)
        {
            rowView = inflater.inflate(R.layout.layout_address, null);
            viewHolder = new AddressViewHolder();
            ProductUtils.applyFontToViews((ViewGroup)rowView, activity);
            viewHolder.phone = (TextView)rowView.findViewById(R.id.phone);
            viewHolder.nameSurname =
                    (TextView)rowView.findViewById(R.id.nameSurname);
            viewHolder.address = (TextView)rowView.findViewById(R.id.address);
            viewHolder.leftArea = (RelativeLayout)rowView.findViewById(R.id.leftAreaRL);
            viewHolder.deliveryCheckLayout = (LinearLayout)rowView.findViewById(R.id.deliveryCheckLL);
            viewHolder.deliveryCheck = (CheckBox)rowView.findViewById(R.id.deliveryCheck);
            viewHolder.arrow = (ImageView)rowView.findViewById(R.id.arrow);
            viewHolder.rowLayout = (RelativeLayout)rowView.findViewById(R.id.rowRL);
            rowView.setTag(viewHolder);
        }
        else
        {
            rowView = convertView;
            viewHolder = (AddressViewHolder)rowView.getTag();
        }
        // A null entry leaves the row's views as they were last bound.
        Object item = addresses.get(position);
        if(item != null)
        {
            DeliveryAddress address = (DeliveryAddress)item;
            // The name is first name plus a space, then surname; e.g. first name "A" with no
            // surname gives "A ", and neither part gives the fill-in placeholder.
            String nameSurname = "";
            if(address.getFirstName() != null && address.getFirstName().length() > 0)
                nameSurname += address.getFirstName() + " ";
            if(address.getSurname() != null && address.getSurname().length() > 0)
                nameSurname += address.getSurname();
            if(nameSurname == null || nameSurname.length() == 0)
                nameSurname = activity.getString(R.string.fillNameSurname);
            // Parts are joined as street, comma, postal code, space, town; e.g. "S", "P", "T" give
            // "S, P T", and all empty gives the placeholder.
            String addressString = "";
            if(address.getStreetAndNumber() != null && address.getStreetAndNumber().length() > 0)
                addressString += address.getStreetAndNumber() + ", ";
            if(address.getPostalCode() != null && address.getPostalCode().length() > 0)
                addressString += address.getPostalCode() + " ";
            if(address.getTown() != null && address.getTown().length() > 0)
                addressString += address.getTown();
            if(addressString == null || addressString.length() == 0)
                addressString = activity.getString(R.string.fillAddress);
            String phone = address.getPhone();
            viewHolder.nameSurname.setText(nameSurname);
            viewHolder.address.setText(addressString);
            viewHolder.phone.setText(phone);
            // Ticked only when this row's id equals selectedId; the box and its layout are shown
            // or hidden together by selection mode.
            viewHolder.deliveryCheck.setChecked(selectedId == getItemId(position));
            viewHolder.deliveryCheck.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            viewHolder.deliveryCheckLayout.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            // Listeners are reassigned on every bind because recycled rows keep the listeners of
            // their previous position.
            DeleteAddressClickListener clickListener = new DeleteAddressClickListener(this, position);
            // In selection mode an incomplete address gets split targets: the left area selects
            // it, the arrow reports a non-select action, and the row itself is made unclickable.
            if (selectionMode && !address.hasAllRequiredFields()){
                viewHolder.rowLayout.setOnClickListener(null);
                viewHolder.rowLayout.setClickable(false);
                viewHolder.leftArea.setOnClickListener(new SelectAddressClickListener(this,position));
                viewHolder.arrow.setOnClickListener(clickListener);
            } else {
                // Otherwise only the whole row responds, with a non-select action; left area and
                // arrow are cleared so stale handlers from a recycled row cannot fire.
                viewHolder.leftArea.setOnClickListener(null);
                viewHolder.leftArea.setClickable(false);
                viewHolder.arrow.setOnClickListener(null);
                viewHolder.arrow.setClickable(false);
                viewHolder.rowLayout.setOnClickListener(clickListener);
            }
        }
        return rowView;
    }
}
