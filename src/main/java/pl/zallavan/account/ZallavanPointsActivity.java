/*
 * Hosts ZallavanPointsFragment in the one-pane layout, either new with the intent's extras or
 * restored under the FRAGMENT key. Back hands the fragment's points to the caller as the result.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class ZallavanPointsActivity extends SherlockFragmentActivity {

    private ZallavanPointsFragment pointsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.zallavanPoints));

        if (savedInstanceState != null) {
            pointsFragment = (ZallavanPointsFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            pointsFragment = new ZallavanPointsFragment();
            pointsFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, pointsFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", pointsFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Read from the fragment at the moment back is pressed, and always returned with RESULT_OK
        // under the zallavanPoints key.
        data.putExtra("zallavanPoints", pointsFragment.getPoints());
        setResult(RESULT_OK, data);
        finish();
    }
}
