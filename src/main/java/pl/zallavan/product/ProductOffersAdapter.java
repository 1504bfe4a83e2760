/*
 * Feeds a ListView with a product's shop offers, which the base adapter loads chunk by chunk
 * through a ProductOfferList task. Each chunk is appended on the UI thread into two lists, normal
 * offers and basket ("bidding") offers. getCount and getItem lay these out as one flat row index,
 * with header strings between the groups, or as a single placeholder row when no shop sells the
 * product. getView picks one of three row kinds from the item's class. Offer rows can expand to
 * show variant rows; the expanded state per offer id lives in variantsExpanded so it survives view
 * recycling. Access to both lists synchronizes on normalOffers.
 */
package pl.zallavan.product;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import pl.ixdavia.common.ChunkListAdapter;
import pl.ixdavia.common.CommonUtils;
import pl.ixdavia.common.LoadCallback;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.AuthStep;
import pl.zallavan.auth.Executable;
import pl.zallavan.auth.PagedApiTask;
import pl.zallavan.api.ProductOfferList;
import pl.zallavan.country.CountryConfig;
import pl.zallavan.products.ChunkProductListAdapter;
import pl.zallavan.search.SortOrder;
import pl.zallavan.shops.ProductOffer;
import pl.zallavan.shops.ShopVariant;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * getView and getItemViewType both depend on getItem. Any change to the row layout must therefore
 * be made consistently in both getCount and getItem.
 */
public final class ProductOffersAdapter extends ChunkListAdapter {
    /** Log tag */
    static final String TAG = ChunkProductListAdapter.class.getSimpleName();

    /** list view */
    ListView listView;

    /** product id for building click links */
    long productId;

    /** shop ids checked when opening a shop */
    HashSet<Long> shopIds = new HashSet<Long>();

    /** main UI activity */
    FragmentActivity activity;

    /** string builder used for product price */
    private final StringBuilder priceBuilder = new StringBuilder();

    /** expanded variants state per offer id **/
    HashMap<Long, Boolean> variantsExpanded;

    /** bidding offers */
    List<ProductOffer> biddingOffers;

    /** normal offers */
    List<ProductOffer> normalOffers;

    /** if all offers from shopping basket should be shown */
    boolean buyOnly;

    /** Image loader for shop thumbnails. */
    private ImageLoader imageLoader;
    /** Options for displaying image customizing. */
    private DisplayImageOptions imageOptions;

    /**
     * Creates the adapter with the given API task and load callback.
     * 
     * @see ChunkListAdapter#ChunkListAdapter(FragmentActivity, Handler, PagedApiTask, LoadCallback)
     * @param activity {@link FragmentActivity}
     * @param handler {@link Handler}
     * @param api {@link PagedApiTask}
     * @param callback {@link LoadCallback}
     * @param productId product id
     */
    private ProductOffersAdapter(final FragmentActivity activity, final Handler handler, final PagedApiTask api, final LoadCallback callback,
            long productId) {
        // The base adapter keeps the task and callback; the public constructor below sets every
        // other field.
        super(activity, handler, api, callback);
        this.productId = productId;
        this.activity = activity;
    }

