package pl.zallavan;

import android.app.Application;
import android.graphics.Bitmap;

import com.b.a.a.b.a.c;
import com.b.a.b.f;
import com.b.a.b.g;

public class ZallavanApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		g config = new com.b.a.b.h(getApplicationContext()).kQ().a(Bitmap.CompressFormat.JPEG)
				.kR().a(new c(2097152)).kS().kT().kU().kV().kW();
		f.kP().a(config);

		// From process start, every thread without its own handler reports uncaught exceptions to
		// DefaultExceptionHandler.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(getBaseContext()));
	}
}
