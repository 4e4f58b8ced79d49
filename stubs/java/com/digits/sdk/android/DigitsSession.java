// Stand-in for a Digits session: a signed-in phone number and its user id.
package com.digits.sdk.android;

public class DigitsSession {
    private final Long id;
    private final String phoneNumber;

    public DigitsSession(Long id, String phoneNumber) {
        this.id = id;
        this.phoneNumber = phoneNumber;
    }

    public Long getId() {
        return id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
