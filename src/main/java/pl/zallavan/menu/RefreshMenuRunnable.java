/*
 * Redraws the menu list from the shared entry array; it does nothing until the adapter exists.
 */
package pl.zallavan.menu;

final class RefreshMenuRunnable implements Runnable {
	RefreshMenuRunnable(ZallavanSlidingMenu slidingMenu) {
		menu =  slidingMenu;
	}

	final ZallavanSlidingMenu menu;
	@Override
	public final void run() {
        if (menu.adapter != null) {
            menu.adapter.notifyDataSetChanged();
        }
	}
}
