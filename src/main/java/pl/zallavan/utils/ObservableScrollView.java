/*
 * Scroll view that calls reload on its registered Reloadable each time its scroll position
 * changes; with no listener set it behaves as a plain ScrollView.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private Reloadable scrollViewListener = null;
	
	public ObservableScrollView(Context context) {
        super(context);
    }
	
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ObservableScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setScrollViewListener(Reloadable scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			// onScrollChanged fires on every scroll step, so reload can run many times during a
			// single fling.
			scrollViewListener.reload();
		}
	}
}
