/*
 * Request body for the createDigitsUser call; its id, name and mobile are set once in the
 * constructor and exposed through getters.
 */
package com.obdetor.data.entity;

public class DigitsUser {
    Long digitsId;
    String name;
    String mobile;

    public DigitsUser(Long digitsId, String name, String mobile) {
        this.digitsId = digitsId;
        this.name = name;
        this.mobile = mobile;
    }

    public Long getDigitsId() {
        return digitsId;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
