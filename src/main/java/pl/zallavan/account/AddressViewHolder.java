/*
 * Caches the views of one address row so a recycled row can be rebound without repeated lookups;
 * the adapter stores it as the row's tag.
 */
package pl.zallavan.account;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class AddressViewHolder
{
    TextView phone;
    TextView nameSurname;
    TextView address;
    RelativeLayout leftArea;
    LinearLayout deliveryCheckLayout;
    CheckBox deliveryCheck;
    ImageView arrow;
    RelativeLayout rowLayout;
    protected AddressViewHolder()
    {}
}
