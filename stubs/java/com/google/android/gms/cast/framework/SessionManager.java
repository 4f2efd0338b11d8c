// Stand-in for com.google.android.gms.cast.framework.SessionManager (Google Cast framework, not served in a
// support-library-compatible form). Only what this project uses.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current Cast session and tells listeners when it starts and ends. The stand-in has no
 * device discovery: a test connects a device with connectTestDevice.
 */
public class SessionManager {
    private final List<SessionManagerListener<CastSession>> mListeners = new ArrayList<>();
    private CastSession mCurrentSession;
    private int mSessionCount;

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return mCurrentSession;
    }

    /**
     * Adding a listener twice keeps one registration.
     */
    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        mListeners.remove(listener);
    }

    /**
     * Test hook: a receiver device connects. Any current session ends first; the new session
     * becomes current (onSessionStarting), connects, and is reported with onSessionStarted.
     */
    public CastSession connectTestDevice() {
        endCurrentSession(true);
        CastSession session = new CastSession();
        mCurrentSession = session;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarting(session);
        }
        session.mConnected = true;
        String sessionId = "standin-session-" + (++mSessionCount);
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarted(session, sessionId);
        }
        return session;
    }

    /**
     * Disconnects the current session, if any: onSessionEnding, then onSessionEnded with no error
     * once it is no longer current.
     */
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = mCurrentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnding(session);
        }
        session.mConnected = false;
        mCurrentSession = null;
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionEnded(session, 0);
        }
    }
}
