/*
 * Supplies product rows to a list view from the local "history" or "clipboard" table, or from the
 * online clipboard when the user is logged in and the table is the clipboard. getProductList picks
 * the source on each call, so getCount, getItem, getItemId, clearProducts and getView all read
 * whichever list is current. loadProducts fills the local list from ProductTableStore and then
 * asks for a refresh through the handler or, without one, the activity's UI thread. getView binds
 * each row through a ProductViewHolder and starts thumbnail loads whose results ThumbLoadCallback
 * writes back into the product and its table.
 */
package pl.zallavan.product;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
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
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.OnlineClipboardManager;
import pl.zallavan.clipboard.ClipboardList;
import pl.zallavan.clipboard.DeleteButton;
import pl.zallavan.products.ProductHistoryStore;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class ProductListAdapter extends BaseAdapter 
	{
		// flag (true), used to stop loading thumbnails
		private boolean cancelled; 
		private HashMap<Integer, Thread> pendingLoads = new HashMap<Integer, Thread>();
		/**
		 * Guards reads of cancelled in getView.
		 */
		private Object loadLock = new Object();
		
		/**
		 * Set by the constructor to "history" or "clipboard"; it names the table read by
		 * loadProducts and ThumbLoadCallback and chooses the row layout in getView.
		 */
		String tableName = null;
		/**
		 * True only for the clipboard table; combined with the login state it decides whether rows
		 * come from products or from the online clipboard.
		 */
		boolean clipboardMode = false;
		
		private LayoutInflater mInflater;
		/**
		 * Locally loaded rows; replaced with a new list on each loadProducts call and null until
		 * the first one.
		 */
		protected List<FlaggedProduct> products;
		Activity mActivity;
		protected Handler mHandler;
		
		private DisplayImageOptions imageOptions;
		private ImageLoader imageLoader;

		private final static String TAG = ProductListAdapter.class.getSimpleName();
		
		/**
		 * @param activity Activity, context in which adapter will be working
		 * @param handler Handler, used to post list refreshes; may be null
		 * @param tableName String, name of the table from which products will be pulled. Must be "history" or "clipboard"
		 * */
		public ProductListAdapter (Activity activity, Handler handler, String tableName) 
		{
			mInflater = (LayoutInflater) LayoutInflater.from(activity);
			mActivity = activity;
			mHandler = handler;

			// Thumbnails are cached in memory and on disc, the view is cleared before each load,
			// and images are downsampled by powers of two into ARGB_8888 bitmaps.
			imageOptions = new DisplayImageOptions.Builder()
			.considerExifParams(false).cacheInMemory()
			.cacheOnDisc().resetViewBeforeLoading()
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
			.considerExifParams(true)
			.displayer(new SimpleBitmapDisplayer()).handler(new Handler())
			.build();

			imageLoader = ImageLoader.getInstance();
			
			// A null tableName throws NullPointerException here; any name other than the two
			// accepted ones throws IllegalArgumentException.
			if(tableName.equals("history"))
			{
				this.tableName = "history";
				clipboardMode = false;
			}
			else if(tableName.equals("clipboard"))
			{
				this.tableName = "clipboard";
				clipboardMode = true;
			}
			else
				throw new IllegalArgumentException("given table name: " + tableName + "is not a valid database table");

			// A logged-in clipboard reads the online list, so the local table is loaded only when
			// not logged in or for history.
			if(!AccountManager.isLoggedIn(mActivity) || !clipboardMode)
				loadProducts(activity);
		}

		/**
		 * @return List of products simply provided; if we're on a logged in account and this is a clipboard , then retrieve clipboard from accounts. Otherwise, retrieve "products" field 
		 * */
		public final List<FlaggedProduct> getProductList()
		{
			// The choice is made on every call, so logging in or out changes which list the
			// adapter shows without rebuilding it.
			return AccountManager.isLoggedIn(mActivity) && clipboardMode ? OnlineClipboardManager.getClipboard(mActivity) : products;
		}
		
		public final void loadProducts(Activity activity)
		{
			// Replaced before the query so that a database failure leaves an empty list rather
			// than stale rows.
			products = new ArrayList<FlaggedProduct>();
			ProductTableStore store = new ProductTableStore(activity, tableName, mHandler);
			Cursor cursor = null;
			
			// trying to load products 
			try
			{
				store.open();
				cursor = store.getAll();
			}
			catch (SQLException e)
			{
				// On a SQLException the cursor stays null, so the user sees a toast and the list
				// ends up empty.
				e.printStackTrace();
				Toast.makeText(activity, R.string.databaseError, Toast.LENGTH_LONG).show();
			}
			if(cursor == null || cursor.getCount() <= 0)
			{
				activity.findViewById(R.id.emptyViewAnimator);
			}
			else
			{
				// Appends the cursor rows to products; reached only when the cursor has at least
				// one row.
				ProductHistoryStore.readProducts(cursor, products);
			}
			
			if(cursor != null)
				cursor.close();
			store.close();
			
			// The refresh is posted rather than called directly, so notifyDataSetChanged runs on
			// the thread the handler or activity dispatches to.
			if(mHandler != null)
				mHandler.post(new RefreshAfterLoad(this));
			else if (mActivity != null)
			{
				mActivity.runOnUiThread(new RefreshAfterLoadOnUi(this));
			}
		}
		
		
	    @Override
	    public int getCount() {
	    	List<FlaggedProduct> products = getProductList();
	        return products != null ? products.size() : 0;
	    }
	 
	    @Override
	    public Object getItem(int position) {
	        final List<FlaggedProduct> mProducts = getProductList();
	    	// Positions at or beyond the size yield null instead of throwing; for example position
	    	// 3 on a three-item list returns null.
	    	return mProducts.size() > position ? mProducts.get(position) : null;
	    }
	 
	    @Override
	    public long getItemId(int position) {
	        final List<FlaggedProduct> mProducts = getProductList();
	    	// Out-of-range positions yield -1 as the id.
	    	return mProducts.size() > position ? mProducts.get(position).getId() : -1;
	    }
	    
	    public final void clearProducts()
	    {
	    	// Clears whichever list is current, so in logged-in clipboard mode it empties the list
	    	// returned by OnlineClipboardManager rather than the local one.
	    	final List<FlaggedProduct> mProducts = getProductList();
	    	if(mProducts != null)
	    		mProducts.clear();
	    	
			// Same refresh routing as loadProducts: handler first, then the activity's UI thread.
			if(mHandler != null)
				mHandler.post(new RefreshAfterClear(this));
			else if (mActivity != null)
			{
				mActivity.runOnUiThread(new RefreshAfterClearOnUi(this));
			}
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    
	    	// A ViewHolder keeps references to children views to avoid unneccessary calls
	    	// to findViewById() on each row.	    	
	        ProductViewHolder holder;
	        final List<FlaggedProduct> products = getProductList();
	 
	        // When convertView is not null, we can reuse it directly, there is no need
	        // to reinflate it. We only inflate a new View when the convertView supplied
	        // by ListView is null.
	        if (convertView == null) 
	        {
	            // History rows use history_product; clipboard rows use product, whose root is a
	            // ViewAnimator.
	            if(tableName.equals("history"))
	            	convertView = mInflater.inflate(R.layout.history_product, null);
	            else if(tableName.equals("clipboard")) {
	            	convertView = mInflater.inflate(R.layout.product, null);
	            	// The row layout is also a paged-list row: its root shows the content at child 1.
	            	((ViewAnimator) convertView).setDisplayedChild(1);
	            }
	            
	            ProductUtils.applyFontToViews((ViewGroup) convertView, mActivity);

	            // Creates a ViewHolder and store references to the children views
	            // we want to bind data to.
	            holder = new ProductViewHolder();

	            ProductUtils.applyFontToViews((ViewGroup) convertView, mActivity);
	            holder.nameView = (TextView) convertView.findViewById(R.id.productName);
	            holder.thumbAnimator = (ViewAnimator) convertView.findViewById(R.id.thumbArea);
	            holder.thumbView = (ImageView) convertView.findViewById(R.id.thumbnail);
	            
	            holder.priceAndShopView = (TextView) convertView.findViewById(R.id.productPriceAndShop);
	            holder.wholeLayout = (RelativeLayout) convertView.findViewById(R.id.productWholeLL);
	            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.productInfo);
	            holder.ratingLayout = (RelativeLayout) convertView.findViewById(R.id.ratingLayout);
	            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
	            holder.opinionsView = (TextView) convertView.findViewById(R.id.productOpinions);
	            holder.removeLayout = (LinearLayout) convertView.findViewById(R.id.removeLayout);
	            
	            // removeLayout is checked for null because a row layout may lack it.
	            if(holder.removeLayout != null)
	            	holder.removeLayout.setVisibility(View.VISIBLE);
	            holder.removeButton = (DeleteButton) convertView.findViewById(R.id.remove);

	            // remove click only in case of clipboard
	            if(mActivity instanceof ClipboardList)
	            {
	            	holder.removeButton.setOnClickListener(new DeleteProductClickListener(this));
	            }
	            
	            // Bind the data efficiently with the holder.
	 
	            convertView.setTag(holder);
	        } else
	            holder = (ProductViewHolder) convertView.getTag();
        
            // A row for a position past the current list is returned unbound, which can happen if
            // the list shrank after getCount was read.
            if(products.size() <= position)
            	return convertView;
            final Product product = products.get(position);
	            
            holder.nameView.setText(product.getName());
            Bitmap thumb = product.getBitmap();
            // A cached bitmap on a product not yet marked ready is shown directly with the
            // animator on child 0; otherwise the thumbnail is loaded from its URL or cleared.
            if(thumb != null && !product.isReady())
            {
            	holder.thumbView.setImageBitmap(thumb);
            	holder.thumbAnimator.setDisplayedChild(0);
            }
            else
            {
            	if(product.hasUrl())
            	{
            		final ImageView thumbView = holder.thumbView;
            		final ViewAnimator thumbAnimator = holder.thumbAnimator;
            		// Child 1 is shown while the image loads.
            		holder.thumbAnimator.setDisplayedChild(1);
            		boolean stopped;
            		// cancelled is read under loadLock so a change made from another thread is
            		// seen here.
            		synchronized(loadLock)
            		{
            			stopped = cancelled;
            		}
            		
            		// skip loading the thumbnail once loading was stopped
            		if(!stopped)
            		{
            			Bitmap bitmap = product.getBitmap();
            			boolean ready = product.isReady();
            			
            			if(bitmap != null && !ready)
            			{
            				thumbView.setImageBitmap(product.getBitmap());
            				thumbAnimator.setDisplayedChild(0);
            			}
            			else
            			{
            				// A null image URL is passed as null; the callback stores a successful
            				// bitmap on the product and in this adapter's table.
            				ProductUtils.loadImage(mActivity, thumbView, thumbAnimator, product.getImageUrl() != null ? product.getImageUrl().toString() : null, imageOptions, imageLoader,
            						new ThumbLoadCallback(this, thumbView, thumbAnimator, product));
            			}
            		}
            	}
            	else
            	{
            		// Without a URL the recycled row's old thumbnail is cleared so it does not
            		// show another product's image.
            		holder.thumbView.setImageBitmap(null);
                	holder.thumbAnimator.setDisplayedChild(0);
            	}
            }
            holder.nameView.setText(product.getName());
            
            SpannableStringBuilder priceText = ProductUtils.buildPriceText(mActivity, product);
            holder.priceAndShopView.setText(priceText);
            // Ratings and review counts of zero or less hide their views with GONE, so they take
            // no space.
            if(product.getRating() > 0)
            {
            	holder.ratingLayout.setVisibility(View.VISIBLE);
            	holder.ratingBar.setRating((float) product.getRating());
            }
            else
            	holder.ratingLayout.setVisibility(View.GONE);
            
            if(product.getReviewsCount() > 0)
            {
            	holder.opinionsView.setVisibility(View.VISIBLE);
            	holder.opinionsView.setText(ProductUtils.formatOpinionRating(mActivity, product.getReviewsCount()));
            }
            else
            	holder.opinionsView.setVisibility(View.GONE);
            
            if(holder.removeButton != null)
            {
            	// The row position travels on the delete button's tag, and that button is the view
            	// ClipboardList.deleteProduct receives.
            	holder.removeButton.setTag(Integer.valueOf(position));
            }
            // The click listener is rebuilt on every bind because a recycled row may now show a
            // different product.
            holder.wholeLayout.setOnClickListener(new OpenProductClickListener(this, product));
            holder.wholeLayout.setBackgroundResource(R.drawable.button_listelement);
            if(holder.removeButton != null)
                holder.removeButton.setBackgroundResource(R.drawable.button_listelement);
	        
	        return convertView;
	    }
	 
	};
