/*
 * Fluent JSON body for reporting a user; each setter returns this, so a request can be built in
 * one chain.
 */
package com.bralazo.app.data.api.model;

import com.google.gson.annotations.SerializedName;

public class ReportUserRequest {

    @SerializedName("UserToken")
    private String token;
    @SerializedName("reported_user_uuid")
    private String userId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("body")
    private String body;

    public String getToken() {
        return token;
    }

    public ReportUserRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ReportUserRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getReason() {
        return reason;
    }

    /**
     * reason is a free string; the ReportReasons constants can fill it.
     */
    public ReportUserRequest setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getBody() {
        return body;
    }

    public ReportUserRequest setBody(String body) {
        this.body = body;
        return this;
    }
}
