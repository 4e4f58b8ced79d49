// Stand-in for the Digits entry point: holds the active session.
package com.digits.sdk.android;

public class Digits {
    private static final SessionManager sessionManager = new SessionManager();

    public static SessionManager getSessionManager() {
        return sessionManager;
    }

    public static class SessionManager {
        /**
         * Memory only; real Digits keeps sessions across app restarts.
         */
        private DigitsSession activeSession;

        public DigitsSession getActiveSession() {
            return activeSession;
        }

        void setActiveSession(DigitsSession session) {
            activeSession = session;
        }

        public void clearActiveSession() {
            activeSession = null;
        }
    }
}
