/*
 * Base for panels that share one ViewAnimator. A subclass chooses its child slot with
 * setChildIndex. setVisibleAnimated then shows that slot with a slide-in, or hides the whole
 * animator with a slide-out. The constructor keeps the activity, filter, state, header and button
 * bar, and calls setRightAltStyle(false) on the bar. isVisible reads the shared animator, not this
 * panel alone.
 */
package pl.zallavan.filter;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewAnimator;

import pl.zallavan.utils.ButtonBar;

import tr.ucuzu.R;

public abstract class AnimatedPanel
{
	protected FiltersHeader controller;
	protected ViewAnimator animator;
	protected Filter filter;
	protected Activity activity;
	/**
	 * Stays 0, the animator's first child, until a subclass calls setChildIndex.
	 */
	private int childIndex;
	protected ButtonBar progressController;
	protected FilterState filterState;
	
	public AnimatedPanel(Activity activity, ViewAnimator animatorView, Filter filter, FilterState filterState, FiltersHeader numberButton, ButtonBar progressController) {
		this.animator = animatorView;
		this.filter = filter;
		this.controller = numberButton;
		this.progressController = progressController;
		this.filterState = filterState;
		
		progressController.setRightAltStyle(false);
		this.activity = activity;
	}
	
	protected final void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}
	
	public void setVisibleAnimated(boolean visible) {
		if (visible) {
			final Animation init = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left);
			animator.setDisplayedChild(childIndex);
			animator.startAnimation(init);
			animator.setVisibility(View.VISIBLE);
		} else {
			// We only need to do that when showing one of the panels, not when hiding them all
			final Animation myFadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_right);			
			animator.startAnimation(myFadeOutAnimation);
			// GONE hides the animator and so every panel inside it.
			animator.setVisibility(View.GONE);
		}
	}
	
	public abstract void onActivate();
	public abstract void onDeactivate();
	
	public final boolean isVisible() {
		return animator.getVisibility() == View.VISIBLE;
	}
}
