/*
 * Fluent JSON body for reporting a wallpaper; each setter returns this, so a request can be built
 * in one chain.
 */
package com.bralazo.app.data.api.model;

import com.google.gson.annotations.SerializedName;

public class ReportWallpaperRequest {

    @SerializedName("UserToken")
    private String token;
    @SerializedName("reported_wallpaper_uuid")
    private String wallpaperId;
    @SerializedName("reason")
    private String reason;
    @SerializedName("body")
    private String body;

    public String getToken() {
        return token;
    }

    public ReportWallpaperRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public String getWallpaperId() {
        return wallpaperId;
    }

    public ReportWallpaperRequest setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
        return this;
    }

    public String getReason() {
        return reason;
    }

    /**
     * reason is a free string; the ReportReasons constants can fill it.
     */
    public ReportWallpaperRequest setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getBody() {
        return body;
    }

    public ReportWallpaperRequest setBody(String body) {
        this.body = body;
        return this;
    }
}
