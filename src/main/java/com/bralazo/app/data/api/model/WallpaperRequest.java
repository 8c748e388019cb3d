/*
 * Search body shared by the wallpaper, collection and member searches, with the page sent as
 * numberOfHundreds.
 */
package com.bralazo.app.data.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WallpaperRequest {

    @SerializedName("UserToken")
    private String token;

    @SerializedName("Topic")
    private String topic;

    @SerializedName("numberOfHundreds")
    private int page;

    private List<String> searchWords = new ArrayList<>();

    /**
     * Leaves token and topic null, page at 0 and searchWords empty.
     */
    public WallpaperRequest() {
    }

    /**
     * Strips every # from each word, so #sunset becomes sunset and a#b becomes ab; a null list or
     * null element throws NullPointerException.
     */
    public WallpaperRequest(String token, String topic, int page, List<String> searchWords) {
        this.token = token;
        this.topic = topic;
        this.page = page;
        for (String sw:searchWords) this.searchWords.add(sw.replace("#",""));
    }

    public int getPage() {
        return page;
    }

    public String getToken() {
        return token;
    }

    public String getTopic() {
        return topic;
    }

    public List<String> getSearchWords() {
        return searchWords;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Replaces the list as given, without the # stripping the constructor applies.
     */
    public void setSearchWords(List<String> searchWords) {
        this.searchWords = searchWords;
    }
}
