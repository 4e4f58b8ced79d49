/*
 * Wraps a single ID token string, the whole createGoogleUser request body.
 */
package com.obdetor.data.entity;

public class IdTokenDto {
    String idToken;

    public IdTokenDto(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
