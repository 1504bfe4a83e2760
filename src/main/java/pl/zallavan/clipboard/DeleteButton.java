package pl.zallavan.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The remove button of a clipboard row; its tag holds the row position.
 */
public class DeleteButton extends ImageButton {

    public DeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
