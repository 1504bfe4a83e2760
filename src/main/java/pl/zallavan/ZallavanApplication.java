/*
 * Sets up services for the whole process when the application starts: the shared ImageLoader gets
 * an in-memory LRU cache that keeps one size per image, and uncaught exceptions go to
 * DefaultExceptionHandler.
 */
package pl.zallavan;

import android.app.Application;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ZallavanApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		// 2097152 bytes is 2 * 1024 * 1024, a 2 MB limit for the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(2097152)).build();
		ImageLoader.getInstance().init(config);

		// This replaces the default handler for every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getBaseContext()));
	}
}
