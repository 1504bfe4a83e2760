package pl.zallavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.zallavan.account.LoginActivity;
import pl.zallavan.account.login.AccountManager;
import pl.zallavan.account.login.LoginProvider;
import pl.zallavan.menu.MenuItem2;
import pl.zallavan.menu.ZallavanSlidingMenu;

import tr.ucuzu.R;

/** The hub tests' way through the app: a logged-out start, the screen an activity opens next, a login. */
public final class HubScreens {

	private HubScreens() {
	}

	/** The app from its launcher with no session; the screens the start opened (the guide) are dropped. */
	public static MainMenuActivity start() throws Exception {
		AppHost.startServer();
		AccountManager.clearSessionCredentials();
		AccountManager.loggingIn = false;
		AccountManager.saveCredentials(RuntimeEnvironment.getApplication(), null, LoginProvider.NONE);
		MainMenuActivity menu = AppHost.launch();
		shadowOf(menu).clearNextStartedActivities();
		return menu;
	}

	/** The intent that {@code from} started last, resolved as the host does; checks the screen it opens. */
	public static Intent started(Activity from, Class<? extends Activity> expected) throws Exception {
		Intent intent = AppHost.waitFor(() -> shadowOf(from).getNextStartedActivity());
		String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
		assertEquals(expected.getName(), name);
		return intent.setClassName(RuntimeEnvironment.getApplication(), name);
	}

	/** Builds the screen that {@code from} opened last. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	/** Logs in through the action-bar button and the email form of the main menu. */
	public static void login(MainMenuActivity menu) throws Exception {
		menu.getWindow().getDecorView().findViewById(R.id.loginBtn).performClick();
		LoginActivity login = next(menu, LoginActivity.class);
		((TextView) login.findViewById(R.id.email)).setText("hub@ucuzu.example");
		((TextView) login.findViewById(R.id.password)).setText("secret7");
		login.findViewById(R.id.logInBtn).performClick();
		AppHost.waitFor(login::isFinishing);
		AppHost.waitFor(() -> MainMenuActivity.accountSession.getUserData());
	}

	/** The sidebar menu attached to the activity's window. */
	public static ZallavanSlidingMenu sidebar(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof ZallavanSlidingMenu) {
				return (ZallavanSlidingMenu) decor.getChildAt(i);
			}
		}
		throw new AssertionError("no sidebar on " + activity);
	}

	/** Taps the sidebar row with the given title. */
	public static void tapRow(ZallavanSlidingMenu sidebar, int titleRes) {
		ListView list = sidebar.getMenuListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((MenuItem2) list.getAdapter().getItem(i)).getTitleRes() == titleRes) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + titleRes);
	}
}
