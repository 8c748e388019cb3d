/*
 * JSON body for creating a collection, copied field by field from a MyCollection and paired with
 * the session token.
 */
package com.bralazo.app.data.api.model;

import com.bralazo.app.data.model.MyCollection;

import java.util.List;

public class CreateCollectionRequest {
    private String token;
    private String topicName; 
    private String name; 
    private String desc; 
    private boolean is_public; 
    private String countryToDisplay; 
    private String cityToDisplay; 
    private List<String> tags; 
    private boolean isFollow; 

    /**
     * The collection must be non-null, and no id is copied from it, unlike
     * UpdateCollectionRequest. isFollow takes the value of isCreatorFollower. The field names
     * is_public and isFollow become the JSON keys as written.
     */
    public CreateCollectionRequest(String token, MyCollection collection) {
        this.token = token;
        this.topicName = collection.getTopicName();
        this.name = collection.getName();
        this.desc = collection.getDesc();
        this.is_public = collection.is_public();
        this.countryToDisplay = collection.getCountryToDisplay();
        this.cityToDisplay = collection.getCityToDisplay();
        this.tags = collection.getTags();
        this.isFollow = collection.isCreatorFollower();
    }
}
