package com.renvanor.client.user.utils.sinalibs;

/**
 * OAuth 2 access token of the Weibo REST client, with its lifetime as the "expires_in" seconds
 * the authorize page returned.
 */
public class AccessToken {

    private final String token;
    private final String secret;
    private String expiresIn;

    public AccessToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }
}
