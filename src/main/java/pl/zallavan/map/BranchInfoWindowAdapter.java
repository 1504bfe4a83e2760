/*
 * Supplies one reused info-window view for Google Map markers. The layout is inflated once, bind
 * fills it from a ProductOffer and a Branch, and hide makes getInfoWindow return null until the
 * next bind. While hidden, getInfoContents also returns null, so the map falls back to its default
 * window.
 */
package pl.zallavan.map;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import pl.zallavan.shops.ProductOffer;

import tr.ucuzu.R;

public final class BranchInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
   private View view;
   private ImageView thumbnail;
   private TextView addressView;
   private TextView openingHoursView;
   private TextView phoneView;
   private LinearLayout phoneLayout;
   /**
    * hide sets this and bind clears it; while it is true, getInfoWindow returns null.
    */
   private boolean infoHidden = false;

   public BranchInfoWindowAdapter(Context context) {
      this.view = View.inflate(context, R.layout.branchinfo_layout, null);
      this.thumbnail = (ImageView)this.view.findViewById(R.id.thumbnail);
      this.addressView = (TextView)this.view.findViewById(R.id.address);
      this.openingHoursView = (TextView)this.view.findViewById(R.id.openingHours);
      this.phoneView = (TextView)this.view.findViewById(R.id.phone);
      this.phoneLayout = (LinearLayout)this.view.findViewById(R.id.branchPhoneLL);
   }

   @Override
   public final View getInfoWindow(Marker marker) {
      return this.infoHidden?null:this.view;
   }

   @Override
   public final View getInfoContents(Marker marker) {
      return null;
   }

   public final void bind(ProductOffer productOffer, Branch branch) {
      // The same views serve every marker, so each bind overwrites the thumbnail, address and
      // opening hours.
      this.thumbnail.setImageBitmap(productOffer.getBitmap());
      this.addressView.setText(branch.getAddress().toMultiLineString());
      String phone = branch.getPhone();
      this.openingHoursView.setText(branch.getOpeningHours());
      // A non-empty phone is shown and its row made visible, and a null or empty phone hides the
      // row. Visibility is set on both paths because a row hidden for one branch would otherwise
      // stay hidden for the next.
      if(phone != null && !"".equals(phone)) {
         this.phoneView.setText(phone);
         this.phoneLayout.setVisibility(View.VISIBLE);
      } else if(phone != null && !"".equals(phone) && phone != null && !phone.trim().equals("null")) {
         this.phoneView.setText(phone);
      } else {
         this.phoneLayout.setVisibility(View.GONE);
      }

      // Clearing the flag here undoes any earlier hide, so the freshly bound view is returned
      // again.
      this.infoHidden = false;
   }

   public final void hide() {
      this.infoHidden = true;
   }
}
