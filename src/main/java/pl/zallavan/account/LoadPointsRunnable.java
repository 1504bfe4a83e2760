/*
 * Refreshes only the points summary: runs the points request, stores the result in the fragment's
 * model and posts the label update to the UI thread. The label runnable reaches the fragment
 * through this object. Failures map to dialogs the same way as in the full account load.
 */
package pl.zallavan.account;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.PointsTask;
import pl.zallavan.utils.errors.RequestException;

final class LoadPointsRunnable implements Runnable {
    final AccountFragment fragment;

    LoadPointsRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public final void run() {
       try {
                PointsTask pointsTask = new PointsTask(fragment.getActivity(), MainMenuActivity.getConfig(fragment.getActivity()));
                pointsTask.execute();
                fragment.model.zallavanPoints = pointsTask.getPoints();
           // View changes must happen on the UI thread, so the label update is posted rather than
           // done here.
           fragment.getActivity().runOnUiThread(new UpdatePointsTextRunnable(this));
            } catch (ApiException e) {
                e.printStackTrace();
                DialogUtils.runDialogOnUiThread(fragment.getActivity(), true, null, false);
            } catch (RequestException e) {
                e.printStackTrace();
                DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
            } catch (SSLPeerUnverifiedException e) {
                e.printStackTrace();
                DialogUtils.postIoError(fragment.handler, fragment.getActivity(), true, e, null, false);
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
            } catch (InterruptedException e) {
                e.printStackTrace();
                DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
            }

    }


}
