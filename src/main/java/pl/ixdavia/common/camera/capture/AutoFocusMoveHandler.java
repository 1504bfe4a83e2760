/*
 * Camera focus-movement callback that runs and clears a pending Runnable when one is set.
 * Otherwise it posts messageWhat to the stored handler 1.5 seconds later, always with the value
 * true whether movement started or stopped. It then drops the handler, so each setHandler call
 * yields at most one message.
 */
package pl.ixdavia.common.camera.capture;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

class AutoFocusMoveHandler implements Camera.AutoFocusMoveCallback {

    private static final String TAG = AutoFocusMoveHandler.class.getSimpleName();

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
    public void onAutoFocusMoving(boolean start, Camera camera) {
        if (this.callback != null) {
            callback.run();
            this.callback = null;
        } else {
            if (handler != null) {
                Message message = handler.obtainMessage(messageWhat, true);
                handler.sendMessageDelayed(message, 1500L);
                handler = null;
            }
        }
    }
}
