/*
 * Opens the points screen with the fragment's points summary as a serializable extra, for a result
 * under request code 1004; the summary is passed as it is.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;

final class OpenZallavanPointsRunnable implements Runnable {
    final AccountFragment fragment;
    OpenZallavanPointsRunnable(AccountFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void run() {
        Intent intent = new Intent(fragment.getActivity(), ZallavanPointsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("zallavanPoints", fragment.model.zallavanPoints);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 1004);
    }

}
