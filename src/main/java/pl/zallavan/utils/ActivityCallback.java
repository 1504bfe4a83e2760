/*
 * Single-method callback that hands over an Activity once it is ready.
 */
package pl.zallavan.utils;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity theActivity);
}
