/*
 * Opens the shop's formatted address in a map app through a geo URI query, and shows a toast when
 * no app handles the intent. ShopAboutBinder gives it to the address link as its tap action.
 */
package pl.zallavan.shops;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.net.URLEncoder;

import tr.ucuzu.R;

final class OpenMapRunnable implements Runnable
{
  final ShopAboutFragment fragment;
  final ShopDetails shop;

  OpenMapRunnable(ShopAboutFragment aboutFragment, ShopDetails shopDetails)
  {
    this.fragment = aboutFragment;
    this.shop = shopDetails;
  }

  @Override
  public final void run() {
    // URL-encoding keeps the address's newline and spaces valid inside the URI.
    String uri = "geo:0,0?q=" + URLEncoder.encode(ShopAboutFragment.formatAddress(this.shop));
    try {
      this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      // Shown when no app can handle the intent.
      Toast.makeText(this.fragment.getActivity(), R.string.noMapApp, Toast.LENGTH_LONG).show();
    }
  }
}
