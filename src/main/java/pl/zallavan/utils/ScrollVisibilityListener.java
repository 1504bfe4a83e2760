/*
 * Slides the list footer of ListFooterController in or out by comparing each scroll event with the
 * previous one. The previous event is kept in panel.offset (the first visible item) and
 * panel.pageNumber (that item's top edge). Moves smaller than panel.threshold change nothing, and
 * the panel's isScrolling flag blocks a new animation while one runs.
 */
package pl.zallavan.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import tr.ucuzu.R;

final class ScrollVisibilityListener implements OnScrollListener {
    final ListFooterController panel;
    /**
     * Direction flags from the latest scroll event; both are false when the move stayed within
     * threshold.
     */
    boolean scrolledDown;
    boolean scrolledUp;
    
    ScrollVisibilityListener(final ListFooterController panel) {
		this.panel = panel;
		scrolledDown = false;
		scrolledUp = false;
	}
    
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// the only case when we see that we reached the bottom already
		if(firstVisibleItem == 0 && view.getLastVisiblePosition() == totalItemCount - 1 && totalItemCount > 0) {
		    // When the whole list fits on screen, a divider footer is added only if the list has
		    // no footer views yet, and the panel is shown.
		    LayoutInflater divLayout = LayoutInflater.from(this.panel.activity);
		    if(this.panel.listView.getFooterViewsCount() == 0) {
		    	ProductUtils.addFooterDivider(divLayout, this.panel.listView);
		    }
		    this.panel.footerView.setVisibility(View.VISIBLE);
		}
		// compare the first child's position with the previous one to decide if we want to show the footer
		else if(view.getChildAt(0) != null) {
	        // Example with threshold 10, offset 5 and pageNumber -40: item 5 at top -45 is within
	        // threshold and sets isLoading; item 5 at top -60 sets scrolledUp; first item 4 sets
	        // scrolledDown.
	        if(this.panel.offset <= firstVisibleItem && view.getChildAt(0).getTop() < this.panel.pageNumber+this.panel.threshold || this.panel.offset < firstVisibleItem) {	        	
	        	//only if it is NOT bouncing
	        	if((Math.abs(view.getChildAt(0).getTop()-this.panel.pageNumber) < this.panel.threshold) && this.panel.offset == firstVisibleItem) {
	                this.panel.isLoading = true;
	                scrolledDown=false;
	            	scrolledUp=false;
	            }
	            else
	            {
		            this.panel.isLoading = false;
		            scrolledDown = false;
		            scrolledUp = true;
	            }
	        }
	        else {
	        	scrolledDown = true;
	        	scrolledUp = false;
	            this.panel.isLoading = false;
	        }
	        
            // The baseline is updated on every event that has a visible child, so the threshold is
            // measured against the previous event, not a fixed start point.
            this.panel.pageNumber = view.getChildAt(0).getTop();
            this.panel.offset = view.getFirstVisiblePosition();
            
            // Here isLoading true means the move stayed within threshold, so the footer is left as
            // it is.
            if(!this.panel.isLoading)
            {
            	Animation footerAnim;
            	// pick the footer animation
    	        if(this.scrolledUp && !this.scrolledDown && this.panel.footerView.getVisibility() == View.VISIBLE)
    	        {
    	            footerAnim = AnimationUtils.loadAnimation(this.panel.activity, R.anim.slide_out);
    	            footerAnim.setAnimationListener(this.panel.hideListener);
    	        }
    	        else if(!this.scrolledUp && this.scrolledDown) 
    	        {
    	        	footerAnim = AnimationUtils.loadAnimation(this.panel.activity, R.anim.slide_in);
    	            footerAnim.setAnimationListener(this.panel.showListener);
    	        }
    	        else
    		        return;
    	        
    	        //if there are no animations then start new one
    	        if(!this.panel.isScrolling) {
    	            //skip if the visibility is good
    		        if(!this.scrolledUp && this.scrolledDown) {
        	            // The footer is made visible before the slide-in starts so the animation
        	            // can be seen; if it is already visible, no animation runs.
        	            if(this.panel.footerView.getVisibility() == View.VISIBLE)
        	            	return;
        	            
        	            this.panel.footerView.setVisibility(View.VISIBLE);
    		        }
    		        else if(this.scrolledUp && !this.scrolledDown) {
        	            if(this.panel.footerView.getVisibility() == View.GONE)
        	            	return;        	            
    	            }
    		        this.panel.footerView.startAnimation(footerAnim);
    	        }	
            }
		}
	}
}
