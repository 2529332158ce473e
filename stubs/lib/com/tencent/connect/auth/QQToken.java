// Stand-in for the QQ open SDK (com.tencent.connect), not served by a registry: a sign-in session
// (app id, access token, its expiry, open id).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private long expiresAtMillis;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        expiresAtMillis = System.currentTimeMillis() + seconds * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && openId != null && !openId.isEmpty()
                && System.currentTimeMillis() < expiresAtMillis;
    }
}
