/*
 * Drives the scan state machine: the constructor starts a DecodeThread and the camera preview,
 * preview frames are sent to the decode thread's handler, and its success, failure and error
 * messages come back here to be passed to the capture activity. The int state, holding
 * PreviewState values, decides what each message does: auto-focus and frame requests repeat only
 * while DECODING, and results are dropped once markDone sets DONE. The stop methods set STOPPED,
 * quit and join the decode thread, then purge queued result messages.
 */
package pl.ixdavia.common.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import pl.ixdavia.common.camera.capture.CameraManager;
import tr.ucuzu.R;

/**
 * This class handles all the messaging which comprises the state machine for capture.
 *
 */
public final class CaptureHandler extends Handler {
  private final BaseCaptureActivity captureActivity;
  private final DecodeThread decodeThread;
  private int state;
  private boolean torchOn;

  public CaptureHandler(BaseCaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
                        String characterSet, boolean restartPreview, boolean batchMode) {
     this.captureActivity = activity;

     if (activity instanceof CaptureActivity) {
          CaptureActivity captActivity = (CaptureActivity) activity;
          torchOn = captActivity.isTorchOn();
      }

      CameraManager cameraManager = CameraManager.getInstance();
      Rect framePreviewRect = cameraManager.getFramingRectInPreview();
      // Width of the framing rect in preview coordinates, e.g. left 100 and right 500 give 400,
      // handed to the viewfinder result callback.
      int minimalResultDimension = (framePreviewRect.right - framePreviewRect.left);
      ViewfinderResultCallback captureResultCallback = new ViewfinderResultCallback(activity.getViewfinderView(), minimalResultDimension);

      this.decodeThread = new DecodeThread(activity, decodeFormats,
          characterSet, captureResultCallback, batchMode);
      // The decode thread is started before requestPreviewFrame sends frames to its handler.
      this.decodeThread.start();
    state = PreviewState.PREVIEW;

    // Start ourselves capturing previews and decoding.
      cameraManager.startPreview();
    // Without restartPreview the state stays PREVIEW and nothing is decoded until a
    // restart_preview message arrives.
    if (restartPreview) {
      restartPreviewAndDecoding();
    }
  }

  @Override
  public void handleMessage(Message message) {
    if (message.what == R.id.auto_focus) {
      // When one auto focus pass finishes, start another.
      if (state == PreviewState.DECODING) {
        CameraManager.getInstance().requestAutoFocus(this);
      }
    } else if (message.what == R.id.decode_error) {
       // A decode error reaches the activity as a null result and a null bitmap.
       captureActivity.handleDecode(null, null);
    } else if (message.what == R.id.restart_preview) {
      restartPreviewAndDecoding();
    } else if (message.what == R.id.decode_succeeded) {
      if (state != PreviewState.DONE) {
        // Going back to PREVIEW lets a later restart_preview start decoding again, since
        // restartPreviewAndDecoding acts in no other state.
        state = PreviewState.PREVIEW;
        Bundle bundle = message.getData();
        Bitmap barcode = bundle == null ? null :
            (Bitmap) bundle.getParcelable("barcode_bitmap");
         // message.obj carries the decoded Result; the bitmap is null when the message has no data
         // bundle or no barcode_bitmap entry.
         captureActivity.handleDecode((Result) message.obj, barcode);
      }
    } else if (message.what == R.id.decode_failed) {
      // We're decoding as fast as possible, so when one decode fails, start another.
      if (state != PreviewState.DONE) {
        state = PreviewState.DECODING;
        // The request targets the decode thread's handler, so the next frame is decoded there and
        // answered with another success or failure message.
        CameraManager.getInstance().requestPreviewFrame(
            decodeThread.getHandler());
      }
    } else if (message.what == R.id.return_scan_result) {
      // message.obj must be the result Intent.
      captureActivity.setResult(Activity.RESULT_OK, (Intent) message.obj);
       captureActivity.finish();
    } else if (message.what == R.id.launch_product_query) {
      String url = (String) message.obj;
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
       captureActivity.startActivity(intent);
    }
  }

  /**
   * Stops the camera preview and the decode thread.
   */
  public void stopPreviewAndDecoding() {
    state = PreviewState.STOPPED;
    CameraManager.getInstance().stopPreview();
    quitDecodeThread();
    // Purging after the join clears success and failure messages the decode thread posted before
    // it quit.
    removeDecodeMessages();
  }

  public void stopDecoding() {
    // Unlike stopPreviewAndDecoding, this leaves the camera preview running.
    state = PreviewState.STOPPED;
    quitDecodeThread();
    removeDecodeMessages();
  }

  private void removeDecodeMessages() {
    removeMessages(R.id.decode_succeeded);
    removeMessages(R.id.decode_failed);
  }

  private void quitDecodeThread() {
    // Quit goes to the decode thread's own handler, and join then blocks the caller until that
    // thread ends; an interrupt only stops the wait.
    Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
    quit.sendToTarget();
    try {
      decodeThread.join();
    } catch (InterruptedException e) {
      // continue
    }
  }

  /**
   * Start preview and decoding if it has not been started yet.
   */
  private void restartPreviewAndDecoding() {
    if (state == PreviewState.PREVIEW) {
      state = PreviewState.DECODING;
      CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler());
      CameraManager.getInstance().requestAutoFocus(this);
      captureActivity.drawViewfinder();
    }
  }

  public void markDone() {
    // Once DONE, decode_succeeded and decode_failed messages are ignored and
    // restartPreviewAndDecoding does nothing.
    state = PreviewState.DONE;
  }

  public boolean isTorchOn() {
    return torchOn;
  }

  /**
   * Caches the torch status.
   */
  public void setTorchOn(boolean torchOn) {
    // Only stores the flag; the camera is not changed here.
    this.torchOn = torchOn;
  }
}
