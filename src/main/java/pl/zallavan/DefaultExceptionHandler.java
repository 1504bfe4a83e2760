package pl.zallavan;

import android.content.Context;

import pl.zallavan.utils.ProductUtils;

/**
 * Notes an out-of-memory crash, so the next start shows the low-memory notice, then hands the
 * exception on to the handler that was installed before.
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public DefaultExceptionHandler(Context context) {
		this.context = context;
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex instanceof OutOfMemoryError) {
			ProductUtils.setOomPreference(context, true);
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
