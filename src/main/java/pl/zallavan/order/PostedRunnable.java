/*
 * Runs the action of its ActivityGuardedPost, read from the outer object at run time.
 */
package pl.zallavan.order;

final class PostedRunnable
		implements Runnable {
	final ActivityGuardedPost outer;

	PostedRunnable(ActivityGuardedPost outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		outer.action.run();
	}
}
