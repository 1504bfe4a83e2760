/*
 * A side-menu entry whose title, icon and target activity switch together between a logged-out
 * set, which it starts with, and a logging-in set with an hourglass icon.
 */
package pl.zallavan.menu;

import tr.ucuzu.R;

public final class AccountMenuItem extends SideMenuItem {

	public AccountMenuItem(Class logged, Class loggedIn) {
		super(R.string.myAccount, R.drawable.icon_avatar, logged);
		this.loggedOutClass = logged;
		this.loggedInClass = loggedIn;
	}

	private int		loggedOutTitle	= R.string.myAccount;
	private int		loggedOutIcon	= R.drawable.icon_avatar;
	private Class	loggedOutClass;

	private int		loggedInTitle	= R.string.loggingIn;
	private int		loggedInIcon	= R.drawable.icon_hourglass;
	private Class	loggedInClass;

	/**
	 * true selects the logging-in set and false the logged-out set; MenuAdapter.setAccountLoggedIn
	 * calls this.
	 */
	public final void setLoggedIn(boolean loggingIn) {
		setIconRes(loggingIn ? loggedInIcon : loggedOutIcon);
		setTitleRes(loggingIn ? loggedInTitle : loggedOutTitle);
		setActivityClass(loggingIn ? loggedInClass : loggedOutClass);
	}
}
