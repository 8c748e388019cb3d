/*
 * JSON body for saving the profile; the tags arrive as one string and are turned into a list by
 * MiscUtils.parseTags.
 */
package com.bralazo.app.data.api.model;

import com.bralazo.app.utils.MiscUtils;

import java.util.List;

public class UpdateProfileRequest {
    private String token; 
    private String codeWord; 
    private String fullName; 
    private String description; 
    /**
     * The null initializer is always replaced by the constructor's parseTags result, since the
     * only constructor assigns tags.
     */
    private List<String> tags = null;

    public UpdateProfileRequest(String token,
                                String codeWord,
                                String fullName,
                                String description,
                                String tags) {
        this.token = token;
        this.codeWord = codeWord;
        this.fullName = fullName;
        this.description = description;
        this.tags = MiscUtils.parseTags(tags);
    }
}
