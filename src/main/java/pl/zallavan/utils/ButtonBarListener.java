/*
 * Callback pair that ButtonBar's click handlers invoke when its right or left button is clicked.
 */
package pl.zallavan.utils;

public interface ButtonBarListener {
    void onRightClicked();

    void onLeftClicked();
}
