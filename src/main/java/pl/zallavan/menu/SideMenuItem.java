/*
 * Holds one side-menu entry as a title string resource, an icon drawable resource and the activity
 * class to start. The setters let AccountMenuItem swap all three after construction.
 */
package pl.zallavan.menu;

public class SideMenuItem {

	public SideMenuItem(int titleRes, int iconRes, Class activityClass) {
		this.setTitleRes(titleRes);
		this.setIconRes(iconRes);
		this.setActivityClass(activityClass);
	}

	private int titleRes;
	private int iconRes;
	/**
	 * ZallavanSlidingMenu builds intents from this class and compares it with the running
	 * activity's class.
	 */
	private Class activityClass; 

	public final int getTitleRes() {
		return titleRes;
	}

	public final void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public final Class getActivityClass() {
		return activityClass;
	}

	public final void setActivityClass(Class activityClass) {
		this.activityClass = activityClass;
	}
}
