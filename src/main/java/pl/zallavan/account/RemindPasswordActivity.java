/*
 * Hosts RemindPasswordFragment in a one-pane layout and adds a sliding side menu, opened from the
 * action bar item or the hardware menu key. The menu is obtained in onResume, so the menu, key and
 * back handlers below rely on onResume having run at least once.
 */
package pl.zallavan.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import pl.zallavan.menu.ZallavanSlidingMenu;
import pl.zallavan.utils.ProductUtils;

import tr.ucuzu.R;

public class RemindPasswordActivity extends SherlockFragmentActivity {

    private ZallavanSlidingMenu slidingMenu;
    private RemindPasswordFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepane);
        ProductUtils.setActionBarTitle(getSupportActionBar(), this, getString(R.string.remindingPassword));
        // A new fragment is created on every onCreate, including after a configuration change, and
        // replaces whatever is in the main panel.
        fragment = new RemindPasswordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.mainPanel, fragment).commit();
    }

    @Override
    public void onResume() {
        slidingMenu = ZallavanSlidingMenu.getInstance(this, slidingMenu);   
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean handled = true;
        // Up (home) and id 0 return false, so the event is left to other handlers. The sidebar
        // item toggles the menu, and any other item is reported as handled without action.
        if (itemId == android.R.id.home || itemId == 0) {
            handled = false;
        } else if (itemId == R.id.sidebar_menu_item) {
            slidingMenu.toggle();
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The hardware menu key opens or closes the side menu instead of the options menu; other
        // keys go to the default handling.
        if(keyCode == KeyEvent.KEYCODE_MENU) {
            handled = true;
            slidingMenu.toggle();
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        
        return handled;
    }
    
    @Override
    public void onBackPressed() {
        // Back first closes an open side menu; only a press with the menu closed finishes the
        // activity.
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.toggle();
        } else {
            finish();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to ProductUtils.handleActivityResult, with no fragment argument.
        ProductUtils.handleActivityResult(this, null, requestCode, resultCode, data);
    }

}
