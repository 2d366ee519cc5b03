// Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt): thrown when a
// required listener is null.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
	public UCCallbackListenerNullException(String message) {
		super(message);
	}
}
