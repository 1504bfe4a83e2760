/*
 * Lets a caller obtain a TouchImageView from any object that implements this single getter.
 */
package pl.zallavan.utils;

import pl.zallavan.view.TouchImageView;

public interface TouchImageViewProvider {
    TouchImageView getTouchImageView();
}
