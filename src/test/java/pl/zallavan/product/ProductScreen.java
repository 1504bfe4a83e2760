package pl.zallavan.product;

import android.app.Activity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import pl.zallavan.AppHost;
import pl.zallavan.MainMenuActivity;
import pl.zallavan.api.ProductsByIdsTask;
import pl.zallavan.products.ProductListFragment;

/** Opens the product screen as a list row does, with the product the server lists for that id. */
public final class ProductScreen {

	private ProductScreen() {
	}

	public static Product listed(Activity activity, long id) throws Exception {
		ProductsByIdsTask task = new ProductsByIdsTask(activity, new long[] {id}, new boolean[] {false});
		task.execute();
		return task.getProducts().get(0);
	}

	/** The app from its launcher, logged out, or logged in through the login screen. */
	public static MainMenuActivity menu(boolean loggedIn) throws Exception {
		MainMenuActivity menu = AppHost.start();
		if (loggedIn) {
			AppHost.login(menu, "pano@ucuzu.example", "secret7");
		}
		return menu;
	}

	/** From the main menu (logged out), as a list row opens it; waits until the offers have arrived. */
	public static ProductView open(long id) throws Exception {
		return open(menu(false), id);
	}

	public static ProductView open(MainMenuActivity menu, long id) throws Exception {
		ProductListFragment.openProduct(menu, listed(menu, id), false);
		ProductView view = AppHost.next(menu, ProductView.class);
		AppHost.waitFor(() -> view.offersDownloaded && view.productsDownloaded);
		return view;
	}

	/** The logged-in account's clipboard list as the server keeps it. */
	public static String serverList() throws Exception {
		try (InputStream in = AppHost.api("api/v1/lists/mobile").getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
