/*
 * List adapter shared by product opinions and shop reviews, chosen once by the constructor flag.
 * The flag picks which loader task the chunk-loading base class runs and which empty-list message
 * it shows. Each loaded chunk is cast back to that loader type so its reviews can be added. Each
 * row is bound by mapping an Opinion or a ShopReview onto the same five views.
 */
package pl.zallavan.review;

import android.app.Activity;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import pl.ixdavia.common.ChunkListAdapter;
import pl.zallavan.LoadingViewController;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.Executable;
import pl.zallavan.api.ProductReviewList;
import pl.zallavan.api.ShopReviewsTask;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/**
 * Adapter for Opinions and Shop Reviews {@link ListView}. 
 *
 */
public class ReviewAdapter extends ChunkListAdapter {

	private static final String TAG = ReviewAdapter.class.getSimpleName();
	
	
	/**
	 * Used for fonts, strings and date formatting when rows are built and bound.
	 */
	private Activity activity;
	
	//true = opinion, false = shop review
	private boolean opinionMode;

	
	
	/**
	 * 
	 * @param activity {@link Activity} to operate on
	 * @param emptyView empty/loading {@link View}
	 * @param handler {@link Handler} for this control
	 * @param productId product id
	 * @param opinionType true if opinions, false if shop reviews
	 */
	public ReviewAdapter( Activity activity, View emptyView, Handler handler, final long productId, boolean opinionType, Runnable setupDone ) {
		// The loader and the empty-view text are picked by opinionType; both loaders read the
		// shared static country config.
		super(
				activity,
				handler,
				opinionType
					? new ProductReviewList( activity, MainMenuActivity.config, productId )
					: new ShopReviewsTask( activity, MainMenuActivity.config, productId ),
				new LoadingViewController( activity, emptyView, handler, opinionType ? R.string.noOpinions : R.string.noShopReviews, setupDone ) );
		this.activity = activity;
		opinionMode = opinionType;
	}
	
	@Override
	protected final void resetLoader() {
	}
	
	@Override
	protected final void onChunkLoaded( Executable loader ) {
		// The cast has to match the loader chosen in the constructor; opinionMode is set only
		// there, so it always does.
		if( opinionMode ) {
			addElements( ( (ProductReviewList)loader ).getReviews() );
		} else {
			addElements( ( (ShopReviewsTask)loader ).getReviews() );
		}
	}
	


	
	
	
	
	/*
	 * ListAdapter control
	 */
	
	
	@Override
	protected final int getItemLayoutId() {
		return R.layout.opinion;
	}

	@Override
	protected final Object createViewHolder( View rowView ) {
		ReviewViewHolder viewHolder = new ReviewViewHolder();
		// Fonts are applied once for each new row view, not on every bind.
		ProductUtils.applyFontToViews( (ViewGroup)rowView, activity );
		viewHolder.opinionText = (TextView)rowView.findViewById( R.id.opinionText );
		viewHolder.ratingBar = (RatingBar)rowView.findViewById( R.id.ratingbar );
		viewHolder.authorText = (TextView)rowView.findViewById( R.id.author );
		viewHolder.dateText = (TextView)rowView.findViewById( R.id.opinionDate );
		viewHolder.thumbIcon = (ImageView)rowView.findViewById( R.id.thumbUpDownImg );
		return viewHolder;
	}
	
	@Override
	protected final void bindViewHolder( Object viewHolder, Object item, int position ) {
		ReviewViewHolder holder = (ReviewViewHolder)viewHolder;
		// A null item leaves the recycled row showing its previous content.
		if( item != null ) {
			
			float castRating;
			// Only shop reviews have a title, so it stays null for opinions.
			String castOpinionTitle = null;
			String castOpinionText;
			String castOpinionAuthor;
			int castRecommendation;
			SpannableStringBuilder castDate;
			
			
			if( opinionMode ) {
				Opinion opinion = (Opinion)item;
				castOpinionText = opinion.getText();
				castRating = opinion.getRating().getOverall();
				castOpinionAuthor = opinion.getAuthor();
				castRecommendation = opinion.getRecommendation();
				castDate = ProductUtils.formatOpinionDateOf( activity, opinion );
			} else {
				ShopReview review = (ShopReview)item;
				castOpinionTitle = review.getTitle();
				castOpinionText = review.getText();
				// Shop scores are ints and are widened to float for the rating bar.
				castRating = review.getScore().getOverallScore();
				castOpinionAuthor = review.getAuthor();
				castRecommendation = review.getRecommendation();
				castDate = ProductUtils.buildDateText( review );
			}
			
			//rating
			holder.ratingBar.setRating( castRating );
			
			//text
			String displayText = ( castOpinionTitle != null && castOpinionTitle.length() > 0 ) ? ( castOpinionTitle + "\n" ) : "";
			// A non-empty title goes on its own line above the text: title "Fast" and text "Good"
			// give "Fast", a line break, then "Good". A null or empty title adds nothing.
			displayText += castOpinionText;
				
			holder.opinionText.setText( displayText );
					
			//thumb recommendation icon
			switch( castRecommendation ) {
				// NONE hides the icon; any value outside the three constants matches no case and
				// leaves the icon as the recycled row had it.
				case Recommendation.NONE:
					holder.thumbIcon.setVisibility( View.GONE );
				break;
						
				case Recommendation.NOT_RECOMMENDED:
					holder.thumbIcon.setVisibility( View.VISIBLE );
					holder.thumbIcon.setImageResource( R.drawable.icon_thumbdown );
				break;
						
				case Recommendation.RECOMMENDED:
					holder.thumbIcon.setVisibility( View.VISIBLE );
					holder.thumbIcon.setImageResource( R.drawable.icon_thumbup );
			}
			
			//author
			holder.authorText.setText( ProductUtils.buildBoldLabel( activity, castOpinionAuthor ) );
			
			holder.dateText.setText( castDate );
		}
	}
	
	
	
	
	@Override
	public long getItemId( int position ) {
		// Ids are row positions, so they change when rows shift.
		return position;
	}
}
