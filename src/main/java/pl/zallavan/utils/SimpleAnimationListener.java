/*
 * Base animation listener with empty start and repeat callbacks, so subclasses only need to
 * implement onAnimationEnd.
 */
package pl.zallavan.utils;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

public abstract class SimpleAnimationListener implements AnimationListener {
    
    @Override
    public void onAnimationRepeat(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
}
