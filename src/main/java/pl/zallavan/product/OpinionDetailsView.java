/*
 * Binds one Opinion into a details panel whose views are looked up once in the constructor and
 * reused for every opinion shown. Each bind call resets the scroll position and sets the rating
 * bars, author, date and text. It then shows or hides the recommendation, pros, cons, detailed
 * ratings and product family sections depending on what the opinion holds. Because the views are
 * reused, each section must be set explicitly on every bind, or it keeps the previous opinion's
 * state.
 */
package pl.zallavan.product;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pl.zallavan.review.Opinion;
import pl.zallavan.review.OpinionRating;
import pl.zallavan.review.Recommendation;
import pl.zallavan.utils.FontLoader;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

/** Fills the opinion details panel. */
final class OpinionDetailsView {

	/** Refers to enclosing fragment. */
	final OpinionsFragment fragment;

	/** Recommended info image. */
	private ImageView thumbImage;

	/** Rating details text. */
	private TextView ratingDetailsText;

	/** Advantages layout. */
	private RelativeLayout prosLayout;

	/** Advantages text. */
	private TextView prosText;

	/** Advantages title. */
	private TextView prosLabel;

	/** Details scrollview layout. */
	private ScrollView scrollView;

	/** Disadvantages layout. */
	private RelativeLayout consLayout;

	/** Disadvantages text. */
	private TextView consText;

	/** Disadvantages title. */
	private TextView consLabel;

	/** Overall opinion rating bar. */
	private RatingBar ratingBar;

	/** Overall rating text. */
	private TextView overallRating;

	/** Opinion author. */
	private TextView authorText;

	/** Opinion creation date. */
	private TextView dateText;

	/** Opinion text. */
	private TextView bodyText;

	/** Quality bar. */
	private RatingBar qualityBar;

	/** Price bar. */
	private RatingBar priceBar;

	/** Product family layout. */
	private RelativeLayout familyLayout;

	/** Recommendation text. */
	private TextView recommendText;

	/** Rating details holder. */
	private RelativeLayout ratingDetailsLayout;

	/** Appearance bar. */
	private RatingBar appearanceBar;

	/** Family layout label. */
	private TextView familyLabel;

	/** Family layout text. */
	private TextView familyText;

	/**
	 * The caches all views from the given root once; any id missing from the inflated layout
	 * leaves a null field that bind would later fail on.
	 */
	public OpinionDetailsView(final OpinionsFragment fragment, final View view) {
		this.fragment = fragment;
		this.ratingBar = (RatingBar) view.findViewById(R.id.sopinionRatingBar);
		this.authorText = (TextView) view.findViewById(R.id.author);
		this.dateText = (TextView) view.findViewById(R.id.opinionDate);
		this.bodyText = (TextView) view.findViewById(R.id.sopinionText);
		this.recommendText = (TextView) view
				.findViewById(R.id.sopinionRecommend);
		this.thumbImage = (ImageView) view
				.findViewById(R.id.sopinionThumbUpDownImg);
		this.prosLayout = (RelativeLayout) view
				.findViewById(R.id.sopinonProsRL);
		this.prosText = (TextView) view.findViewById(R.id.sopinionProsText);
		this.prosLabel = (TextView) view.findViewById(R.id.sopinionProsLabel);
		this.consLayout = (RelativeLayout) view
				.findViewById(R.id.sopinonConsRL);
		this.consText = (TextView) view.findViewById(R.id.sopinionConsText);
		this.consLabel = (TextView) view.findViewById(R.id.sopinionConsLabel);
		this.scrollView = (ScrollView) view.findViewById(R.id.sopinionScroll);
		this.qualityBar = (RatingBar) view.findViewById(R.id.ratingbarQuality);
		this.priceBar = (RatingBar) view.findViewById(R.id.ratingbarPrice);
		this.appearanceBar = (RatingBar) view
				.findViewById(R.id.ratingbarAppearance);
		this.ratingDetailsLayout = (RelativeLayout) view
				.findViewById(R.id.ratingDetails);
		this.ratingDetailsText = (TextView) view
				.findViewById(R.id.ratingDetailsText);
		this.familyLayout = (RelativeLayout) view
				.findViewById(R.id.productFamilyRL);
		this.familyLabel = (TextView) view.findViewById(R.id.familyLabel);
		this.familyText = (TextView) view.findViewById(R.id.familyText);
		this.overallRating = (TextView) view
				.findViewById(R.id.sopinionOverallRating);
	}

