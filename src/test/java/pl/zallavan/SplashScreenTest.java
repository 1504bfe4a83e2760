/*
 * Launches the app from its launcher intent with the local server running, and checks that the
 * splash screen hands over to a main menu whose content contains the categories button.
 */
package pl.zallavan;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.ucuzu.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void launcherReachesMainMenu() throws Exception {
		AppHost.startServer();
		MainMenuActivity menu = AppHost.launch();
		assertNotNull(menu.findViewById(R.id.categoriesButton));
	}
}
