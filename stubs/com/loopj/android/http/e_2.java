package com.loopj.android.http;

/**
 * Stand-in for the async HTTP library's response handler base class (the String form of its
 * callbacks), under the obfuscated name the app's code uses. The app's RequestManager drives it:
 * a() when the request starts, a(int, String) with the status and body on success,
 * a(Throwable, String) with the error and any body on failure, then b() when it is finished.
 * Every method does nothing here; subclasses override what they need.
 */
public class e_2 {

	public e_2() {
	}

	/** Request started. */
	public void a() {
	}

	/** Request finished, after success or failure. */
	public void b() {
	}

	/** Success: HTTP status code and response body. */
	public void a(int statusCode, String content) {
	}

	/** Failure: the error and the response body, null when there was none. */
	public void a(Throwable error, String content) {
	}
}
