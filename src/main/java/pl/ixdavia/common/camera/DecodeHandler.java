package pl.ixdavia.common.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tr.ucuzu.R;

/**
 * Runs on the decode thread: decodes the preview frames sent to it and quits the thread's looper.
 */
final class DecodeHandler extends Handler {

    private final DecodeThread thread;

    DecodeHandler(DecodeThread thread) {
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            DecodeThread.decodeWithRotation(thread, (byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            Looper.myLooper().quit();
        }
    }
}
