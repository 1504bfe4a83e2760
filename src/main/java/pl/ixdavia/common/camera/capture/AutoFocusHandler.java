/*
 * Camera autofocus callback that handles one completion at a time. A pending Runnable is run and
 * cleared first. Otherwise the stored handler gets messageWhat with the success flag 1.5 seconds
 * later and is then cleared, so setHandler must be called again before the next message can be
 * sent.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusHandler.class.getSimpleName();

    private Handler handler;
    private int messageWhat;
    private Runnable callback;

    final void setHandler(Handler handler, int messageWhat) {
        this.handler = handler;
        this.messageWhat = messageWhat;
    }

    public final void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (this.callback != null) {
            callback.run();
            this.callback = null;
        } else if (handler != null) {
            Message message = handler.obtainMessage(messageWhat, success);
            handler.sendMessageDelayed(message, 1500L);
            this.handler = null;
        }
    }
}
