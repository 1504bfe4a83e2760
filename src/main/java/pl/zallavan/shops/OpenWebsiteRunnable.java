/*
 * Opens the shop's website through a VIEW intent; ShopAboutBinder uses it as the tap action of the
 * website link.
 */
package pl.zallavan.shops;

import android.content.Intent;
import android.net.Uri;

final class OpenWebsiteRunnable implements Runnable
{
  final ShopAboutFragment fragment;
  final ShopDetails shop;

  OpenWebsiteRunnable(ShopAboutFragment aboutFragment, ShopDetails shopDetails)
  {
    this.fragment = aboutFragment;
    this.shop = shopDetails;
  }

  @Override
  public final void run() {
    String url = this.shop.getWebsite();
    if ((!url.startsWith("https://")) && (!url.startsWith("http://"))) {
      url = "http://" + url;
    }
    this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
  }
}
