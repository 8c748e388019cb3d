/*
 * Declares account operations: email sign-in and sign-up, sign-in with an ID token, and password
 * recovery.
 */
package com.bralazo.app.data.service;

public interface AuthService {

    void signIn(String email, String password);

    void signUp(String username, String email, String password);

    void googleSignIn(String idToken);

    void recoveryPassword(String email);

}
