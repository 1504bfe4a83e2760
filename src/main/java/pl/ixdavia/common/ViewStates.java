/*
 * Child indices for a loading/content/error ViewAnimator: loading is 0, content 1 and error 2, and
 * a layout must order its children to match.
 */
package pl.ixdavia.common;

public class ViewStates {

	public ViewStates() {
		this.stateLoading = 0;
		this.stateContent = 1;
		this.stateError = 2;
		return;
	}

	public final int getStateLoading() {
		return this.stateLoading;
	}

	public final int getStateContent() {
		return this.stateContent;
	}

	public final int getStateError() {
		return this.stateError;
	}

	private final int stateLoading;

	private final int stateContent;

	private final int stateError;
}
