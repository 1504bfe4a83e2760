/*
 * Binds a list of Product objects to recycled rows. getView finds each row's views once through a
 * ProductListViewHolder, fills name, price, rating and reviews, and either shows a cached bitmap
 * or queues a ThumbnailLoadTask on a small executor. That task posts back through the given
 * Handler, and the product tag on the thumbnail lets late results skip rows that were rebound to
 * another product. The products list is held by reference, not copied.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import pl.ixdavia.common.CommonUtils;
import pl.ixdavia.common.images.ImageDownloader;
import pl.zallavan.product.Product;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public final class ProductListAdapter extends BaseAdapter {
	private final StringBuilder sharedBuilder = new StringBuilder();
	private LayoutInflater inflater;
	Activity activity;
	Handler handler;
	private final android.graphics.BitmapFactory.Options decodeOptions;
	protected ArrayList<Product> products;

	private ThreadPoolExecutor executor;

	public ProductListAdapter(Activity activity, Handler handler, ArrayList<Product> products) {
		this.activity = activity;
		this.handler = handler;
		this.products = products;
		inflater = activity.getLayoutInflater();
		// One core thread and at most two; with a bounded queue of 500, a second thread starts
		// only once 500 tasks wait, and past that, with both threads busy, execute throws
		// RejectedExecutionException, which getView catches. Idle threads, the core one included,
		// end after 30 seconds.
		executor = new ThreadPoolExecutor(1, 2, 30l, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(500));
		executor.allowCoreThreadTimeOut(true);
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks for no rows.
		if (products == null) {
			return 0;
		}
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return this.products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids do not follow a product when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ProductListViewHolder holder = null;
		if (rowView == null) {
			// Inflated without a parent, so the layout root's layout params are not applied.
			rowView = inflater.inflate(R.layout.product, null);
			// The row layout is also a paged-list row: its root shows the content at child 1.
			((ViewAnimator) rowView).setDisplayedChild(1);
			holder = new ProductListViewHolder();
			ProductUtils.applyFontToViews((ViewGroup) rowView, activity);
			holder.nameView = (TextView) rowView.findViewById(R.id.productName);
			holder.thumbFlipper = (ViewAnimator) rowView.findViewById(R.id.thumbArea);
			holder.thumbnail = (ImageView) rowView.findViewById(R.id.thumbnail);

			holder.priceAndShopView = (TextView) rowView.findViewById(R.id.productPriceAndShop);
			holder.wholeLayout = (RelativeLayout) rowView.findViewById(R.id.productWholeLL);
			holder.infoLayout = (LinearLayout) rowView.findViewById(R.id.productInfo);
			holder.ratingLayout = (RelativeLayout) rowView.findViewById(R.id.ratingLayout);
			holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
			holder.opinionsView = (TextView) rowView.findViewById(R.id.productOpinions);
			rowView.setTag(holder);
		} else {
			holder = (ProductListViewHolder) rowView.getTag();
		}
		Object obj = this.products.get(position);

		if (obj != null) {
			Product product = ((Product) obj);
			// The thumbnail is tagged with the product that the row shows, for late downloads.
			holder.thumbnail.setTag(product);
			holder.nameView.setText(product.getName());
			SpannableStringBuilder priceText = ProductUtils.buildPriceText(activity, product);
			holder.priceAndShopView.setText(priceText);
			if (product.getRating() > 0) {
				holder.ratingLayout.setVisibility(View.VISIBLE);
				holder.ratingBar.setRating((float) product.getRating());
			} else {
				holder.ratingLayout.setVisibility(View.GONE);
			}
			if (product.getReviewsCount() > 0) {
				holder.opinionsView.setVisibility(View.VISIBLE);
				holder.opinionsView.setText(ProductUtils.formatOpinionRating(activity, product.getReviewsCount()));
			} else {
				holder.opinionsView.setVisibility(View.GONE);
			}
			// A fresh listener per bind, so a recycled row opens the product it now shows.
			holder.wholeLayout.setOnClickListener(new ProductClickListener(this, product));
			holder.wholeLayout.setBackgroundResource(R.drawable.button_listelement);
			CommonUtils.clearBuilder(sharedBuilder);

			// Each bind of a product still without a bitmap queues another download;
			// ThumbnailSetter stores the result on the product, so later binds take this branch.
			if (product.getBitmap() != null) {
				holder.thumbnail.setImageBitmap(product.getBitmap());
				holder.thumbFlipper.setDisplayedChild(0);
			} else {
				holder.thumbnail.setImageBitmap(null);
				// Child 1 stays shown until a ThumbnailSetter or ThumbnailFailureHandler for this
				// product switches back to 0; a malformed photo URL or a rejected task leaves it
				// at 1.
				holder.thumbFlipper.setDisplayedChild(1);
				try {

					ImageDownloader downloader = new ImageDownloader(activity, new URL(product.getMainPhoto().getSmall()));
					executor.execute(new ThumbnailLoadTask(this, downloader, holder, product));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (RejectedExecutionException e) {
					e.printStackTrace();
				}
			}
		}
		return rowView;
	}
}
