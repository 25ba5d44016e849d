/* Stand-in for the Facebook SDK's AccessToken: the token of the account that signed in on the stand-in sign-in screen, with that account's details for the Graph /me stand-in. */
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String userId;
    private final Bundle account;

    /**
     * @param account the account's fields ("id", "name", "email", "gender", ...) as the sign-in
     *                screen gave them
     */
    public AccessToken(String token, String userId, Bundle account) {
        this.token = token;
        this.userId = userId;
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    Bundle getAccount() {
        return account;
    }
}
