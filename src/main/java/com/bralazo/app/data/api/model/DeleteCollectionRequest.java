/*
 * JSON body naming the collection to remove by id, together with the token.
 */
package com.bralazo.app.data.api.model;

public class DeleteCollectionRequest {

    private String token;
    private long id;

    public DeleteCollectionRequest(String token, long id) {
        this.token = token;
        this.id = id;
    }
}
