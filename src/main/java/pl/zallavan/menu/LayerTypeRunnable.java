/*
 * Applies one layer type to the content view, the menu and the secondary menu when there is one,
 * so all the sliding layers switch together. ZallavanSlidingMenu.manageLayers posts this on its
 * handler.
 */
package pl.zallavan.menu;

import android.view.View;

final class LayerTypeRunnable implements Runnable {
	final int layerType;

	LayerTypeRunnable(ZallavanSlidingMenu menu, int layerType) {
		this.menu =  menu;
		this.layerType = layerType;
	}

	final ZallavanSlidingMenu menu;

	@Override
	public final void run() {
		// debug message, not logged
		new StringBuilder("changing layerType. hardware? ").append(layerType == View.LAYER_TYPE_HARDWARE);
		menu.getContent().setLayerType(layerType, null);
		menu.getMenu().setLayerType(layerType, null);
		if (menu.getSecondaryMenu() != null) {
			menu.getSecondaryMenu().setLayerType(layerType, null);
		}
	}
}
