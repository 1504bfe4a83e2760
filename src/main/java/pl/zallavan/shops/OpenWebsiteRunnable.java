package pl.zallavan.shops;

import android.content.Intent;
import android.net.Uri;

final class OpenWebsiteRunnable implements Runnable
{
  final ShopAboutFragment fragment;
  final ShopDetails shop;

  OpenWebsiteRunnable(ShopAboutFragment paramShopAboutFragment, ShopDetails paramShopDetails)
  {
    this.fragment = paramShopAboutFragment;
    this.shop = paramShopDetails;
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
