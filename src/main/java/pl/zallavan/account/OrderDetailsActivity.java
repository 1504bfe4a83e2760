/*
 * Shows OrderDetailsFragment in the single pane under the order title. Without saved state the
 * fragment is new and gets the intent's extras as arguments. With saved state the instance put
 * under FRAGMENT by onSaveInstanceState is taken back instead, and it is then placed in mainPanel
 * by a replace transaction.
 */
package pl.zallavan.account;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class OrderDetailsActivity extends SherlockFragmentActivity {

    private OrderDetailsFragment detailsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.order));

        if (savedInstanceState != null) {
            detailsFragment = (OrderDetailsFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            detailsFragment = new OrderDetailsFragment();
            detailsFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, detailsFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", detailsFragment);
        super.onSaveInstanceState(outState);
    }
}
