package pl.zallavan;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import pl.zallavan.menu.SideMenuItem;
import pl.zallavan.menu.ZallavanSlidingMenu;

/** The hub tests' way through the app: their account's login, the sidebar. */
public final class HubScreens {

	private HubScreens() {
	}

	/** Logs in through the action-bar button and the email form of the main menu. */
	public static void login(MainMenuActivity menu) throws Exception {
		AppHost.login(menu, "hub@ucuzu.example", "secret7");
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
			if (((SideMenuItem) list.getAdapter().getItem(i)).getTitleRes() == titleRes) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + titleRes);
	}
}
