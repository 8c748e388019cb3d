/*
 * Reply of the sign-in and sign-up calls, holding only the token string.
 */
package com.bralazo.app.data.api.model;

public class TokenResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
