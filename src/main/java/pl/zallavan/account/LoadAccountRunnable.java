/*
 * Fetches account data and the points summary for the account fragment, then triggers its UI
 * refresh, the points label update and the avatar load. Both requests run before either result is
 * stored, so a failure in either leaves the fragment's model as it was. Each failure type is
 * logged and mapped to a dialog call, all passing true as the first flag, unlike the login and
 * save runnables.
 */
package pl.zallavan.account;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import pl.ixdavia.common.DialogUtils;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.auth.ApiException;
import pl.zallavan.network.requests.AccountDataTask;
import pl.zallavan.network.requests.PointsTask;
import pl.zallavan.utils.errors.RequestException;

final class LoadAccountRunnable implements Runnable {

    final AccountFragment fragment;
    LoadAccountRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public final void run() {
        try {
            AccountDataTask accountDataTask = new AccountDataTask(fragment.getActivity(), MainMenuActivity.getConfig(fragment.getActivity()));
            PointsTask pointsTask = new PointsTask(fragment.getActivity(), MainMenuActivity.getConfig(fragment.getActivity()));
            pointsTask.execute();
            accountDataTask.execute();
            // Stored only after both execute calls have returned, so the avatar load below reads
            // the fresh user data.
            fragment.model.zallavanPoints = pointsTask.getPoints();
            fragment.model.userData = accountDataTask.getAccountData();
            AccountFragment.postUiRefresh(fragment);
            fragment.refreshZallavanPoints();
            AccountFragment.loadAvatar(fragment, fragment.model.userData.getAvatar());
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
