/*
 * Hosts OrdersPagerFragment in the one-pane layout under the orders title. A first launch creates
 * it with the intent's extras. A recreation recovers the instance that onSaveInstanceState stored
 * under the FRAGMENT key. Either way the replace transaction puts it into mainPanel before
 * onCreate returns.
 */
package pl.zallavan.account;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class OrdersListActivity extends SherlockFragmentActivity {

    private OrdersPagerFragment ordersFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.orders));

        if (savedInstanceState != null) {
            ordersFragment = (OrdersPagerFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            ordersFragment = new OrdersPagerFragment();
            ordersFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, ordersFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", ordersFragment);
        super.onSaveInstanceState(outState);
    }
}
