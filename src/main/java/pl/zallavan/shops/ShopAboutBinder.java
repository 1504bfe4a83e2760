/*
 * Binds a ShopDetails into the shop-about layout; ShopAboutFragment.showShop runs it on the UI
 * thread. It starts a background logo download, wires the opinions row, and fills each contact row
 * through the fragment's setTextOrHide or setAddressLinkText, which post the real view changes to
 * the fragment's handler. The rating summary is posted only for shops with reviews. Last, it
 * switches the root animator to child 1 twice: once through the handler and once through
 * runOnUiThread.
 */
package pl.zallavan.shops;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.MalformedURLException;
import java.net.URL;

import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.utils.FontLoader;
import tr.ucuzu.R;

final class ShopAboutBinder implements Runnable
{
  final ShopAboutFragment fragment;
  final ShopDetails shop;

  ShopAboutBinder(ShopAboutFragment aboutFragment, ShopDetails shopDetails)
  {
    this.fragment = aboutFragment;
    this.shop = shopDetails;
  }

  @Override
  public final void run() {
    try {
      // A malformed logo URL is only logged; no download thread starts and the thumbnail area
      // keeps its current child.
      URL url = new URL(this.shop.getLogoUrl());

      ImageDownloader id = new ImageDownloader(this.fragment.getActivity(), url);
      // The download runs off the UI thread; ThumbnailDownloader posts its result back through the
      // fragment's handler.
      new Thread(new ThumbnailDownloader(this.fragment, id, this.shop)).start();
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }

    this.fragment.opinionsSummaryRow = ((RelativeLayout)this.fragment.contentView.findViewById(R.id.opinionsSummary));
    OpenOpinionsTabListener openOpinionsTabListener = new OpenOpinionsTabListener(this.fragment);
    this.fragment.opinionsSummaryRow.setOnClickListener(openOpinionsTabListener);
    this.fragment.opinionsSummaryRow.setBackgroundResource(R.drawable.button_listelement);

    TextView shopName = (TextView)this.fragment.contentView.findViewById(R.id.shopName);
    // The name view is passed as its own row, so an empty name hides only that view.
    this.fragment.setTextOrHide(shopName, shopName, this.shop.getName());

    View adresRow = this.fragment.contentView.findViewById(R.id.adresRow);
    TextView adres = (TextView)this.fragment.contentView.findViewById(R.id.adres);
    OpenMapRunnable openMapRunnable = new OpenMapRunnable(this.fragment, this.shop);
    // formatAddress always yields at least a newline and a space, so the empty check never hides
    // this row.
    this.fragment.setAddressLinkText(ShopAboutFragment.formatAddress(this.shop), adres, adresRow, openMapRunnable);

    View phoneRow = this.fragment.contentView.findViewById(R.id.phoneRow);
    TextView phone = (TextView)this.fragment.contentView.findViewById(R.id.phone);
    this.fragment.setTextOrHide(phoneRow, phone, this.shop.getPhone());

    View cellphoneRow = this.fragment.contentView.findViewById(R.id.cellphoneRow);
    TextView cellphone = (TextView)this.fragment.contentView.findViewById(R.id.cellphone);
    this.fragment.setTextOrHide(cellphoneRow, cellphone, this.shop.getCellPhone());

    View faxRow = this.fragment.contentView.findViewById(R.id.faxRow);
    TextView fax = (TextView)this.fragment.contentView.findViewById(R.id.fax);
    // Fax receives null, so ShopInfoRowUpdater always hides its row; email below is handled the
    // same way.
    this.fragment.setTextOrHide(faxRow, fax, null);

    View infolineRow = this.fragment.contentView.findViewById(R.id.infolineRow);
    TextView infoline = (TextView)this.fragment.contentView.findViewById(R.id.infoline);
    this.fragment.setTextOrHide(infolineRow, infoline, this.shop.getCallCenter());

    View emailRow = this.fragment.contentView.findViewById(R.id.emailRow);
    TextView email = (TextView)this.fragment.contentView.findViewById(R.id.email);
    this.fragment.setTextOrHide(emailRow, email, null);

    View wwwRow = this.fragment.contentView.findViewById(R.id.wwwRow);
    TextView www = (TextView)this.fragment.contentView.findViewById(R.id.www);
    OpenWebsiteRunnable ows = new OpenWebsiteRunnable(this.fragment, this.shop);
    String linkText = this.shop.getWebsite();
    if (linkText.startsWith("https://"))
      linkText = linkText.substring("https://".length(), linkText.length());
    if (linkText.startsWith("http://"))
      linkText = linkText.substring("http://".length(), linkText.length());
    if (linkText.startsWith("www."))
      linkText = linkText.substring("www.".length(), linkText.length());
    this.fragment.setAddressLinkText(linkText, www, wwwRow, ows);

    // With at least one review the summary widgets are filled; with zero the whole opinions row is
    // hidden.
    if ((this.shop != null) && (this.shop.getReviewsCount() > 0)) {
      TextView delivery = (TextView)this.fragment.contentView.findViewById(R.id.delivery);
      TextView communication = (TextView)this.fragment.contentView.findViewById(R.id.communication);
      TextView customerService = (TextView)this.fragment.contentView.findViewById(R.id.customerService);

      TextView overallRating = (TextView)this.fragment.contentView.findViewById(R.id.overallRating);
      overallRating.setTypeface(FontLoader.getRobotoRegular(this.fragment.getActivity()));
      RatingBar summary = (RatingBar)this.fragment.contentView.findViewById(R.id.ratingBarSummary);
      RatingBar deliveryRating = (RatingBar)this.fragment.contentView.findViewById(R.id.ratingBarDelivery);
      RatingBar communicationRating = (RatingBar)this.fragment.contentView.findViewById(R.id.ratingBarCommunication);
      RatingBar customerServiceRating = (RatingBar)this.fragment.contentView.findViewById(R.id.ratingBarCustomerService);
      TextView percentage = (TextView)this.fragment.contentView.findViewById(R.id.ratingSummaryPercentText);
      TextView allOpinions = (TextView)this.fragment.contentView.findViewById(R.id.allOpinions);
      ImageView trusted = (ImageView)this.fragment.contentView.findViewById(R.id.trustedBadge);

      // Argument order must follow RatingSummaryUpdater's constructor, where each label comes
      // before its bar.
      this.fragment.mHandler.post(new RatingSummaryUpdater(this.fragment, allOpinions, this.shop, percentage, trusted, summary, delivery, deliveryRating, communication, communicationRating, customerService, customerServiceRating));
    }
    else {
      this.fragment.opinionsSummaryRow.setVisibility(View.GONE);
    }

    // Posted after the row updaters on the same handler, so by queue order it runs once they have
    // applied.
    this.fragment.mHandler.post(new ShowContentAfterPostRunnable(this.fragment));
    if (this.fragment.getActivity() != null) {
      // This binder already runs on the UI thread, so runOnUiThread executes this at once and
      // shows child 1 before the queued updates run.
      this.fragment.getActivity().runOnUiThread(new ShowContentRunnable(this.fragment));
    }
  }
}
