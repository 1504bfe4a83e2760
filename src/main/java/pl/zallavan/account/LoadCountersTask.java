/*
 * Fetches the point counts with PointsTask, stores them in the fragment's points field and posts
 * CountersUpdater to the UI thread to display them. Any request failure is logged and reported
 * through DialogUtils instead.
 */
package pl.zallavan.account;

import java.io.IOException;

import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.PointsTask;
import pl.zallavan.utils.errors.RequestException;
import pl.ixdavia.common.DialogUtils;

final class LoadCountersTask implements Runnable {
    final ZallavanPointsFragment fragment;

    LoadCountersTask(ZallavanPointsFragment f) {
        fragment = f;
    }

    @Override
    public final void run() {
        try {
            PointsTask points = new PointsTask(fragment.getActivity(), MainMenuActivity.getConfig(fragment.getActivity()));
            points.execute();
            // points must be assigned before CountersUpdater is posted, since that runnable reads
            // this field.
            fragment.points = points.getPoints();

            ZallavanPointsFragment f = fragment;
            f.getActivity().runOnUiThread(new CountersUpdater(f));
        } catch (ApiException e) {
            e.printStackTrace();
            DialogUtils.runDialogOnUiThread(fragment.getActivity(), true, null, false);
        } catch (RequestException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
        } catch (InterruptedException e) {
            e.printStackTrace();
            DialogUtils.postDialogFlags(fragment.getActivity(), true, false);
        }
    }
}