	/**
	 * Fills in opinion details basing on selected opinion.
	 * 
	 * @param opinion
	 *            opinion from which we fill in details
	 */
	public final void bind(final Opinion opinion) {
		// Needs the fragment attached to an activity, because the typeface, the labels and the
		// colored texts are all built from getActivity().
		final Typeface robotoReg = FontLoader.getRobotoRegular(this.fragment
				.getActivity());
		this.overallRating.setTypeface(robotoReg);
		this.ratingDetailsText.setTypeface(robotoReg);
		// Returns the panel to the top so a newly selected opinion does not open at the previous
		// opinion's scroll offset.
		this.scrollView.scrollTo(0, 0);
		this.ratingBar.setRating(opinion.getRating().getOverall());
		this.authorText.setText(ProductUtils.buildBoldLabel(this.fragment
				.getActivity(), opinion.getAuthor()));
		this.dateText.setText(ProductUtils.buildBoldDateLabel(this.fragment
				.getActivity(), opinion.getCreationDate()));
		this.bodyText.setText(opinion.getText());
		this.recommendText.setTypeface(robotoReg);
		// Switch labels must be compile-time constants, so the Recommendation values are
		// constants; the default case changes nothing and leaves the thumb and text as the
		// previous bind set them.
		switch (opinion.getRecommendation()) {
		case Recommendation.NONE:
			this.thumbImage.setVisibility(View.GONE);
			this.recommendText.setVisibility(View.GONE);
			break;
		// The icon and the colored text are set before the views are made visible, so they never
		// appear with stale content.
		case Recommendation.RECOMMENDED:
			this.thumbImage.setImageResource(R.drawable.icon_thumbup);
			this.recommendText.setText(buildColoredText(
					R.string.doesRecommendProduct, R.color.thumb_green));
			this.thumbImage.setVisibility(View.VISIBLE);
			this.recommendText.setVisibility(View.VISIBLE);
			break;
		case Recommendation.NOT_RECOMMENDED:
			this.thumbImage.setImageResource(R.drawable.icon_thumbdown);
			this.recommendText.setText(buildColoredText(
					R.string.doesNotRecommendProduct, R.color.thumb_red));
			this.thumbImage.setVisibility(View.VISIBLE);
			this.recommendText.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		final String pros = opinion.getAdvantages();
		// The pros section is shown only when the text is not the literal word "null" and has at
		// least two characters; for example "-" (length 1) hides the whole layout.
		if (!pros.equals("null") && pros.length() > 1) { //$NON-NLS-1$
			this.prosLayout.setVisibility(View.VISIBLE);
			this.prosText.setText(pros.trim());
		} else {
			this.prosLayout.setVisibility(View.GONE);
		}
		// The label's style and color are reapplied on every bind, even when its layout is hidden.
		this.prosLabel.setTypeface(robotoReg);
		this.prosLabel.setText(buildColoredText(R.string.productPros,
				R.color.thumb_green));
		final String cons = opinion.getDisadvantages();
		// The same rule as for pros applies here, except that the cons text is displayed without
		// trimming.
		if (!cons.equals("null") && cons.length() > 1) { //$NON-NLS-1$
			this.consLayout.setVisibility(View.VISIBLE);
			this.consText.setText(cons);
		} else {
			this.consLayout.setVisibility(View.GONE);
		}
		this.consLabel.setTypeface(robotoReg);
		this.consLabel.setText(buildColoredText(R.string.productCons,
				R.color.thumb_red));

		final OpinionRating rating = opinion.getRating();
		// The detail block appears only when all three sub-ratings are positive; for example
		// design 4, price 0, quality 5 hides all three bars together.
		if (rating.getDesign() > 0 && rating.getPrice() > 0
				&& rating.getQuality() > 0) {
			this.ratingDetailsLayout.setVisibility(View.VISIBLE);
			this.qualityBar.setRating(rating.getQuality());
			this.priceBar.setRating(rating.getPrice());
			this.appearanceBar.setRating(rating.getDesign());
		} else {
			this.ratingDetailsLayout.setVisibility(View.GONE);
		}
		// product family
		final String productName = opinion.getProductName();
		// The family section needs both the family-review flag and a non-null product name; the
		// label is bold italic and the name is italic.
		if (opinion.isFamilyReview() && productName != null) {
			this.familyLabel.setTypeface(robotoReg, Typeface.BOLD_ITALIC);
			this.familyText.setTypeface(robotoReg, Typeface.ITALIC);
			this.familyText.setText(productName);
			this.familyLayout.setVisibility(View.VISIBLE);
		} else {
			this.familyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the string resource and spans its full length with one foreground color resolved from
	 * the resources; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
	 */
	private SpannableStringBuilder buildColoredText(final int id,
			final int colorId) {
		final SpannableStringBuilder result = new SpannableStringBuilder();
		final ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				this.fragment.getActivity().getResources().getColor(colorId));
		result.append(this.fragment.getActivity().getString(id));
		result.setSpan(colorSpan, 0, result.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}
}
