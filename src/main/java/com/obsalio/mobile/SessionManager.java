/*
 * Lazily creates a random UUID as session id; endSession clears it so the next getSessionId call
 * starts a new one.
 */
package com.obsalio.mobile;

import java.util.UUID;

/**
 * One session id from the first request until the close-app event ends the session.
 */
class SessionManager {

    private static String sessionId;

    static synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    static synchronized void endSession() {
        sessionId = null;
    }
}
