// Stand-in for Crashlytics crash reporting: keeps the user it is told about.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    private static final CrashlyticsCore instance = new CrashlyticsCore();
    private String userIdentifier;
    private String userEmail;
    private String userName;

    public static CrashlyticsCore getInstance() {
        return instance;
    }

    /**
     * Only stored here; real Crashlytics attaches it to the crash reports it sends.
     */
    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }
}
