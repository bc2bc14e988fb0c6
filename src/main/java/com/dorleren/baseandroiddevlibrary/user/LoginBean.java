/*
 * Read-only pair of access and refresh tokens; with no setters, both stay null unless filled by
 * field-level JSON mapping.
 */
package com.dorleren.baseandroiddevlibrary.user;

public class LoginBean {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
