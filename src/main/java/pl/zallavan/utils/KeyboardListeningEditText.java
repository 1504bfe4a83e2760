/*
 * Edit text that runs the keyboardClose action when the back key is released before the input
 * method handles it, then passes the event on to normal pre-IME handling.
 */
package pl.zallavan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyboardListeningEditText extends EditText{
	
	private Runnable keyboardClose;
	
	public KeyboardListeningEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setKeyboardClose(Runnable keyboardClose) {
		this.keyboardClose = keyboardClose;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
	    	// keyboardClose must be set before the user presses back, or this call throws
	    	// NullPointerException.
	    	keyboardClose.run();
	    }
		return super.onKeyPreIme(keyCode, event);
	}
}
