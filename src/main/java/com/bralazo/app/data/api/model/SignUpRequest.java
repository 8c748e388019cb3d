/*
 * Data holder for a sign-up: the constructor fills username, email and password, and three setters
 * add the inviter, device and Firebase ids afterwards.
 */
package com.bralazo.app.data.api.model;

public class SignUpRequest {
    private String username;
    private String email;
    private String password;
    private String inviterId;
    private String deviceId;
    private String firebaseId;

    public SignUpRequest(String username, String email, String password) {
        this.username = username;
        this.email = email;
        this.password = password;
    }

    /**
     * An id that no setter receives stays null.
     */
    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }
}
