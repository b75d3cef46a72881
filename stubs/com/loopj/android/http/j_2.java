package com.loopj.android.http;

/**
 * Stand-in for the async HTTP library's request handle class, under the obfuscated name the app's
 * code uses. The app only stores it (TimedResponseHandler.getHandler()), so it carries nothing.
 */
public class j_2 {
}
