// Stand-in for the SlidingMenu library, which no registry serves: the view that holds the content.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {

	public CustomViewAbove(Context context) {
		super(context);
	}
}
