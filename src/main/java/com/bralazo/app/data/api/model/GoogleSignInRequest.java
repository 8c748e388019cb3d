/*
 * Body for Google sign-in, carrying the id token and an optional firebaseId.
 */
package com.bralazo.app.data.api.model;

public final class GoogleSignInRequest {

    private String idToken;
    private String firebaseId;

    /**
     * This one-argument form leaves firebaseId null.
     */
    @SuppressWarnings("unused")
    public GoogleSignInRequest(String idToken) {
        this.idToken = idToken;
    }

    public GoogleSignInRequest(String idToken, String firebaseId) {
        this.idToken = idToken;
        this.firebaseId = firebaseId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getIdToken() {
        return idToken;
    }

    /**
     * Returns this so calls can chain, unlike setFirebaseId, which returns nothing.
     */
    public GoogleSignInRequest setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }
}
