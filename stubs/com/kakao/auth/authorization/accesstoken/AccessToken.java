// Stand-in for the Kakao SDK v1 (not served here): the token of the current session (null while closed).
package com.kakao.auth.authorization.accesstoken;

public class AccessToken {
    private final String accessToken;

    public AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