    /**
     * @param activity {@link FragmentActivity}
     * @param errorLay settings problem layout view
     * @param handler {@link Handler}
     * @param productId product ID for building click links
     * @param sortOrder sort order
     * @param query search query
     * @param buyOnly if this adapter lists only the shops offering the given product which are in the shopping basket
     * @param runMainThread Runnable which must be run in the main thread
     * @param listView listview this adapter is to draw data to
     */
    public ProductOffersAdapter(final FragmentActivity activity, final View errorLay, final Handler handler, final long productId,
            final SortOrder sortOrder, final String query, final boolean buyOnly, final Runnable runMainThread, final ListView listView) {
        // Builds the paged API task for this product, sort order, query and basket filter. It also
        // builds an EmptyOffersController, which gets the error layout and the main-thread
        // runnable, as the load callback.
        this(activity, handler, new ProductOfferList(activity, MainMenuActivity.config, productId, sortOrder, query, buyOnly), new EmptyOffersController(
                activity, errorLay, handler, runMainThread), productId);
        this.listView = listView;
        this.variantsExpanded = new HashMap<Long, Boolean>();
        this.productId = productId;
        // Both lists start empty, so getCount is 0 until the first chunk is appended on the UI
        // thread.
        this.biddingOffers = new LinkedList<ProductOffer>();
        this.normalOffers = new LinkedList<ProductOffer>();
        this.activity = activity;
        this.buyOnly = buyOnly;

        /*
         * setup shop image options
         */
        this.imageOptions = new DisplayImageOptions.Builder().considerExifParams(false).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();

        /*
         * setup image loader
         */
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Sets if this adapter lists only the shops offering the given product which are in the shopping basket.
     * 
     * @param buyOnly if this adapter lists only the shops offering the given product which are in the shopping basket
     */
    public final void setBuyOnly(final boolean buyOnly) {
        // Keeps the adapter flag and the API task's basket filter in step. The flag also switches
        // the row layout used by getCount and getItem.
        this.buyOnly = buyOnly;
        ((ProductOfferList) this.getApiMethod()).setBasketOffersOnly(buyOnly);
    }

    /**
     * Update the search parameters for the list of offers (sort order and query).
     * 
     * @param newOrder {@link SortOrder}
     * @param searchQuery new query or null
     */
    public final void updateSearch(final SortOrder newOrder, final String searchQuery) {
        ((ProductOfferList) this.getApiMethod()).setSort(newOrder, searchQuery);
    }

    @Override
    @SuppressWarnings("boxing")
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        // Type 1 is the placeholder row, shown as error text with the no-offers message. A
        // recycled view is reused as is, because the list view only hands back views of the same
        // type.
        if (this.getItemViewType(position) == 1) {
            if (convertView == null) {
                view = this.activity.getLayoutInflater().inflate(R.layout.error_text, null);
            } else {
                view = convertView;
            }
            ((TextView) view).setText(R.string.noOffers);
        } else if (this.getItemViewType(position) == 2 && this.getItem(position) instanceof String) {
            // Header rows show the string returned by getItem, such as the bidding or other-offers
            // caption.
            View header = convertView;

            if (header == null) {
                LayoutInflater inflater = LayoutInflater.from(this.activity);

                header = inflater.inflate(R.layout.bidding_header, null);
            }

            TextView tv = (TextView) header.findViewById(R.id.bidding_header_text);

            tv.setText((String) this.getItem(position));

            view = header;
        } else {
            // Offer rows go to the base adapter while the list lock is held, so appends and
            // clearOffers cannot change the lists in the middle of binding.
            synchronized (this.normalOffers) {
                view = super.getView(position, convertView, parent);
            }
        }

        return view;
    }

    @Override
    public final AuthStep getApiMethod() {
        return this.apiMethod;
    }

