/*
 * Hosts UserDataFragment for either the dispatch address or the invoice data, as chosen by the
 * "invoice" extra, and routes activity results and back presses to it. The fragment is saved and
 * restored through the fragment manager under "FRAGMENT". A "loginRequired" extra closes the
 * screen on resume when no user is logged in.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

import pl.zallavan.account.login.AccountManager;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class UserDataActivity extends SherlockFragmentActivity {

    private UserDataFragment dataFragment;
    private boolean loginRequired;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        boolean invoice = false;
        // Without extras both flags stay false: the title shows the dispatch address and no login
        // check is made.
        if (getIntent() != null && getIntent().getExtras() != null) {
            invoice = getIntent().getExtras().getBoolean("invoice");
            loginRequired = getIntent().getExtras().getBoolean("loginRequired");
        }
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(invoice ? R.string.invoice
                : R.string.dispatchAddress));
        
        if (savedInstanceState != null) {
            dataFragment = (UserDataFragment) getSupportFragmentManager().getFragment(savedInstanceState,
                    "FRAGMENT");
        } else {
            dataFragment = new UserDataFragment();
            // The fragment receives all intent extras as its arguments; this may be null when the
            // intent carries none.
            dataFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, dataFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getSupportFragmentManager().putFragment(outState, "FRAGMENT", dataFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        default:
            // Up (home) and id 0 return false, so they reach other handlers; every other item is
            // reported as handled.
            return !(item.getItemId() == android.R.id.home || item.getItemId() == 0);
        }
    }

    @Override
    protected void onResume() {
        // Checked on every resume, so logging out in another screen closes this one when the user
        // comes back.
        if (loginRequired && !AccountManager.isLoggedIn(this)) {
            finish();
        }
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment explicitly and then handed to ProductUtils.
        dataFragment.onActivityResult(requestCode, resultCode, data);
        ProductUtils.handleActivityResult(this, null, requestCode, resultCode, data);
    }
    
    @Override
    public void onBackPressed() {
        // The fragment decides how to finish and which result to return; back does not call the
        // default handling here.
        dataFragment.finishWithResult();
    }

}
