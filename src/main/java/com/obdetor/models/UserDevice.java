package com.obdetor.models;

/**
 * Request body registering this device's push token, serialized as {"device_token": ...}.
 */
public class UserDevice {
    String deviceToken;

    public UserDevice(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
