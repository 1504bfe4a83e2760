/*
 * Supplies product rows for a list whose data is loaded in chunks by ChunkListAdapter.
 * createViewHolder looks up a row's views once; bindViewHolder fills them from a Product, or
 * switches the thumbnail area to another child when the item is null. Each bound row gets its own
 * click listener and starts an asynchronous thumbnail load through ProductUtils.loadImage, which
 * shares the one ImageLoader and display options set up in the constructor.
 */
package pl.zallavan.products;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import pl.ixdavia.common.ChunkListAdapter;
import pl.ixdavia.common.LoadCallback;
import pl.zallavan.auth.AuthStep;
import pl.zallavan.product.Product;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public abstract class ChunkProductListAdapter extends ChunkListAdapter {
        private static final String TAG = ChunkProductListAdapter.class.getSimpleName();
        /**
         * Package-visible so ChunkProductClickListener can hand it to
         * ProductListFragment.openProduct.
         */
        Activity activity;
        private DisplayImageOptions displayOptions;
        private ImageLoader imageLoader;
        private boolean showThumbnails = true;

        public ChunkProductListAdapter(Activity activity, Handler handler, AuthStep authStep, LoadCallback loadCallback) {
            super(activity, handler, authStep, loadCallback);
            this.activity = activity;
            // Thumbnails are cached in memory and on disk, and resetViewBeforeLoading clears a
            // recycled ImageView so a row does not briefly show the previous product's picture;
            // power-of-two subsampling keeps decoded bitmaps small.
            this.displayOptions=new DisplayImageOptions.Builder()
                    .considerExifParams(false)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .resetViewBeforeLoading(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .considerExifParams(true)
                    .displayer(new FadeInDisplayer())
                    .handler(new Handler())
                    .build();
            this.imageLoader = ImageLoader.getInstance();
            }

        @Override
        protected final Object createViewHolder(View view) {
            ProductViewHolder holder = new ProductViewHolder();
            // Runs once per inflated row, not on every bind, because the holder is reused along
            // with the view.
            ProductUtils.applyFontToViews((ViewGroup)view, this.mActivity);
            // As bindViewHolder fills them, priceView shows the product name, shopCountView the
            // price text and nameView the review count.
            holder.priceView = ((TextView)view.findViewById(R.id.productName));
            holder.animator = ((ViewAnimator)view.findViewById(R.id.thumbArea));
            holder.imageView = ((ImageView)view.findViewById(R.id.thumbnail));
            holder.shopCountView = ((TextView)view.findViewById(R.id.productPriceAndShop));
            holder.ratingLayout = ((LinearLayout)view.findViewById(R.id.productInfo));
            holder.topLayout = ((RelativeLayout)view.findViewById(R.id.productWholeLL));
            holder.bottomLayout = ((RelativeLayout)view.findViewById(R.id.ratingLayout));
            holder.ratingBar = ((RatingBar)view.findViewById(R.id.ratingBar));
            holder.nameView = ((TextView)view.findViewById(R.id.productOpinions));
            return holder;

        }

        @Override
        protected final void bindViewHolder(Object holderObject, Object item, int position) {
            ProductViewHolder holder = (ProductViewHolder)holderObject;
            // A null item leaves every text untouched and only switches the thumbnail animator to
            // its second child.
            if (item == null) {
                holder.animator.setDisplayedChild(1);
            }
            else {
            Product product = (Product)item;
            holder.priceView.setText(product.getName());
            SpannableStringBuilder priceText = ProductUtils.buildPriceText(this.activity, product);

            holder.shopCountView.setText(priceText);
            // Every branch sets visibility explicitly because the row view is recycled; a GONE
            // left from an unrated product would otherwise hide the next product's rating. A
            // rating of 0 counts as no rating.
            if (product.getRating() > 0.0){
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating((float)product.getRating());
                    }
            else
                holder.bottomLayout.setVisibility(View.GONE);
            // Same rule for reviews: zero hides the line, and any positive count is formatted by
            // ProductUtils.
            if (product.getReviewsCount() > 0) {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(ProductUtils.formatOpinionRating(this.activity, product.getReviewsCount()));
                }
            else
                holder.nameView.setVisibility(View.GONE);
            // A new listener on each bind ties the click to the product this recycled row now
            // shows.
            holder.topLayout.setOnClickListener(new ChunkProductClickListener(this, product));
            holder.topLayout.setBackgroundResource(R.drawable.button_listelement);

                // A missing small photo URL is passed on as null; getMainPhoto() is dereferenced
                // twice and must not return null.
                ProductUtils.loadImage(this.activity, holder.imageView, holder.animator,
                        product.getMainPhoto().getSmall() != null ? product.getMainPhoto().getSmall().toString() : null,
                        this.displayOptions,
                        this.imageLoader,
                        new ProductImageListener(this, product, holder));
            }
        }

        /**
         * IDs equal positions, so they change whenever items shift.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected final int getItemLayoutId() {
            return R.layout.product;
        }
}
