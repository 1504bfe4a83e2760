/*
 * Holds the four resource ids for one FunctionBar slot (normal, selected and disabled icons, and a
 * label), where a label of 0 hides the slot's text.
 */
package pl.zallavan.utils;

public final class FunctionItem {
    int iconRes;
    int selectedIconRes;
    int disabledIconRes;
    int labelRes;

    public FunctionItem(int icon, int selectedIcon, int disabledres, int labelRes) {
        this.iconRes = icon;
        this.selectedIconRes = selectedIcon;
        this.disabledIconRes = disabledres;
        this.labelRes = labelRes;
    }
}
