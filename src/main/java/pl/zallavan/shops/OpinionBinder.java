/*
 * Fills the review-detail panel of the opinions fragment with one shop review. The constructor
 * looks up each child view once from the fragment's inflated layout, so bind can be called again
 * and again for different reviews without further lookups. The fragment must have an activity
 * attached, because fonts, strings and colors are resolved through it on each bind. Each bind
 * resets the scroll position and rewrites every shown field, overwriting what the previous review
 * left.
 */
package pl.zallavan.shops;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import tr.ucuzu.R;
import pl.zallavan.review.Recommendation;
import pl.zallavan.review.ShopReview;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

/**
 * Holds only view references and the owning fragment; no review state survives between binds.
 */
final class OpinionBinder {
	final OpinionsFragment fragment;

	private TextView authorView;
	private TextView dateView;
	private TextView reviewTextView;
	private TextView recommendView;
	private ImageView thumbImage;
	private ScrollView scrollView;
	private TextView overallRatingView;
	private RatingBar summaryRating;
	private RatingBar deliveryRating;
	private RatingBar communicationRating;
	private RatingBar serviceRating;
	private TextView deliveryLabel;
	private TextView communicationLabel;
	private TextView serviceLabel;
	private ImageView trustedBadge;

	public OpinionBinder(OpinionsFragment fragment, View view) {
		this.fragment = fragment;

		authorView = (TextView) view.findViewById(R.id.author);
		dateView = (TextView) view.findViewById(R.id.opinionDate);
		reviewTextView = (TextView) view.findViewById(R.id.sreviewText);
		recommendView = (TextView) view.findViewById(R.id.sreviewRecommend);
		thumbImage = (ImageView) view.findViewById(R.id.sreviewThumbUpDownImg);

		scrollView = (ScrollView) view.findViewById(R.id.sreviewScroll);

		overallRatingView = (TextView) view.findViewById(R.id.overallRating);

		summaryRating = (RatingBar) view.findViewById(R.id.ratingBarSummary);
		deliveryRating = (RatingBar) view.findViewById(R.id.ratingBarDelivery);
		communicationRating = (RatingBar) view.findViewById(R.id.ratingBarCommunication);
		serviceRating = (RatingBar) view.findViewById(R.id.ratingBarCustomerService);

		deliveryLabel = (TextView) view.findViewById(R.id.delivery);
		communicationLabel = (TextView) view.findViewById(R.id.communication);
		serviceLabel = (TextView) view.findViewById(R.id.customerService);

		trustedBadge = (ImageView) view.findViewById(R.id.trustedBadge);
	}

	public final void bind(ShopReview opinion) {
		Typeface robotoRegular = FontLoader.getRobotoRegular(fragment.getActivity());
		// Returns to the top so a long earlier review does not leave the new one scrolled partway
		// down.
		scrollView.scrollTo(0, 0);

		overallRatingView.setTypeface(robotoRegular);

		authorView.setText(ProductUtils.buildBoldLabel(fragment.getActivity(), opinion.getAuthor()));
		dateView.setText(ProductUtils.buildBoldDateLabel(fragment.getActivity(), opinion.getPostedDate()));

		// A non-empty title becomes its own first line above the body, while a null or empty title
		// adds nothing; for example, title "Fast" and text "Good" give "Fast", a line break, then
		// "Good".
		String string = (opinion.getTitle() != null && opinion.getTitle().length() > 0 ? opinion.getTitle() + "\n" : "")
				+ opinion.getText();
		reviewTextView.setText(string);
		recommendView.setTypeface(robotoRegular);
		// GONE rather than INVISIBLE, so an untrusted review leaves the badge no layout space.
		trustedBadge.setVisibility(opinion.isTrusted() ? View.VISIBLE : View.GONE);

		// Each branch sets both visibility and content because the views are reused across binds;
		// NONE keeps the thumb's space (INVISIBLE) but removes the text. A value outside these
		// three cases leaves both views as the previous bind set them.
		switch (opinion.getRecommendation()) {
			case Recommendation.NONE:
				thumbImage.setVisibility(View.INVISIBLE);
				recommendView.setVisibility(View.GONE);
				break;
			case Recommendation.RECOMMENDED:
				thumbImage.setVisibility(View.VISIBLE);
				recommendView.setVisibility(View.VISIBLE);
				thumbImage.setImageResource(R.drawable.icon_thumbup);
				recommendView.setText(recommendationText(R.string.doesRecommend, R.color.thumb_green));
				break;
			case Recommendation.NOT_RECOMMENDED:
				thumbImage.setVisibility(View.VISIBLE);
				recommendView.setVisibility(View.VISIBLE);
				thumbImage.setImageResource(R.drawable.icon_thumbdown);
				recommendView.setText(recommendationText(R.string.doesNotRecommend, R.color.thumb_red));
				break;
		}

		summaryRating.setRating(opinion.getScore().getOverallScore());

		ProductUtils.setRatingVisibility(deliveryLabel, deliveryRating, opinion.getScore().getDelivery());
		ProductUtils.setRatingVisibility(communicationLabel, communicationRating, opinion.getScore().getCommunication());
		ProductUtils.setRatingVisibility(serviceLabel, serviceRating, opinion.getScore().getServiceQuality());
	}

	/**
	 * Builds the recommendation sentence from a string resource and tints all of it with one color
	 * resource; the span runs from 0 to the full length, and EXCLUSIVE_EXCLUSIVE keeps text
	 * appended later outside the color.
	 */
	private SpannableStringBuilder recommendationText(int textResId, int colorResId) {
		SpannableStringBuilder spanTxt = new SpannableStringBuilder();

		ForegroundColorSpan colorSpan = new ForegroundColorSpan(fragment.getActivity().getResources().getColor(colorResId));

		spanTxt.append(fragment.getActivity().getString(textResId));
		spanTxt.setSpan(colorSpan, 0, spanTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanTxt;
	}
}
