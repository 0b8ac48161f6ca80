/*
 * Stand-in for the ZTE account SDK's auth listener (vendor SDK, not available here). The app's
 * AuthHandler implements it without overriding anything, so it declares no methods.
 */
package com.zte.account;

public interface AuthListener {
}
