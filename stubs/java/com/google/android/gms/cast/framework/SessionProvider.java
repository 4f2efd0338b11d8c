// Stand-in for com.google.android.gms.cast.framework.SessionProvider (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework;

/**
 * Creates sessions of a non-Cast kind. The stand-in knows none.
 */
public abstract class SessionProvider {
}
