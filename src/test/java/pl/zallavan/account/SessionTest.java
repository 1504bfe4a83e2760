package pl.zallavan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.account.login.OnlineClipboardManager;
import pl.zallavan.auth.AccessTokenManager;
import pl.zallavan.product.FlaggedProduct;
import pl.zallavan.product.ProductTableStore;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	/** With no token yet, the first call is refused ("Invalid Authorization."), a token is fetched and the call retried. */
	@Test
	public void firstCallFetchesToken() throws Exception {
		Field token = AccessTokenManager.class.getDeclaredField("currentToken");
		token.setAccessible(true);
		token.set(null, null);
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		assertNotNull(AccessTokenManager.getCurrentToken());
		assertTrue(AccountManager.isLoggedIn(menu));
	}

	/** A stored login is restored when the app starts again; stored credentials the server refuses are dropped. */
	@Test
	public void restoreAtStart() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		String email = MainMenuActivity.accountSession.getUserData().getEmail();

		AccountManager.clearSessionCredentials();
		MainMenuActivity restarted = Screens.relaunch();
		AppHost.waitFor(() -> AccountManager.isLoggedIn(restarted));
		AppHost.waitFor(() -> MainMenuActivity.accountSession.getUserData());
		assertEquals(email, MainMenuActivity.accountSession.getUserData().getEmail());

		AccountManager.clearSessionCredentials();
		AccountManager.saveCredentials(restarted, "refused", LoginProvider.ZALLAVAN);
		MainMenuActivity refused = Screens.relaunch();
		AppHost.waitFor(() -> AccountManager.getProvider(refused) == LoginProvider.NONE);
		AppHost.waitFor(() -> !AccountManager.loggingIn);
		assertFalse(AccountManager.isLoggedIn(refused));
		assertEquals(View.GONE, refused.getWindow().getDecorView().findViewById(R.id.avatar).getVisibility());
	}

	/** A Facebook login is restored at start from the SDK's open session. */
	@Test
	public void facebookRestoreAtStart() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.facebookAccount(menu);
		String email = AccountManager.getEmail(menu);
		AccountManager.clearSessionCredentials();
		MainMenuActivity restarted = Screens.relaunch();
		AppHost.waitFor(() -> AccountManager.isLoggedIn(restarted));
		assertEquals(LoginProvider.FACEBOOK, AccountManager.getProvider(restarted));
		AppHost.waitFor(() -> MainMenuActivity.accountSession.getUserData());
		assertEquals(email, MainMenuActivity.accountSession.getUserData().getEmail());
	}

	/** An expired session ("SessionIdExpired") is renewed with the stored credentials and the call retried. */
	@Test
	public void expiredSessionRenewed() throws Exception {
		MainMenuActivity menu = Screens.start();
		Screens.login(menu);
		String email = MainMenuActivity.accountSession.getUserData().getEmail();
		AccountManager.setSessionCredentials("expired");
		AccountActivity account = Screens.account(menu);
		assertEquals(email, ((android.widget.TextView) account.findViewById(R.id.email)).getText().toString());
		assertNotEquals("expired", AccountManager.getSessionCredentials());
	}

	/** Logging in uploads the local clipboard to the server's list and takes the list back; logging out clears it. */
	@Test
	public void clipboardSyncOnLogin() throws Exception {
		MainMenuActivity menu = Screens.start();
		ProductTableStore store = new ProductTableStore(menu, "clipboard", new Handler(Looper.getMainLooper()));
		store.insert(1001L, "Telefon", null, 1.0, 2.0, 4.0, 2, "", "Telefon", false, "", "", 0);
		Screens.login(menu);
		AppHost.waitFor(() -> OnlineClipboardManager.getClipboard(menu).size() == 1);
		FlaggedProduct product = OnlineClipboardManager.getClipboard(menu).get(0);
		assertEquals(1001L, product.getId());
		assertTrue(store.open().getUploadedFlags()[0]);
		store.close();
	}
}
