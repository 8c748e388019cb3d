package com.bralazo.app.data.service.events;

/**
 * Posted after a sign-in or sign-up succeeded; method is "Email", "Google" or "SignUp".
 */
public class OnLogin {

    private String token;
    private String method;

    public OnLogin(String token, String method) {
        this.token = token;
        this.method = method;
    }

    public String getToken() {
        return token;
    }

    public String getMethod() {
        return method;
    }
}