    /**
     * Counts rows, not offers, because header rows are added on top of the two lists.
     */
    @Override
    @SuppressWarnings("boxing")
    public final int getCount() {
        int count;
        synchronized (this.normalOffers) {
            // In basket mode there is one header above everything whenever any row exists. For
            // example, 2 basket and 3 normal offers give 6 rows.
            if (this.buyOnly) {
                count = 0;
                if (this.biddingOffers != null) {
                    count += this.biddingOffers.size();
                }
                count += this.normalOffers.size();

                if (count > 0) {
                    ++count;
                }
            } else {
                // Without basket offers, the normal offers are listed with no header at all.
                if (this.biddingOffers == null || this.biddingOffers.isEmpty()) {
                    count = this.normalOffers.size();
                } else {
                    count = this.biddingOffers.size() + this.normalOffers.size();

                    if (count > 0) {
                        // Adds the bidding header, plus the other-offers header only when normal
                        // offers follow. For example, 2 basket and 3 normal offers give 7 rows,
                        // and 2 basket with no normal offers give 3.
                        count += this.normalOffers.isEmpty() ? 1 : 2;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Clear the list of cached offers.
     */
    public final void clearOffers() {
        // Empties both lists under the lock; this method does not notify the list view.
        synchronized (this.normalOffers) {
            this.normalOffers.clear();
            this.biddingOffers.clear();
        }
    }

    @Override
    @SuppressWarnings("boxing")
    public final Object getItem(final int p) {
        Object item;
        // The row one past the last maps to null, which bindViewHolder ignores.
        if (p == this.getCount()) {
            item = null;
        } else {
            synchronized (this.normalOffers) {
                if (this.buyOnly) {
                    // Basket layout: row 0 is the header, rows 1 to b are basket offers, and
                    // normal offers follow. With b = 2, row 3 is normalOffers.get(0).
                    if (p == 0) {
                        item = this.activity.getString(R.string.buyOnlyOffersHeader);
                    } else {
                        if (this.biddingOffers != null && !this.biddingOffers.isEmpty()) {
                            int biddingSize = this.biddingOffers.size();

                            if (p > 0 && p <= biddingSize) {
                                item = this.biddingOffers.get(p - 1);
                            } else {
                                item = this.normalOffers.get(p - biddingSize - 1);
                            }
                        } else {
                            item = this.normalOffers.get(p - 1);
                        }
                    }
                } else {
                    // With no basket offers, rows map straight onto normalOffers, which may hold
                    // the PlaceholderItem.
                    if (this.biddingOffers == null || this.biddingOffers.isEmpty()) {
                        item = this.normalOffers.get(p);
                    } else {
                        int biddingSize = this.biddingOffers.size();

                        // Layout with basket offers: row 0 is the bidding header, rows 1 to b are
                        // basket offers, row b + 1 is the other-offers header, and normal offers
                        // follow. With b = 2, row 4 gives 4 - 2 - 1 = 1 > 0, so it returns
                        // normalOffers.get(0).
                        if (p == 0) {
                            item = this.activity.getString(R.string.biddingOffers);
                        } else if (p - biddingSize - 1 > 0) {
                            item = this.normalOffers.get(p - biddingSize - 2);
                        } else if (p - biddingSize - 1 == 0) {
                            item = this.activity.getString(R.string.otherOffers);
                        } else if (p - biddingSize - 1 < 0) {
                            item = this.biddingOffers.get(p - 1);
                        } else {
                            throw new IllegalArgumentException("cannot find the index specified: " + p);
                        }
                    }
                }
            }
        }
        return item;
    }

    /**
     * Runs per inflated shop row. It applies the font once, then caches every child view that
     * bindViewHolder, showVariants and the listeners use later.
     */
    @Override
    protected final Object createViewHolder(final View from) {
        final ProductOffersViewHolder holder = new ProductOffersViewHolder();
        ProductUtils.applyFontToViews((ViewGroup) from, this.activity);

        holder.imageAnimator = (ViewAnimator) from.findViewById(R.id.thumbArea);
        holder.thumbImage = (ImageView) from.findViewById(R.id.thumbnail);
        holder.priceView = (TextView) from.findViewById(R.id.price);
        holder.reviewCountView = (TextView) from.findViewById(R.id.opinions);
        holder.badgeImage = (ImageView) from.findViewById(R.id.offer_arrow);
        holder.ratingBar = (RatingBar) from.findViewById(R.id.ratingbar);
        holder.ratingLayout = (LinearLayout) from.findViewById(R.id.shopLayout);
        holder.detailsLayout = (RelativeLayout) from.findViewById(R.id.shopInfo);
        holder.deliveryView = (TextView) from.findViewById(R.id.productName);
        holder.shopView = (TextView) from.findViewById(R.id.productAvailability);
        holder.nameView = (TextView) from.findViewById(R.id.currency);
        holder.rootGroup = (ViewGroup) from;
        holder.bannerLayout = (RelativeLayout) from.findViewById(R.id.offerRL);
        holder.offerAnimator = (ViewAnimator) from.findViewById(R.id.arrowAnimator);
        holder.oldPriceView = (TextView) from.findViewById(R.id.variantsCaption);
        holder.availabilityView = (TextView) from.findViewById(R.id.variantsCaption2);
        holder.headerLayout = (RelativeLayout) from.findViewById(R.id.shopRL);
        holder.footerLayout = (LinearLayout) from.findViewById(R.id.expandVariants);
        holder.actionsLayout = (LinearLayout) from.findViewById(R.id.hideVariants);
        holder.contentLayout = (LinearLayout) from.findViewById(R.id.variantsList);

        return holder;
    }

    @Override
    protected final void bindViewHolder(final Object holder, final Object object, final int position) {
        // A null object is the trailing row past the last item, and nothing is bound for it.
        if (object != null) {
            final ProductOffersViewHolder offersHolder = (ProductOffersViewHolder) holder;
            final ProductOffer offer = (ProductOffer) object;
            // The price text is built in a fresh builder, then copied through the shared
            // priceBuilder. priceBuilder is cleared before and after use, so no text carries over
            // between rows.
            StringBuilder tmpObject = new StringBuilder();

            offersHolder.shopView.setText(offer.getAvailabilityText());

            double offerPrice = offer.getPrice();
            ProductUtils.appendPriceText(this.activity, offerPrice, tmpObject);
            CommonUtils.clearBuilder(priceBuilder);
            priceBuilder.append(tmpObject.toString());
            offersHolder.priceView.setText(priceBuilder.toString());

            final CountryConfig config = MainMenuActivity.config;
            offersHolder.nameView.setText(this.activity.getString(R.string.currency));

            offersHolder.deliveryView.setText(offer.getName());
            offersHolder.reviewCountView.setText(ProductUtils.formatOpinionRating(this.activity, offer.getShop().getReviewsCount()));
            offersHolder.badgeImage.setImageResource(this.buyOnly ? R.drawable.offer_basket : R.drawable.arrow);
            offersHolder.ratingBar.setRating((float) offer.getShop().getRating());

            CommonUtils.clearBuilder(priceBuilder);

            // When the shop has no logo URL, null is passed on to loadImage.
            ProductUtils.loadImage(this.mActivity, offersHolder.thumbImage, offersHolder.imageAnimator, offer.getShop().getLogoUrl() != null ? offer
                    .getShop().getLogoUrl().toString() : null, this.imageOptions, this.imageLoader, null);

            // Listeners are created on every bind because the holder is recycled for other offers
            // and positions.
            offersHolder.ratingLayout.setOnClickListener(new ShopClickListener(this, offer));
            offersHolder.ratingLayout.setBackgroundResource(R.drawable.button_listelement);

            offersHolder.bannerLayout.setOnClickListener(new OfferClickListener(this, offer));
            offersHolder.bannerLayout.setBackgroundResource(R.drawable.button_listelement);

            // Rows with variants show a caption such as "Variants (3)" on both caption views. The
            // flag from variantsExpanded decides the drawing: when unset or false, the row is
            // drawn collapsed at 110dp with animator child 1; otherwise the variant rows are
            // rebuilt at full height with no animation.
            if (offer.getVariants().size() > 0) {
                Boolean expanded = variantsExpanded.get(offer.getId());
                offersHolder.oldPriceView.setText(activity.getString(R.string.variants) + " (" + String.valueOf(offer.getVariants().size()) + ")");
                offersHolder.availabilityView.setText(activity.getString(R.string.variants) + " (" + String.valueOf(offer.getVariants().size()) + ")");
                if (expanded == null || !expanded) {
                    offersHolder.offerAnimator.setDisplayedChild(1);

                    offersHolder.headerLayout.getLayoutParams().height = ProductUtils.dpToPx(activity, 110);
                    offersHolder.headerLayout.requestLayout();
                } else {
                    showVariants(offersHolder, offer, false);
                }
            } else {
                // Rows without variants use animator child 0 and the shorter 90dp height.
                offersHolder.offerAnimator.setDisplayedChild(0);

                offersHolder.headerLayout.getLayoutParams().height = ProductUtils.dpToPx(activity, 90);
                offersHolder.headerLayout.requestLayout();
            }
            // The expand listener gets the row position so it can scroll the list to the row.
            offersHolder.footerLayout.setOnClickListener(new ExpandVariantsListener(this, position, offersHolder, offer));
            offersHolder.actionsLayout.setOnClickListener(new HideVariantsListener(this, offersHolder, offer));
        }
    }

    /**
     * Marks the offer expanded, switches the animator to child 2 and rebuilds the variant rows
     * from scratch. Each variant adds an 82dp row and a 1px separator, which is why the heights
     * below use 83dp per variant.
     */
    void showVariants(ProductOffersViewHolder holder, ProductOffer offer, boolean animate) {
        variantsExpanded.put(offer.getId(), true);
        holder.offerAnimator.setDisplayedChild(2);

        // Cleared first because a recycled holder may still contain rows from another offer.
        holder.contentLayout.removeAllViews();
        final LayoutInflater inflater = LayoutInflater.from(this.activity);

        for (ShopVariant variant : offer.getVariants()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    ProductUtils.dpToPx(activity, 82));
            RelativeLayout relLayout = (RelativeLayout) inflater.inflate(R.layout.layout_offer_desc, null);
            relLayout.setPadding(ProductUtils.dpToPx(activity, 95), 0, 0, 0);
            relLayout.setLayoutParams(params);
            relLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_selectorgray));
            // Tapping a variant row opens or orders that variant through VariantClickListener.
            relLayout.setOnClickListener(new VariantClickListener(this, variant));

            holder.contentLayout.addView(relLayout);

            View separator = new View(activity);
            separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            separator.setBackgroundColor(activity.getResources().getColor(R.color.lightGray));

            holder.contentLayout.addView(separator);

            TextView priceView = (TextView) relLayout.findViewById(R.id.price);
            TextView shopView = (TextView) relLayout.findViewById(R.id.productAvailability);
            TextView deliveryView = (TextView) relLayout.findViewById(R.id.productName);
            TextView nameView = (TextView) relLayout.findViewById(R.id.currency);
            ImageView badgeImage = (ImageView) relLayout.findViewById(R.id.offer_arrow);

            badgeImage.setImageResource(buyOnly ? R.drawable.offer_basket : R.drawable.arrow);
            ProductUtils.applyFontToViews(relLayout, activity);
            StringBuilder tmpObject = new StringBuilder();
            shopView.setText(variant.getAvailabilityText());
            ProductUtils.appendPriceText(this.activity, variant.getPrice(), tmpObject);
            CommonUtils.clearBuilder(priceBuilder);
            priceBuilder.append(tmpObject.toString());
            priceView.setText(priceBuilder.toString());
            final CountryConfig config = MainMenuActivity.config;
            nameView.setText(this.activity.getString(R.string.currency));
            deliveryView.setText(variant.getName());

            CommonUtils.clearBuilder(priceBuilder);
        }

        // Animated case: the row starts at 110dp with an empty list, and VariantsExpandAnimation
        // grows both over 300 ms. For example, 3 variants end at 110 + 3 × 83 = 359dp for the row
        // and 249dp for the list.
        if (animate) {
            VariantsExpandAnimation anim = new VariantsExpandAnimation(this, activity, holder.headerLayout, holder.contentLayout, offer.getVariants()
                    .size());
            anim.setDuration(300);
            holder.headerLayout.startAnimation(anim);

            holder.headerLayout.getLayoutParams().height = ProductUtils.dpToPx(activity, 110);
            holder.headerLayout.requestLayout();

            // These start sizes match what the animation computes at time 0.
            holder.contentLayout.getLayoutParams().height = 0;
            holder.contentLayout.requestLayout();
        } else {
            holder.headerLayout.getLayoutParams().height = ProductUtils.dpToPx(activity, 110) + offer.getVariants().size()
                    * ProductUtils.dpToPx(activity, 83);
            holder.headerLayout.requestLayout();

            holder.contentLayout.getLayoutParams().height = offer.getVariants().size() * ProductUtils.dpToPx(activity, 83);
            holder.contentLayout.requestLayout();
        }
    }

    /**
     * Type 2 is used for every header string and type 1 for a PlaceholderItem row. Type 0 is
     * used for offer rows. Values must stay below getViewTypeCount.
     */
    @Override
    public final int getItemViewType(final int position) {
        int viewType;

        // Each call takes the list lock through getItem. A row past the end has a null item, which
        // matches neither check and counts as type 0.
        if (this.getItem(position) instanceof String) {
            viewType = 2;
        } else if (this.getItem(position) instanceof PlaceholderItem) {
            viewType = 1;
        } else {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }

    @Override
    public final long getItemId(final int index) {
        // Ids are row indexes, so they shift whenever rows are inserted above.
        return index;
    }

    @Override
    protected final int getItemLayoutId() {
        // The layout for offer rows; createViewHolder looks up the ids of this layout.
        return R.layout.shop;
    }

    @Override
    protected final void onLoadError(final IOException e) {
        // After the base handling, tells a ProductView host, on the UI thread, to show its basket
        // action.
        super.onLoadError(e);
        if (this.activity instanceof ProductView) {
            this.activity.runOnUiThread(new ProductViewErrorRunnable(this));
        }
    }

    @Override
    protected final void onChunkLoaded(final Executable object) {
        // This is the row count before the chunk is added. A value of 0 becomes the flag passed to
        // the host's onOffersDownloaded.
        final int prevCount = this.getCount();

        // When the first chunk has neither normal nor basket offers, a single PlaceholderItem is
        // appended as a normal offer. This produces one no-offers row.
        if (this.getCount() == 0 && ((ProductOfferList) object).getOffers().size() == 0 && ((ProductOfferList) object).getBasketOffers().size() == 0) {
            // no shops selling this product
            List<PlaceholderItem> list = new LinkedList<PlaceholderItem>();
            list.add(new PlaceholderItem());
            this.addOffers(list, true);
        } else {
            // Off the UI thread, the lock is held only while the updates are posted. The appends
            // themselves run later in OffersUpdateRunnable, which takes the same lock.
            synchronized (this.normalOffers) {
                this.addOffers(((ProductOfferList) object).getOffers(), true);
                // Basket offers go into biddingOffers, as the false flag selects.
                this.addOffers(((ProductOfferList) object).getBasketOffers(), false);
            }
        }

        final boolean empty = prevCount == 0;

        if (this.activity instanceof ProductView) {
            // Posted after the update runnables, so the host is told about the load only after the
            // lists already hold the new chunk.
            this.activity.runOnUiThread(new ProductViewLoadedRunnable(this, empty));
        }
    }

    /**
     * Adds the {@link ProductOffer} items into the list
     * 
     * @param list {@link List} of {@link ProductOffer}
     * @param normal true if normal offers, false if bidding offers
     */
    private void addOffers(final List<? extends Object> list, final boolean normal) {
        // Every list change is routed through the UI thread, where notifyDataSetChanged is then
        // called.
        this.activity.runOnUiThread(new OffersUpdateRunnable(this, normal, list));
    }

    /**
     * @return if there are any bidding offers
     */
    public final boolean hasBiddingOffers() {
        return this.biddingOffers != null && this.biddingOffers.size() > 0;
    }

    @Override
    protected final void resetLoader() {
        if (this.activity instanceof ProductView) {
            // On a loader reset, tells a ProductView host, on the UI thread, to hide its basket
            // action.
            this.activity.runOnUiThread(new ProductViewRefresher(this));
        }
    }
}
