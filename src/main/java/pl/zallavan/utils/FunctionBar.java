/*
 * Drives a three-slot function bar (left, middle, right) found in a parent view, where each slot
 * is a layout holding an icon and a label. A FunctionItem supplies a slot's normal, selected and
 * disabled icons plus its label. The slot's state (ENABLED, DISABLED, HIDDEN) and its selected
 * flag decide which icon shows and whether the slot is enabled or gone. Every visual change goes
 * through applyState. Items should be set before state or selection changes, because those redraw
 * icons only when an item is present. setListener connects all three layouts to one
 * FunctionListener.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tr.ucuzu.R;

public final class FunctionBar {

    private Context context;
    private LinearLayout buttonBar;
    private View leftLayout;
    private View rightLayout;
    private View middleLayout;
    private TextView leftText;
    private TextView rightText;
    private TextView middleText;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView middleImage;
    /**
     * Every slot starts ENABLED and holds the last state passed to a setter or update method, so
     * selection changes can re-apply it.
     */
    private int leftState = FunctionState.ENABLED;
    private int rightState = FunctionState.ENABLED;
    private int middleState = FunctionState.ENABLED;
    private FunctionItem leftItem;
    private FunctionItem rightItem;
    private FunctionItem middleItem;
    private FunctionListener listener;
    /**
     * The selected flags choose selectedIconRes over iconRes, but only while the slot's state maps
     * to the enabled case.
     */
    private boolean leftSelected;
    private boolean rightSelected;
    private boolean middleSelected;

    public FunctionBar(View parentView, Context context) {
        this.context = context;
        this.buttonBar = (LinearLayout) parentView.findViewById(R.id.imageButtonBar);

        leftLayout = parentView.findViewById(R.id.leftFunctionLayout);
        middleLayout = parentView.findViewById(R.id.middleFunctionLayout);
        rightLayout = parentView.findViewById(R.id.rightFunctionLayout);

        leftText = (TextView) parentView.findViewById(R.id.leftFunctionText);
        middleText = (TextView) parentView.findViewById(R.id.middleFunctionText);
        rightText = (TextView) parentView.findViewById(R.id.rightFunctionText);

        leftImage = (ImageView) parentView.findViewById(R.id.leftFunctionImage);
        middleImage = (ImageView) parentView.findViewById(R.id.middleFunctionImage);
        rightImage = (ImageView) parentView.findViewById(R.id.rightFunctionImage);
    }

    public final View getLeftLayout() {
        return leftLayout;
    }

    /**
     * Draws the plain icon with the current state even if leftSelected is set, and does not change
     * the enabled flags; a null item fails on the field read.
     */
    public final void setLeftItem(FunctionItem item) {
        this.leftItem = item;
        updateLeft(item.iconRes, item.labelRes, leftState);
    }

    public final void setRightItem(FunctionItem item) {
        this.rightItem = item;
        updateRight(item.iconRes, item.labelRes, rightState);
    }

    /**
     * Null items are stored but not drawn, so those slots keep what the layout already shows. The
     * listener is attached last, and a null listener clears all three click handlers.
     */
    public final void setItems(FunctionItem leftNavItem, FunctionItem middleNavItem,
                               FunctionItem rightNavItem, FunctionListener listener) {
        this.listener = listener;
        this.leftItem = leftNavItem;
        this.middleItem = middleNavItem;
        this.rightItem = rightNavItem;
        if (leftNavItem != null)
            updateLeft(leftNavItem.iconRes, leftNavItem.labelRes, leftState);
        if (middleNavItem != null)
            updateMiddle(middleNavItem.iconRes, middleNavItem.labelRes, middleState);
        if (rightNavItem != null)
            updateRight(rightNavItem.iconRes, rightNavItem.labelRes, rightState);
        setListener(listener);
    }

    /**
     * state indexes stateToIndex at state - 1, so only 1 to 3 are valid and any other value throws
     * ArrayIndexOutOfBoundsException. Example: DISABLED (2) reads index 1, which holds 2, so the
     * disabled icon is drawn and the slot's views are disabled.
     */
    public final void setLeftState(int state) {
        leftState = state;
        switch (FunctionStateMap.stateToIndex[state - 1]) {
            case 1:
                if (leftItem != null) {
                    // Example: with leftSelected true and state ENABLED, the selected icon is
                    // drawn; after setLeftSelected(false), the normal icon is drawn.
                    int resId = (leftSelected) ? leftItem.selectedIconRes : leftItem.iconRes;
                    updateLeft(resId, leftItem.labelRes, state);
                }
                setLeftEnabled(true);
                break;
            case 2:
                if (leftItem != null) {
                    updateLeft(leftItem.disabledIconRes, leftItem.labelRes, state);
                }
                setLeftEnabled(false);
                break;
            case 3:
                // The null image is safe here because applyState only touches the image for
                // non-hidden states. The layout becomes GONE and the enabled flags keep their
                // previous values.
                applyState(leftLayout, null, 0, leftText, 0, state);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the state of right function button
     *
     * @param state - state from {@link FunctionState}
     */
    public final void setRightState(int state) {
        rightState = state;
        switch (FunctionStateMap.stateToIndex[state - 1]) {
            case 1:
                if (rightItem != null) {
                    int resId = (rightSelected) ? rightItem.selectedIconRes
                            : rightItem.iconRes;
                    updateRight(resId, rightItem.labelRes, state);
                }
                setRightEnabled(true);
                break;
            case 2:
                if (rightItem != null) {
                    updateRight(rightItem.disabledIconRes, rightItem.labelRes, state);
                }
                setRightEnabled(false);
                break;
            case 3:
                applyState(rightLayout, null, 0, rightText, 0, state);
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as the left and right setters; see setLeftState for the valid range.
     */
    public final void setMiddleState(int state) {
        middleState = state;
        switch (FunctionStateMap.stateToIndex[state - 1]) {
            case 1:
                if (middleItem != null) {
                    int icon = (middleSelected) ? middleItem.selectedIconRes
                            : middleItem.iconRes;
                    updateMiddle(icon, middleItem.labelRes, state);
                }
                setMiddleEnabled(true);
                break;
            case 2:
                if (middleItem != null) {
                    updateMiddle(middleItem.disabledIconRes, middleItem.labelRes, state);
                }
                setMiddleEnabled(false);
                break;
            case 3:
                applyState(middleLayout, null, 0, middleText, 0, state);
                break;
            default:
                break;
        }
    }

    /**
     * Re-applies the stored state so the icon switches at once. While the slot is disabled or
     * hidden the flag is only stored, and it shows on a later return to ENABLED.
     */
    public final void setLeftSelected(boolean selected) {
        leftSelected = selected;
        setLeftState(leftState);
    }

    public final void setRightSelected(boolean selected) {
        rightSelected = selected;
        setRightState(rightState);
    }

    public final void setMiddleSelected(boolean selected) {
        middleSelected = selected;
        setMiddleState(middleState);
    }

    private void updateLeft(int icon, int labelId, int state) {
        leftState = state;
        applyState(leftLayout, leftImage, icon, leftText, labelId, leftState);
    }

    private void updateRight(int icon, int labelId, int state) {
        rightState = state;
        applyState(rightLayout, rightImage, icon, rightText, labelId, rightState);
    }

    private void updateMiddle(int icon, int labelId, int state) {
        middleState = state;
        applyState(middleLayout, middleImage, icon, middleText, labelId, middleState);
    }

    /**
     * Toggles the layout, icon and label together; the state setters call this only in the enabled
     * and disabled cases.
     */
    private void setLeftEnabled(boolean enabled) {
        leftLayout.setEnabled(enabled);
        leftImage.setEnabled(enabled);
        leftText.setEnabled(enabled);
    }

    private void setMiddleEnabled(boolean enabled) {
        middleLayout.setEnabled(enabled);
        middleImage.setEnabled(enabled);
        middleText.setEnabled(enabled);
    }

    private void setRightEnabled(boolean enabled) {
        rightLayout.setEnabled(enabled);
        rightImage.setEnabled(enabled);
        rightText.setEnabled(enabled);
    }

    /**
     * Loads the Roboto typeface on every call, even when hiding. For any state except HIDDEN it
     * shows the layout and sets the icon, so buttonImage must not be null there. A labelId of 0
     * hides the label; any other id is resolved to text through the label's context.
     */
    private void applyState(View buttonLayout, ImageView buttonImage, int icon,
                            TextView buttonText, int labelId, int state) {
        if (buttonText != null)
            buttonText.setTypeface(FontLoader.getRoboto(context));
        if (state != FunctionState.HIDDEN) {
            buttonLayout.setVisibility(View.VISIBLE);
            buttonImage.setImageResource(icon);
            if (labelId != 0) {
                if (buttonText != null) {
                    buttonText.setVisibility(View.VISIBLE);
                    buttonText.setText(buttonText.getContext().getString(labelId));
                }
            } else {
                if (buttonText != null) {
                    buttonText.setVisibility(View.GONE);
                }
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call installs new handler objects bound to the given listener; null removes the
     * handlers, so taps on the layouts do nothing.
     */
    public final void setListener(FunctionListener listener) {
        if (listener != null) {
            leftLayout.setOnClickListener(new LeftFunctionClickListener(this, listener));
            middleLayout.setOnClickListener(new MiddleFunctionClickListener(this, listener));
            rightLayout.setOnClickListener(new RightFunctionClickListener(this, listener));
        } else {
            leftLayout.setOnClickListener(null);
            middleLayout.setOnClickListener(null);
            rightLayout.setOnClickListener(null);
        }
    }

    /**
     * GONE removes the whole bar from layout space; the slot states and items are untouched.
     */
    public final void setVisible(boolean visible) {
        buttonBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
